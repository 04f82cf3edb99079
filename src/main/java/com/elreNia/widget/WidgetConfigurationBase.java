/*
 * Drives the screen where a widget is configured: four colour panels, a background seek bar, a
 * font-size seek bar and a style choice. onCreate binds the views, starts RunningService, reads
 * the widget id from the launching intent and attaches listeners that are given this activity.
 * applyStyle turns the current selections plus a style position into a WidgetUnit. It renders that
 * unit with the matching style class and keeps the bitmap and style name. The static accessors
 * expose private state to classes outside this package, where the listener classes live.
 */
package com.elreNia.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elreNia.base.WidgetUnit;
import com.elreNia.service.RunningService;

import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.TypefaceLoader;
import unnamed.MobileWidgetBitmap;
import unnamed.WifiWidgetBitmap;
import unnamed.DatedTrafficWidgetImage;
import unnamed.SmallTrafficWidget;
import unnamed.LargeTrafficWidget;
import unnamed.CombinedWidget;
import unnamed.WifiWidget;
import unnamed.TodayWidgetImage;
import unnamed.ElapsedWidgetImage;
import unnamed.GsmWidgetImage;
import unnamed.TrafficWidgetImage;
import unnamed.WidgetConfigBackgroundSeekListener;
import unnamed.ProgressListener;
import unnamed.FirstDialogLauncher;
import unnamed.SecondDialogLauncher;
import unnamed.ThirdDialogLauncher;
import unnamed.FourthDialogLauncher;
import unnamed.WidgetSaveClickListener;
import unnamed.WidgetCancelClickListener;

@SuppressWarnings("deprecation")
/**
 * All the operations for configuring the widget. Mostly GUI stuff.*/
public class WidgetConfigurationBase extends Activity {

	protected Button btnColorAccentuated, btnSave, btnColorStandard, btnColorBackground, btnCancel, btnColorStandardBold;
	/**
	 * Colour swatches whose color fields supply the four colours that applyStyle writes into each
	 * WidgetUnit.
	 */
	public ColorPanelView standardBoldView, accentuatedView, standardView, backgroundView;
	public Spinner styleSpinner;
	public SeekBar backgroundSeekBar;
	private WidgetPreviewPanel previewPanel;
	/**
	 * Last bitmap rendered by applyStyle; null until a style is applied.
	 */
	private Bitmap previewBitmap;
	/**
	 * Name of the style behind the last rendered preview; empty until applyStyle hits a case that
	 * sets it.
	 */
	private String styleName="";	
	protected String sizeCode="T";
	/**
	 * Selects which style table applyStyle uses; onCreate sets it to "WidgetConfiguration".
	 */
	private String configName = "";
	/**
	 * Id of the widget being configured; it stays INVALID_APPWIDGET_ID until read from the intent.
	 */
	public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	private int fontSizeValue;
	private TextView backgroundLabel;
	private SeekBar fontSizeSeekBar;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.configName = "WidgetConfiguration";
       
		// Must come before setContentView, because window features cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);      
      
		setContentView(LayoutIds.widget_conf);
		
		//start the RunningService in case it is not already started
		Intent serviceIntent = new Intent (this.getApplicationContext(), RunningService.class);
		this.getApplicationContext().startService(serviceIntent);
		
		// This typeface is applied to all six buttons on the screen.
		Typeface Sansation = TypefaceLoader.loadTypeface(this.getApplicationContext() , "Sansation-Light.ttf");
		
	
		btnSave = (Button) findViewById(ViewIds.save);	
		btnSave.setTypeface(Sansation);
		
		
		btnCancel = (Button) findViewById(ViewIds.cancel);
		btnCancel.setTypeface(Sansation);
		
		this.previewPanel = ((WidgetPreviewPanel) findViewById(ViewIds.widget_preview)); 
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// A missing extra reads as 0, which equals INVALID_APPWIDGET_ID, so that case also
			// ends the activity below.
			this.appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		}

		if (this.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			// finish() only schedules the close; the rest of onCreate still runs and wires up the
			// views.
			finish();
		}
		
		btnColorBackground = (Button) findViewById(ViewIds.widget_conf_btn_color_background);
		btnColorBackground.setTypeface(Sansation);
		backgroundView = (ColorPanelView)  findViewById(ViewIds.widget_conf_color_background_view);
		backgroundSeekBar = (SeekBar) findViewById(ViewIds.widget_conf_seekbar_background);
		// The background seek bar starts at 100, and its value goes into each WidgetUnit
		// unchanged.
		backgroundSeekBar.setProgress(100);
		this.backgroundLabel = ((TextView) findViewById(ViewIds.widget_conf_textview_background));
		this.backgroundLabel.setText(getString(StringIds.widget_conf_textview_background) + " 0");
		
		this.fontSizeSeekBar = ((SeekBar) findViewById(ViewIds.widget_conf_seekbar_fontsize));
		// The font seek bar runs from 0 to 13 and starts at 6, which getFontScale maps to a scale
		// of 1.0.
		this.fontSizeSeekBar.setMax(13);
		this.fontSizeSeekBar.setProgress(6);
		btnColorAccentuated = (Button) findViewById(ViewIds.widget_conf_btn_color_accentuated);
		btnColorAccentuated.setTypeface(Sansation);
		accentuatedView = (ColorPanelView) findViewById(ViewIds.widget_conf_color_accentuated_view);
		// All three text colours start as white.
		accentuatedView.setColor(Color.WHITE);
		
		
		
		btnColorStandardBold = (Button) findViewById(ViewIds.widget_conf_btn_color_standard_bold);
		btnColorStandardBold.setTypeface(Sansation);
		
		standardBoldView = (ColorPanelView) findViewById(ViewIds.widget_conf_color_standardbold_view);
		standardBoldView.setColor(Color.WHITE);
		 

		
		btnColorStandard = (Button) findViewById(ViewIds.widget_conf_btn_color_standard);
		btnColorStandard.setTypeface(Sansation);
		
		standardView = (ColorPanelView) findViewById(ViewIds.widget_conf_color_standard_view);
		standardView.setColor(Color.WHITE);
		
		// Every listener is constructed with this activity instance.
		backgroundSeekBar.setOnSeekBarChangeListener(new WidgetConfigBackgroundSeekListener(this));
		this.fontSizeSeekBar.setOnSeekBarChangeListener(new ProgressListener(this));
		btnColorBackground.setOnClickListener(new FirstDialogLauncher(this));
		btnColorStandard.setOnClickListener(new SecondDialogLauncher(this));
		btnColorStandardBold.setOnClickListener(new ThirdDialogLauncher(this));
		btnColorAccentuated.setOnClickListener(new FourthDialogLauncher(this));
		btnSave.setOnClickListener(new WidgetSaveClickListener(this));
		btnCancel.setOnClickListener(new WidgetCancelClickListener(this));
		
	}
	
	/**
	 * Static accessors like this one expose private fields to classes outside this package; arg0
	 * is the activity to read.
	 */
	public static TextView getBackgroundLabel(WidgetConfigurationBase arg0)
	{
		return arg0.backgroundLabel;
	}	
	/**
	 * Renders a preview for style position arg2 from the current colours, background value and
	 * font scale, and records the style name. Call it again after any of those change, or the
	 * preview goes stale. Example: with configName "WidgetConfiguration" and arg2 3, a
	 * TodayWidgetImage is built and styleName becomes "StyleDayMonthWIFI12".
	 */
	public static void applyStyle(WidgetConfigurationBase conf, int arg2)
	{
		if (conf.configName.equals("WidgetConfiguration")){
		switch (arg2)
		{
			case 0:
				// The record uses the same field order that MobileCounterWidgetBase parses back
				// from storage.
				WidgetUnit widgetUnit =  new WidgetUnit("StyleDayMonthGSM12", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
						conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(), conf.getFontScale());
				// Only the rendered bitmap is kept; the renderer object itself is discarded.
				conf.previewBitmap =  new LargeTrafficWidget(conf, widgetUnit ).bitmap;	
				conf.styleName = "StyleDayMonthGSM12";
				break;
			case 1:
				widgetUnit = new WidgetUnit("StyleElapsed12", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
						conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(),  conf.getFontScale());
				conf.previewBitmap = new ElapsedWidgetImage(conf, widgetUnit  ).bitmap ;	
				 conf.styleName = "StyleElapsed12";
				break;
			// Positions 2 and 8 change nothing, so the previous preview and style name stay in
			// place.
			case 2:
				break;
			case 3:
				widgetUnit = new WidgetUnit("StyleDayMonthWIFI12", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
						conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(), conf.getFontScale() );
				conf.previewBitmap  = new TodayWidgetImage(conf, widgetUnit  ).bitmap ;	
				conf.styleName = "StyleDayMonthWIFI12";
				
				break;
			case 4:
				widgetUnit = new WidgetUnit("StyleDayMonthGSMWIFI12", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
						conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(), conf.getFontScale() );
				// CombinedWidget, DatedTrafficWidgetImage, WifiWidget and TrafficWidgetImage
				// expose their result as image rather than bitmap.
				conf.previewBitmap = new CombinedWidget(conf,  widgetUnit ).image ;	
				conf.styleName = "StyleDayMonthGSMWIFI12";
				
				break;
			case 5:
				widgetUnit = new WidgetUnit("StyleAccountGSMPeriod12", conf.appWidgetId, conf.standardBoldView.color, conf.accentuatedView.color, 
						conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(),  conf.getFontScale() );
				conf.previewBitmap = new DatedTrafficWidgetImage(conf, widgetUnit  ).image ;		
				conf.styleName = "StyleAccountGSMPeriod12";
				
				break;
			case 6:
				widgetUnit = new WidgetUnit("ICSStyleDayMonthGSM12", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
						conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(), conf.getFontScale() );
				conf.previewBitmap = new MobileWidgetBitmap(conf,  widgetUnit ).bitmap ;	
				
				conf.styleName = "ICSStyleDayMonthGSM12";
				break;
			case 7:
				widgetUnit = new WidgetUnit("ICSStyleDayMonthWIFI12", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
						conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(),  conf.getFontScale());
				conf.previewBitmap = new WifiWidgetBitmap(conf,  widgetUnit ).bitmap ;	
				conf.styleName = "ICSStyleDayMonthWIFI12";
				break;
			case 8:
				break;
				
			// Any other position falls back to the same style as position 0.
			default:
				widgetUnit = new WidgetUnit("StyleDayMonthGSM12", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
						conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(),  conf.getFontScale());
				conf.previewBitmap =  new LargeTrafficWidget(conf, widgetUnit ).bitmap;	
				conf.styleName = "StyleDayMonthGSM12";
				break;
		}
	}
	else if (conf.configName.equals("WidgetConfigurationSmall")){
		// The smaller table has four styles at positions 0 to 3; any other position falls back to
		// position 0's style.
		switch (arg2)
		{
			case 0:
				WidgetUnit widgetUnit =  new WidgetUnit("StyleDayMonthGSM11", conf.appWidgetId, conf.standardBoldView.color, conf.accentuatedView.color, 
					conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress() ,conf.getFontScale() );
				conf.previewBitmap = new SmallTrafficWidget(conf,  widgetUnit ).bitmap ;	
			
				conf.styleName = "StyleDayMonthGSM11";
				break;
			case 1:
				widgetUnit = new WidgetUnit("StyleDayMonthWIFI11", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
					conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(), conf.getFontScale() );
				conf.previewBitmap = new WifiWidget(conf,  widgetUnit ).image ;	
				conf.styleName = "StyleDayMonthWIFI11";
				break;
			case 2:
				widgetUnit = new WidgetUnit("StyleElapsedGSM11", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
					conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(), conf.getFontScale());
				conf.previewBitmap = new GsmWidgetImage(conf,  widgetUnit ).bitmap ;	
				conf.styleName = "StyleElapsedGSM11";
				break;
			case 3:
				widgetUnit = new WidgetUnit("StyleAccountGSM11", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
					conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(), conf.getFontScale()  );
				conf.previewBitmap = new TrafficWidgetImage(conf, widgetUnit ).image ;		
				conf.styleName = "StyleAccountGSM11";
				break;
			default:
				widgetUnit = new WidgetUnit("StyleDayMonthGSM11", conf.appWidgetId,  conf.standardBoldView.color, conf.accentuatedView.color, 
					conf.standardView.color, conf.backgroundView.color, conf.backgroundSeekBar.getProgress(),conf.getFontScale() );
				conf.previewBitmap = new SmallTrafficWidget(conf,  widgetUnit ).bitmap ;	
				
				conf.styleName = "StyleDayMonthGSM11";
				break;
		}
	}		
	}
	
	/**
	 * Maps the font seek bar position to a text scale through a fixed, uneven table, from 0.8 at
	 * position 0 up to 1.25 at 13. For example, position 10 gives 1.1, and any position outside 0
	 * to 13 keeps the default 1.0.
	 */
	public final  float getFontScale()
	{
	
	float opt = 1f;
		
		if (fontSizeSeekBar.getProgress() == 0) opt = 0.8f;
		else if (fontSizeSeekBar.getProgress() == 1) opt = 0.85f;
		else if (fontSizeSeekBar.getProgress() == 2) opt = 0.90f;
		else if (fontSizeSeekBar.getProgress() == 3) opt = 0.92f;
		else if (fontSizeSeekBar.getProgress() == 4) opt = 0.95f;
		else if (fontSizeSeekBar.getProgress() == 5) opt = 0.97f;
		else if (fontSizeSeekBar.getProgress() == 6) opt = 1f;
		else if (fontSizeSeekBar.getProgress() == 7) opt = 1.02f;
		else if (fontSizeSeekBar.getProgress() == 8) opt = 1.05f;
		
		else if (fontSizeSeekBar.getProgress() == 9) opt = 1.07f;
		else if (fontSizeSeekBar.getProgress() == 10) opt = 1.1f;
		else if (fontSizeSeekBar.getProgress() == 11) opt = 1.15f;
		else if (fontSizeSeekBar.getProgress() == 12) opt = 1.2f;
		else if (fontSizeSeekBar.getProgress() == 13) opt = 1.25f;
	
		return opt;

	}

	
	public static int getFontSizeValue(WidgetConfigurationBase arg0)
	{
		return arg0.fontSizeValue;
	}
	/**
	 * Null until applyStyle has rendered a style that sets it.
	 */
	public static Bitmap  getPreviewBitmap(WidgetConfigurationBase arg0)
	{
		return arg0.previewBitmap;
	}
	public static WidgetPreviewPanel getPreviewPanel(WidgetConfigurationBase arg0)
	{
		return arg0.previewPanel;
	}
	public static ColorPanelView getBackgroundView(WidgetConfigurationBase arg0)
	{
		return arg0.backgroundView;
	}
	public static ColorPanelView  getStandardView(WidgetConfigurationBase arg0)
	{
		return arg0.standardView;
	}
	public static ColorPanelView getStandardBoldView(WidgetConfigurationBase arg0)
	{
		return arg0.standardBoldView;
	}
	public static ColorPanelView getAccentuatedView(WidgetConfigurationBase arg0)
	{
		return arg0.accentuatedView;
	}
	public static String getStyleName(WidgetConfigurationBase arg0)
	{
		return arg0.styleName;
	}
	
	
}
