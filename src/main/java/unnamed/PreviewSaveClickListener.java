/*
 * Saves the configuration when Save is tapped. It renders the final bitmap for this popup's
 * position from the panels and seek bars and registers a WidgetUnit with those settings through
 * WidgetRegistry. It then pushes the bitmap to the home screen widget through AppWidgetManager,
 * returns RESULT_OK with the widget id and finishes the activity. A "TWTO" value of "Y" in
 * SharedPrefs makes a tap on the widget open the app's launcher activity; anything else, including
 * a missing value, makes the tap send a refresh broadcast to MobileCounterWidget.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.elreNia.base.WidgetUnit;
import com.elreNia.widget.MobileCounterWidget;
import com.elreNia.widget.MobileCounterWidgetBase;

final class PreviewSaveClickListener implements View.OnClickListener {
	final PreviewClickListener parent;
	

	PreviewSaveClickListener(PreviewClickListener p) {
		parent=p;
		
	}
	@Override
	public final void onClick(View v) {
		PreviewAdapter ae = parent.adapter;
		// The position captured by the PreviewClickListener that opened this popup, not the
		// adapter's field.
		int position=parent.position;
		SharedPrefs sp = new SharedPrefs(ae.activity);
		
		// Decides below what a tap on the widget does; null is handled by the check further down.
		String twTo = sp.getString("TWTO");
		// The widget_standard layout, whose click target and image view are filled in below.
		RemoteViews views = new RemoteViews(ae.activity.getPackageName(),LayoutIds.widget_standard);
		// Rendering again means the saved image and styleName follow the current controls, even
		// when no change listener has run since the popup opened.
		if (ae.mode.equals("WidgetConfiguration")) {
			switch (position) {
			case 0:					
				// WidgetUnit arguments: style, widget id, standard bold, accent, standard and
				// background colors, background seek progress and font scale.
				WidgetUnit wUnit = new WidgetUnit("StyleDayMonthGSM12", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,ae.backgroundSeekBar.getProgress(),ae.getScale());
				LargeTrafficWidget ltw = new LargeTrafficWidget(ae.activity,wUnit);
				ae.previewBitmap = ltw.bitmap;				
				ae.styleName = "StyleDayMonthGSM12";
				break;

			case 1:					
				wUnit = new WidgetUnit("StyleElapsed12", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,
						ae.backgroundSeekBar.getProgress(),ae.getScale());
				ElapsedWidgetImage rwi = new ElapsedWidgetImage(ae.activity,wUnit);
				ae.previewBitmap = rwi.bitmap;				
				ae.styleName = "StyleElapsed12";				
				break;

			case 2:
				wUnit = new WidgetUnit("StyleDayMonthWIFI12", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,
						ae.backgroundSeekBar.getProgress(),ae.getScale());
				TodayWidgetImage twi = new TodayWidgetImage(ae.activity,wUnit);
				ae.previewBitmap = twi.bitmap;				
				ae.styleName = "StyleDayMonthWIFI12";
				break;

			case 3:
				wUnit = new WidgetUnit("StyleDayMonthGSMWIFI12", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,
						ae.backgroundSeekBar.getProgress(),ae.getScale());
				CombinedWidget cwr = new CombinedWidget(ae.activity,wUnit);
				ae.previewBitmap = cwr.image;				
				ae.styleName = "StyleDayMonthGSMWIFI12";
				break;

			case 4:
				wUnit = new WidgetUnit("StyleAccountGSMPeriod12", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,
						ae.backgroundSeekBar.getProgress(),ae.getScale());
				DatedTrafficWidgetImage dwi = new DatedTrafficWidgetImage(ae.activity,wUnit);
				ae.previewBitmap = dwi.image;				
				ae.styleName = "StyleAccountGSMPeriod12";
				break;

			case 5:
				wUnit = new WidgetUnit("ICSStyleDayMonthGSM12", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,ae.backgroundSeekBar.getProgress(),ae.getScale());
				MobileWidgetBitmap mwb = new MobileWidgetBitmap(ae.activity,wUnit);
				ae.previewBitmap = mwb.bitmap;				
				ae.styleName = "ICSStyleDayMonthGSM12";	
				break;

			case 6:
				wUnit = new WidgetUnit("ICSStyleDayMonthWIFI12", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,ae.backgroundSeekBar.getProgress(),ae.getScale());
				WifiWidgetBitmap wwb = new WifiWidgetBitmap(ae.activity,wUnit);
				ae.previewBitmap = wwb.bitmap;				
				ae.styleName = "ICSStyleDayMonthWIFI12";
				break;

			// Positions outside 0 to 6 save position 0's style.
			default:
				wUnit = new WidgetUnit("StyleDayMonthGSM12", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,
						ae.backgroundSeekBar.getProgress(),ae.getScale());
				ltw = new LargeTrafficWidget(ae.activity,wUnit);
				ae.previewBitmap = ltw.bitmap;				
				ae.styleName = "StyleDayMonthGSM12";
			}

		}else 	if (ae.mode.equals("WidgetConfigurationSmall")) {

			// The small layout has styles at positions 0 to 3, and any other position saves
			// position 0's style.
			switch (position) {
			case 0:									
				WidgetUnit wUnit = new WidgetUnit("StyleDayMonthGSM11", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,
						ae.backgroundSeekBar.getProgress(),ae.getScale());
				SmallTrafficWidget mlwb = new SmallTrafficWidget(ae.activity,wUnit);
				ae.previewBitmap = mlwb.bitmap;				
				ae.styleName = "StyleDayMonthGSM11";
				break;

			case 1:								
				wUnit = new WidgetUnit("StyleDayMonthWIFI11", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,
						ae.backgroundSeekBar.getProgress(),ae.getScale());
				WifiWidget mswb = new WifiWidget(ae.activity,wUnit);
				ae.previewBitmap = mswb.image;				
				ae.styleName = "StyleDayMonthWIFI11";
				break;					

			case 2:									
				wUnit = new WidgetUnit("StyleElapsedGSM11", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,
						ae.backgroundSeekBar.getProgress(),ae.getScale());
				GsmWidgetImage lwb = new GsmWidgetImage(ae.activity,wUnit);
				ae.previewBitmap = lwb.bitmap;				
				ae.styleName = "StyleElapsedGSM11";
				break;

			case 3:									
				wUnit = new WidgetUnit("StyleAccountGSM11", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,
						ae.backgroundSeekBar.getProgress(),ae.getScale());
				TrafficWidgetImage dwib = new TrafficWidgetImage(ae.activity,wUnit);
				ae.previewBitmap = dwib.image;				
				ae.styleName = "StyleAccountGSM11";
				break;

			default:
				wUnit = new WidgetUnit("StyleDayMonthGSM11", ae.widgetId, ae.standardBoldColorPanel.color,ae.accentuatedColorPanel.color,ae.standardColorPanel.color,ae.backgroundColorPanel.color,
						ae.backgroundSeekBar.getProgress(),ae.getScale());
				SmallTrafficWidget smlwb2 = new SmallTrafficWidget(ae.activity,wUnit);
				ae.previewBitmap = smlwb2.bitmap;				
				ae.styleName = "StyleDayMonthGSM11";
				break;

			}
		}

		
		// Built from the same values just rendered, with the style name chosen above; for an
		// unhandled mode, styleName is whatever was last stored on the adapter.
		WidgetRegistry.registerWidget(new WidgetUnit(ae.styleName, ae.widgetId, ae.standardBoldColorPanel.color, ae.accentuatedColorPanel.color, ae.standardColorPanel.color, ae.backgroundColorPanel.color,ae.backgroundSeekBar.getProgress(), ae.getScale()), ae.activity);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ae.activity);
		// compareTo returning 0 is an exact, case-sensitive match, so a value such as "y" takes
		// the refresh branch.
		if ((twTo != null) && (twTo.compareTo("Y") == 0)) {
			Intent intent = new Intent("android.intent.action.MAIN", null);
			intent.setAction(MobileCounterWidgetBase.actionOpen);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Targets the class named by the package name plus ".MobileCounter" inside the app's
			// own package.
			intent.setComponent(new ComponentName(ae.activity.getApplicationContext().getPackageName(), ae.activity.getApplicationContext().getPackageName() + ".MobileCounter"));
			// NEW_TASK is set because the activity is started from the widget's pending intent,
			// outside any existing task.
			intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent2 =
					PendingIntent.getActivity
					(ae.activity.getApplicationContext(), 0,intent , 0);
			// Both branches set the same click target and image; only the pending intent differs.
			views.setOnClickPendingIntent(ViewIds.widget, pendingIntent2);
			views.setImageViewBitmap(ViewIds.ImageView01, ae.previewBitmap);
			// Negative ids skip the update; the invalid id was already rejected when the popup
			// opened.
			if (ae.widgetId >= 0) {
				appWidgetManager.updateAppWidget(ae.widgetId, views);
			}

		} else {
			// An explicit broadcast to MobileCounterWidget carrying its refresh action.
			Intent intent = new Intent(ae.activity, MobileCounterWidget.class);
			intent.setAction(MobileCounterWidgetBase.actionRefresh);
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(ae.activity.getApplicationContext(), 0, intent, 0);
			views.setOnClickPendingIntent(ViewIds.widget, pendingIntent2);
			views.setImageViewBitmap(ViewIds.ImageView01, ae.previewBitmap);
			if (ae.widgetId >= 0) {
				appWidgetManager.updateAppWidget(ae.widgetId, views);
			}
		}

		Intent resultValue = new Intent();
		// Returns the same id the activity was started with, so the caller can match the result to
		// its widget.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ae.widgetId);
		// When the activity is launched to configure an app widget, RESULT_OK with
		// EXTRA_APPWIDGET_ID tells the host to keep the widget.
		ae.activity.setResult(Activity.RESULT_OK, resultValue);
		
		// Ends the whole configuration activity, and with it the list and popup.
		ae.activity.finish();
	}
}
