/*
 * Applies the color chosen in the standard bold picker. It stores the color under the shared
 * "dialog" preference and sets it on standardBoldColorPanel. It then renders a new preview for the
 * adapter's mode and position and shows it in the popup's preview panel. The renderer takes all
 * four panel colors, the background seek bar and the font scale from the adapter, so the image
 * reflects every current setting; previewBitmap and styleName are updated on the adapter along the
 * way.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.elreNia.base.WidgetUnit;

/**
 * One instance per opened standard bold dialog, keeping the preferences and dialog needed to read
 * and persist the chosen color.
 */
final class StandardBoldOkListener implements DialogInterface.OnClickListener {
	final StandardBoldClickListener parent;
	final SharedPreferences clPref;
	/**
	 * A field because the onClick parameter named dialog shadows it and is only a DialogInterface;
	 * the picker is reached through this.dialog.
	 */
	final ColorPickerDialog dialog;
	StandardBoldOkListener(StandardBoldClickListener p,SharedPreferences cl,ColorPickerDialog dia) {
		parent=p;
		clPref=cl;
		dialog=dia;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// commit the color chosen by the user to SharedPreferences
		final SharedPreferences.Editor editor =clPref.edit();
		// Saving under the shared key makes the next picker of any kind start on this color.
		editor.putInt("dialog",  this.dialog.colorPicker.getColor());
		// commit is synchronous, and its boolean result is discarded.
		editor.commit();
		// Reached through this dialog's click listener and then the popup's PreviewClickListener,
		// which owns the shared adapter.
		PreviewAdapter ad = parent.parent.adapter;
		// The row recorded when the popup opened; it picks the renderer below.
		int position = ad.position;
		// Must run before the switch, because WidgetUnit takes the bold color from
		// standardBoldColorPanel.color, not from the picker.
		ad.standardBoldColorPanel.setColor(this.dialog.colorPicker.getColor());
		// Only the two known modes render; any other mode shows the previous bitmap again.
		if (ad.mode.equals("WidgetConfiguration")) {
			// Each position pairs a renderer with the style name used in WidgetUnit and stored in
			// styleName.
			switch (position) {
			case 0:					
				// Arguments in order: style, widget id, standard bold, accent, standard and
				// background colors, background seek progress and font scale; the font bar's start
				// value 6 gives 1.00f.
				WidgetUnit wUnit = new WidgetUnit("StyleDayMonthGSM12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,ad.backgroundSeekBar.getProgress(),ad.getScale());
				LargeTrafficWidget ltw = new LargeTrafficWidget(ad.activity,wUnit);
				ad.previewBitmap = ltw.bitmap;				
				ad.styleName = "StyleDayMonthGSM12";
				break;

			case 1:					
				wUnit = new WidgetUnit("StyleElapsed12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,
						ad.backgroundSeekBar.getProgress(),ad.getScale());
				ElapsedWidgetImage rwi = new ElapsedWidgetImage(ad.activity,wUnit);
				ad.previewBitmap = rwi.bitmap;				
				ad.styleName = "StyleElapsed12";				
				break;

			case 2:
				wUnit = new WidgetUnit("StyleDayMonthWIFI12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,
						ad.backgroundSeekBar.getProgress(),ad.getScale());
				TodayWidgetImage twi = new TodayWidgetImage(ad.activity,wUnit);
				ad.previewBitmap = twi.bitmap;				
				ad.styleName = "StyleDayMonthWIFI12";
				break;

			case 3:
				wUnit = new WidgetUnit("StyleDayMonthGSMWIFI12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,
						ad.backgroundSeekBar.getProgress(),ad.getScale());
				CombinedWidget cwr = new CombinedWidget(ad.activity,wUnit);
				// The combined, dated, small Wi-Fi and small traffic renderers expose image, and
				// the rest expose bitmap.
				ad.previewBitmap = cwr.image;				
				ad.styleName = "StyleDayMonthGSMWIFI12";
				break;

			case 4:
				wUnit = new WidgetUnit("StyleAccountGSMPeriod12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,
						ad.backgroundSeekBar.getProgress(),ad.getScale());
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

			// Positions outside 0 to 6 fall back to position 0's style.
			default:
				wUnit = new WidgetUnit("StyleDayMonthGSM12", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,
						ad.backgroundSeekBar.getProgress(),ad.getScale());
				ltw = new LargeTrafficWidget(ad.activity,wUnit);
				ad.previewBitmap = ltw.bitmap;				
				ad.styleName = "StyleDayMonthGSM12";
			}

		}else 	if (ad.mode.equals("WidgetConfigurationSmall")) {

			// The small layout covers positions 0 to 3, and the default repeats position 0.
			switch (position) {
			case 0:									
				WidgetUnit wUnit = new WidgetUnit("StyleDayMonthGSM11", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,
						ad.backgroundSeekBar.getProgress(),ad.getScale());
				SmallTrafficWidget mlwb = new SmallTrafficWidget(ad.activity,wUnit);
				ad.previewBitmap = mlwb.bitmap;				
				ad.styleName = "StyleDayMonthGSM11";
				break;

			case 1:								
				wUnit = new WidgetUnit("StyleDayMonthWIFI11", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,
						ad.backgroundSeekBar.getProgress(),ad.getScale());
				WifiWidget mswb = new WifiWidget(ad.activity,wUnit);
				ad.previewBitmap = mswb.image;				
				ad.styleName = "StyleDayMonthWIFI11";
				break;					

			case 2:									
				wUnit = new WidgetUnit("StyleElapsedGSM11", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,
						ad.backgroundSeekBar.getProgress(),ad.getScale());
				GsmWidgetImage lwb = new GsmWidgetImage(ad.activity,wUnit);
				ad.previewBitmap = lwb.bitmap;				
				ad.styleName = "StyleElapsedGSM11";
				break;

			case 3:									
				wUnit = new WidgetUnit("StyleAccountGSM11", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,
						ad.backgroundSeekBar.getProgress(),ad.getScale());
				TrafficWidgetImage dwib = new TrafficWidgetImage(ad.activity,wUnit);
				ad.previewBitmap = dwib.image;				
				ad.styleName = "StyleAccountGSM11";
				break;

			default:
				wUnit = new WidgetUnit("StyleDayMonthGSM11", ad.widgetId, ad.standardBoldColorPanel.color,ad.accentuatedColorPanel.color,ad.standardColorPanel.color,ad.backgroundColorPanel.color,
						ad.backgroundSeekBar.getProgress(),ad.getScale());
				SmallTrafficWidget smlwb2 = new SmallTrafficWidget(ad.activity,wUnit);
				ad.previewBitmap = smlwb2.bitmap;				
				ad.styleName = "StyleDayMonthGSM11";
				break;

			}
		}

		// Always called, so an unhandled mode re-displays the earlier previewBitmap.
		ad.previewPanel.setPreviewBitmap(ad.previewBitmap);

	}
}
