/*
 * Saves the widget configuration and closes the activity. It applies the style chosen in the
 * spinner, then packs the four view colors, the background seek bar progress and the font scale
 * into a WidgetUnit and registers it. Next it builds the standard widget layout with the preview
 * bitmap, where the "TWTO" preference decides what a tap on the widget does. Finally it returns
 * the widget id as the result.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.elreNia.base.WidgetUnit;
import com.elreNia.widget.MobileCounterWidget;
import com.elreNia.widget.MobileCounterWidgetBase;
import com.elreNia.widget.WidgetConfigurationBase;

public final class WidgetSaveClickListener
  implements View.OnClickListener
{
  final WidgetConfigurationBase configuration;

  public WidgetSaveClickListener(WidgetConfigurationBase paramWidgetConfigurationBase)
  {
    this.configuration = paramWidgetConfigurationBase;
  }

  @Override
  public final void onClick(View paramView)
  {
    Object localObject1 = this.configuration;
    // A null value takes the refresh branch, as does any value other than exactly "Y".
    String str1 = new SharedPrefs((Context)localObject1).getString("TWTO");
    Object localObject2 = new RemoteViews(((Context)localObject1).getPackageName(), LayoutIds.widget_standard);
    int i = this.configuration.styleSpinner.getSelectedItemPosition();
    // Applied before the style name, colors and preview bitmap are read below.
    WidgetConfigurationBase.applyStyle(this.configuration, i);
    // The constructor takes its arguments in this order: style name, widget id, then the standard
    // bold, accentuated, standard and background colors, then seek bar progress and font scale.
    WidgetUnit localWidgetUnit = new WidgetUnit(WidgetConfigurationBase.getStyleName(this.configuration), this.configuration.appWidgetId, this.configuration.standardBoldView.color, this.configuration.accentuatedView.color, this.configuration.standardView.color, this.configuration.backgroundView.color, this.configuration.backgroundSeekBar.getProgress(), this.configuration.getFontScale());
    // Registration happens even when the widget id is negative and the widget update below is
    // skipped.
    WidgetRegistry.registerWidget(localWidgetUnit, (Context)localObject1);
    AppWidgetManager localAppWidgetManager = AppWidgetManager.getInstance((Context)localObject1);
    // "Y" makes a widget tap open the app instead of refreshing the widget
    if ((str1 != null) && (str1.compareTo("Y") == 0))
    {
      Intent localIntent = new Intent("android.intent.action.MAIN", null);
      localIntent.setAction(MobileCounterWidgetBase.actionOpen);
      localIntent.addCategory("android.intent.category.LAUNCHER");
      // Targets the MobileCounter activity in the app's own package.
      localIntent.setComponent(new ComponentName(((Context)localObject1).getApplicationContext().getPackageName(), ((Context)localObject1).getApplicationContext().getPackageName() + ".MobileCounter"));
      // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
      // widget's pending intent.
      localIntent.setFlags(268435456);
      PendingIntent localPendingIntent = PendingIntent.getActivity(((Context)localObject1).getApplicationContext(), 0, localIntent, 0);
      ((RemoteViews)localObject2).setOnClickPendingIntent(ViewIds.widget, localPendingIntent);
      ((RemoteViews)localObject2).setImageViewBitmap(ViewIds.ImageView01, WidgetConfigurationBase.getPreviewBitmap(this.configuration));
      // A negative id skips the update, but the result below is still set.
      if (this.configuration.appWidgetId >= 0)
        localAppWidgetManager.updateAppWidget(this.configuration.appWidgetId, (RemoteViews)localObject2);
    }
    else
    {
      // A tap then sends a refresh broadcast to MobileCounterWidget instead of opening the app.
      Intent localIntent = new Intent((Context)localObject1, MobileCounterWidget.class);
      localIntent.setAction(MobileCounterWidgetBase.actionRefresh);
      PendingIntent localPendingIntent = PendingIntent.getBroadcast(((Context)localObject1).getApplicationContext(), 0, localIntent, 0);
      ((RemoteViews)localObject2).setOnClickPendingIntent(ViewIds.widget, localPendingIntent);
      ((RemoteViews)localObject2).setImageViewBitmap(ViewIds.ImageView01, WidgetConfigurationBase.getPreviewBitmap(this.configuration));
      if (this.configuration.appWidgetId >= 0)
        localAppWidgetManager.updateAppWidget(this.configuration.appWidgetId, (RemoteViews)localObject2);
    }
    // The variable is reused for the result intent and from here no longer refers to the activity.
    localObject1 = new Intent();
    ((Intent)localObject1).putExtra("appWidgetId", this.configuration.appWidgetId);
    // -1 is Activity.RESULT_OK, and the host reads the "appWidgetId" extra from this result.
    this.configuration.setResult(-1, (Intent)localObject1);
    this.configuration.finish();
  }
}
