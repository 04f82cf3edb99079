/*
 * Re-renders the widget preview whenever the background seek bar moves. It also updates the
 * background label to 100 minus the progress. The preview is built from the adapter's current
 * position, mode, panel colors, seek bar and font scale, and the result is stored in previewBitmap
 * and styleName and shown in the preview panel.
 */
package unnamed;

import android.widget.SeekBar;

import com.elreNia.base.WidgetUnit;

/**
 * Only onProgressChanged does any work; the touch start and stop callbacks are empty.
 */
final class BackgroundSeekListener implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Reached through the PreviewClickListener that opened the popup, whose adapter holds every
	 * control this listener reads.
	 */
	final PreviewClickListener parent;
	

	BackgroundSeekListener(PreviewClickListener p) {
		parent=p;
		
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {	

	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * fromUser is not checked, so programmatic setProgress calls made after the listener is
	 * attached also trigger a full render.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser) {
		PreviewAdapter ad = parent.adapter;
		// Set at the end of PreviewClickListener.onClick, which runs before the user can move the
		// bar.
		int position = ad.position;
		
		// The label shows the inverse of the progress, for example progress 100 shows 0 and
		// progress 30 shows 70, which matches the "0" written by PreviewClickListener when it sets
		// the bar to 100.
		ad.backgroundLabel.setText(ad.activity.getString(StringIds.widget_conf_textview_background) + " " + String.valueOf(100 - progress));
		// Only the two known mode strings lead to a render; any other mode redisplays the existing
		// bitmap.
		if (ad.mode.equals("WidgetConfiguration")) {
			// Position chooses the renderer class and the style name stored on the adapter.
			switch (position) {
			case 0:					
				// The bar is read through ad.backgroundSeekBar rather than the progress parameter;
				// both refer to the same bar, so the values match.
				WidgetUnit wUnit = new WidgetUnit("StyleDayMonthGSM12", ad.widgetId,ad. standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				LargeTrafficWidget ltw = new LargeTrafficWidget(ad.activity,wUnit);
				ad.previewBitmap = ltw.bitmap;				
				ad.styleName = "StyleDayMonthGSM12";
				break;

			case 1:					
				wUnit = new WidgetUnit("StyleElapsed12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				ElapsedWidgetImage rwi =  new ElapsedWidgetImage(ad.activity,wUnit);
				ad.previewBitmap = rwi.bitmap;				
				ad.styleName = "StyleElapsed12";				
				break;
			case 2:
				wUnit = new WidgetUnit("StyleDayMonthWIFI12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				TodayWidgetImage twi = new TodayWidgetImage(ad.activity,wUnit);
				ad.previewBitmap = twi.bitmap;				
				ad.styleName = "StyleDayMonthWIFI12";
				break;

			case 3:
				wUnit = new WidgetUnit("StyleDayMonthGSMWIFI12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				CombinedWidget cwr = new CombinedWidget(ad.activity,wUnit);
				// The combined, dated, small Wi-Fi and small traffic renderers return their output
				// in image, and the rest in bitmap.
				ad.previewBitmap = cwr.image;				
				ad.styleName = "StyleDayMonthGSMWIFI12";
				break;

			case 4:
				wUnit = new WidgetUnit("StyleAccountGSMPeriod12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				DatedTrafficWidgetImage dwi = new DatedTrafficWidgetImage(ad.activity,wUnit);
				ad.previewBitmap = dwi.image;				
				ad.styleName = "StyleAccountGSMPeriod12";
				break;

			case 5:
				wUnit = new WidgetUnit("ICSStyleDayMonthGSM12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				MobileWidgetBitmap mwb = new MobileWidgetBitmap(ad.activity,wUnit);
				ad.previewBitmap = mwb.bitmap;				
				ad.styleName = "ICSStyleDayMonthGSM12";	
				break;

			case 6:
				wUnit = new WidgetUnit("ICSStyleDayMonthWIFI12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				WifiWidgetBitmap wwb = new WifiWidgetBitmap(ad.activity,wUnit);
				ad.previewBitmap = wwb.bitmap;				
				ad.styleName = "ICSStyleDayMonthWIFI12";
				break;

			// Any position outside 0 to 6 renders as position 0.
			default:
				wUnit = new WidgetUnit("StyleDayMonthGSM12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				ltw = new LargeTrafficWidget(ad.activity,wUnit);
				ad.previewBitmap = ltw.bitmap;				
				ad.styleName = "StyleDayMonthGSM12";
			}

		}else 	if (ad.mode.equals("WidgetConfigurationSmall")) {

			// The small layout defines positions 0 to 3, and the default mirrors position 0.
			switch (position) {
			case 0:									
				WidgetUnit wUnit = new WidgetUnit("StyleDayMonthGSM11", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				SmallTrafficWidget mlwb = new SmallTrafficWidget(ad.activity,wUnit);
				ad.previewBitmap = mlwb.bitmap;				
				ad.styleName = "StyleDayMonthGSM11";
				break;

			case 1:								
				wUnit = new WidgetUnit("StyleDayMonthWIFI11", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				WifiWidget mswb = new WifiWidget(ad.activity,wUnit);
				ad.previewBitmap = mswb.image;				
				ad.styleName = "StyleDayMonthWIFI11";
				break;					

			case 2:									
				wUnit = new WidgetUnit("StyleElapsedGSM11", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				GsmWidgetImage lwb = new GsmWidgetImage(ad.activity,wUnit);
				ad.previewBitmap = lwb.bitmap;				
				ad.styleName = "StyleElapsedGSM11";
				break;

			case 3:									
				wUnit = new WidgetUnit("StyleAccountGSM11", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				TrafficWidgetImage dwib = new TrafficWidgetImage(ad.activity,wUnit);
				ad.previewBitmap = dwib.image;				
				ad.styleName = "StyleAccountGSM11";
				break;

			default:
				wUnit = new WidgetUnit("StyleDayMonthGSM11", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				SmallTrafficWidget smlwb2 = new SmallTrafficWidget(ad.activity,wUnit);
				ad.previewBitmap = smlwb2.bitmap;				
				ad.styleName = "StyleDayMonthGSM11";
				break;

			}
		}

		// Runs in every mode, so the panel always gets previewBitmap even if no case above
		// replaced it.
		ad.previewPanel.setPreviewBitmap(ad.previewBitmap);
	}
}
