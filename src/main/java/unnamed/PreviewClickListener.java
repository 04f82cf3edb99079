/*
 * Opens the configuration popup for one tapped preview row and prepares the state that the other
 * listeners depend on. It inflates and shows the popup, starts RunningService and reads the widget
 * id from the hosting activity's intent, closing the popup and finishing when that id is invalid.
 * Otherwise it stores each control on the shared PreviewAdapter with a fixed starting value and
 * attaches the seek, color, save and cancel listeners. It then renders the first preview for this
 * row and records the position on the adapter. Later listeners read their state from those adapter
 * fields.
 */
package unnamed;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elreNia.base.WidgetUnit;
import com.elreNia.service.RunningService;
import com.elreNia.widget.ColorPanelView;
import com.elreNia.widget.WidgetPreviewPanel;

final class PreviewClickListener implements View.OnClickListener {
	final PreviewAdapter adapter;
	/**
	 * The row this listener was bound to; the save listener reads it directly.
	 */
	final int position;

	PreviewClickListener(PreviewAdapter ad, int position) {
		adapter = ad;
		this.position= position;

	}
	@Override
	public final void onClick(View v) {

		LayoutInflater layoutInflater 
		= (LayoutInflater)adapter.activity.getApplicationContext()
		.getSystemService(Service.LAYOUT_INFLATER_SERVICE);  
		// Inflated with no parent, so the layout's root params are dropped and the popup's
		// WRAP_CONTENT size applies instead.
		View popupView = layoutInflater.inflate(LayoutIds.widget_conf, null);  
		final PopupWindow popupWindow = new PopupWindow(
				popupView, 
				LayoutParams.WRAP_CONTENT,  
				LayoutParams.WRAP_CONTENT);  
		// Focusable so that the popup's own buttons and seek bars receive input.
		popupWindow.setFocusable(true);

		popupWindow.update();  



		// Shown before its fields are filled; the views already exist from inflation, so they can
		// still be looked up afterwards.
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0); 

		Intent service1 = new Intent(adapter.activity, RunningService.class);


		// Started on every row tap, before the widget id is checked.
		adapter.activity.startService(service1);


		Typeface tfd = TypefaceLoader.loadTypeface(adapter.activity, "Sansation-Light.ttf");

		adapter.saveButton = (Button) popupView.findViewById(ViewIds.save);
		adapter.saveButton.setTypeface(tfd);

		adapter.cancelButton = (Button) popupView.findViewById(ViewIds.cancel);
		adapter.cancelButton.setTypeface(tfd);

		adapter.previewPanel = (WidgetPreviewPanel) popupView.findViewById(ViewIds.widget_preview);
		// With no extras, widgetId keeps its earlier value. On the first tap that is the field's
		// initial 0, the same value as INVALID_APPWIDGET_ID, so the check below also closes the
		// activity.
		Bundle extras = adapter.activity.getIntent().getExtras();
		if (extras != null) {
			adapter.widgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// finish() does not return from this method, so the popup is dismissed and the method
		// returns here explicitly.
		if (adapter.widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// Dismissed before finish so the popup is not left attached to a finishing activity.
			popupWindow.dismiss();
			adapter.activity.finish();
			return;
		}

		adapter.backgroundColorButton =(Button) popupView.findViewById(ViewIds.widget_conf_btn_color_background);  
		adapter.backgroundColorButton.setTypeface(tfd);

		adapter.backgroundColorPanel = (ColorPanelView) popupView.findViewById(ViewIds.widget_conf_color_background_view);
		// The starting colors are fixed here and not read from any preference, so each popup opens
		// with the same defaults whatever was saved before.
		adapter.backgroundColorPanel.setColor(Color.parseColor("#2196f3"));
		adapter.backgroundSeekBar = (SeekBar) popupView.findViewById(ViewIds.widget_conf_seekbar_background);



		// Set before any listener is attached, so it triggers no render; the label is written by
		// hand to match, since the seek listener would show 100 - 100 = 0.
		adapter.backgroundSeekBar.setProgress(100);
		adapter.backgroundLabel = (TextView) popupView.findViewById(ViewIds.widget_conf_textview_background);
		adapter.backgroundLabel.setText(adapter.activity.getString(StringIds.widget_conf_textview_background) + " " + "0");
		adapter.fontSizeSeekBar = (SeekBar) popupView.findViewById(ViewIds.widget_conf_seekbar_fontsize);
		// A max of 13 lines up with the last step of getScale, and the start value 6 gives a scale
		// of 1.00f.
		adapter.fontSizeSeekBar.setMax(13);
		adapter.fontSizeSeekBar.setProgress(6);

		adapter.accentuatedButton = (Button) popupView.findViewById(ViewIds.widget_conf_btn_color_accentuated);
		adapter.accentuatedButton.setTypeface(tfd);

		adapter.accentuatedColorPanel = (ColorPanelView) popupView.findViewById(ViewIds.widget_conf_color_accentuated_view);
		adapter.accentuatedColorPanel.setColor(Color.parseColor("#FFFFFF"));

		adapter.standardBoldButton = (Button) popupView.findViewById(ViewIds.widget_conf_btn_color_standard_bold);
		adapter.standardBoldButton.setTypeface(tfd);

		adapter.standardBoldColorPanel = (ColorPanelView) popupView.findViewById(ViewIds.widget_conf_color_standardbold_view);
		adapter.standardBoldColorPanel.setColor(Color.parseColor("#FFFFFF"));

		adapter.standardButton = (Button) popupView.findViewById(ViewIds.widget_conf_btn_color_standard);
		adapter.standardButton.setTypeface(tfd);

		adapter.standardColorPanel = (ColorPanelView) popupView.findViewById(ViewIds.widget_conf_color_standard_view);
		adapter.standardColorPanel.setColor(Color.parseColor("#FFFFFF"));

		// Listeners are attached only after every panel and bar is stored, because each one
		// renders from those adapter fields.
		adapter.backgroundSeekBar.setOnSeekBarChangeListener(new BackgroundSeekListener(this));
		adapter.fontSizeSeekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));

		// Each color button gets its own click listener, which reaches the adapter through this
		// PreviewClickListener.
		adapter.backgroundColorButton.setOnClickListener(new BackgroundColorClickListener(this)) ;

		adapter.standardButton.setOnClickListener(new StandardColorClickListener(this));

		adapter.standardBoldButton.setOnClickListener(new StandardBoldClickListener(this));

		adapter.accentuatedButton.setOnClickListener(new AccentuatedClickListener(this));

		adapter.saveButton.setOnClickListener(new PreviewSaveClickListener(this));

		// Cancel only dismisses this popup instance; it does not finish the activity.
		adapter.cancelButton.setOnClickListener(new CancelClickListener(this,popupWindow));

		// Position picks the renderer and the style name, and the default case reuses position 0's
		// style. This table is repeated in each change listener and in PreviewSaveClickListener, and all
		// copies must stay in step. For any other mode, previewBitmap and styleName keep their
		// earlier values.
		if (adapter.mode.equals("WidgetConfiguration")) {
			switch (position) {
			case 0:					
				// The first render uses the starting colors, a background progress of 100 and a
				// scale of 1.00f.
				WidgetUnit wUnit = new WidgetUnit("StyleDayMonthGSM12", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				LargeTrafficWidget ltw = new LargeTrafficWidget(adapter.activity,wUnit);
				adapter.previewBitmap = ltw.bitmap;				
				adapter.styleName = "StyleDayMonthGSM12";
				break;
			case 1:					
				wUnit = new WidgetUnit("StyleElapsed12", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				ElapsedWidgetImage rwi =  new ElapsedWidgetImage(adapter.activity,wUnit);
				adapter.previewBitmap = rwi.bitmap;				
				adapter.styleName = "StyleElapsed12";				
				break;
			case 2:
				wUnit = new WidgetUnit("StyleDayMonthWIFI12", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				TodayWidgetImage twi = new TodayWidgetImage(adapter.activity,wUnit);
				adapter.previewBitmap = twi.bitmap;				
				adapter.styleName = "StyleDayMonthWIFI12";
				break;
			case 3:
				wUnit = new WidgetUnit("StyleDayMonthGSMWIFI12", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				CombinedWidget cwr = new CombinedWidget(adapter.activity,wUnit);
				adapter.previewBitmap = cwr.image;				
				adapter.styleName = "StyleDayMonthGSMWIFI12";
				break;
			case 4:
				wUnit = new WidgetUnit("StyleAccountGSMPeriod12", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				DatedTrafficWidgetImage dwi = new DatedTrafficWidgetImage(adapter.activity,wUnit);
				adapter.previewBitmap = dwi.image;				
				adapter.styleName = "StyleAccountGSMPeriod12";
				break;
			case 5:
				wUnit = new WidgetUnit("ICSStyleDayMonthGSM12", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				MobileWidgetBitmap mwb = new MobileWidgetBitmap(adapter.activity,wUnit);
				adapter.previewBitmap = mwb.bitmap;				
				adapter.styleName = "ICSStyleDayMonthGSM12";	
				break;
			case 6:
				wUnit = new WidgetUnit("ICSStyleDayMonthWIFI12", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				WifiWidgetBitmap wwb = new WifiWidgetBitmap(adapter.activity,wUnit);
				adapter.previewBitmap = wwb.bitmap;				
				adapter.styleName = "ICSStyleDayMonthWIFI12";
				break;
			// Positions beyond 6 render position 0's style.
			default:
				wUnit = new WidgetUnit("StyleDayMonthGSM12", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				ltw = new LargeTrafficWidget(adapter.activity,wUnit);
				adapter.previewBitmap = ltw.bitmap;				
				adapter.styleName = "StyleDayMonthGSM12";
			}

		} else 	if (adapter.mode.equals("WidgetConfigurationSmall")) {

			// In the small layout only positions 0 to 3 have their own style.
			switch (position) {
			case 0:									
				WidgetUnit wUnit = new WidgetUnit("StyleDayMonthGSM11", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				SmallTrafficWidget mlwb = new SmallTrafficWidget(adapter.activity,wUnit);
				adapter.previewBitmap = mlwb.bitmap;				
				adapter.styleName = "StyleDayMonthGSM11";
				break;

			case 1:								
				wUnit = new WidgetUnit("StyleDayMonthWIFI11", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				WifiWidget mswb = new WifiWidget(adapter.activity,wUnit);
				adapter.previewBitmap = mswb.image;				
				adapter.styleName = "StyleDayMonthWIFI11";
				break;					

			case 2:									
				wUnit = new WidgetUnit("StyleElapsedGSM11", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				GsmWidgetImage lwb = new GsmWidgetImage(adapter.activity,wUnit);
				adapter.previewBitmap = lwb.bitmap;				
				adapter.styleName = "StyleElapsedGSM11";
				break;

			case 3:									
				wUnit = new WidgetUnit("StyleAccountGSM11", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				TrafficWidgetImage dwib = new TrafficWidgetImage(adapter.activity,wUnit);
				adapter.previewBitmap = dwib.image;				
				adapter.styleName = "StyleAccountGSM11";
				break;

			default:
				wUnit = new WidgetUnit("StyleDayMonthGSM11", adapter.widgetId, adapter.standardBoldColorPanel.color,adapter.accentuatedColorPanel.color,adapter.standardColorPanel.color,adapter.backgroundColorPanel.color,adapter.backgroundSeekBar.getProgress(),adapter.getScale());
				SmallTrafficWidget smlwb2 = new SmallTrafficWidget(adapter.activity,wUnit);
				adapter.previewBitmap = smlwb2.bitmap;				
				adapter.styleName = "StyleDayMonthGSM11";
				break;


			}
		}

		// The panel was looked up from this popup, so the first image appears in the popup just
		// shown.
		adapter.previewPanel.setPreviewBitmap(adapter.previewBitmap);
		// Set last; the color and seek listeners read adapter.position when they re-render, and
		// the save listener uses this listener's own position field.
		adapter.position=position;
	}

}
