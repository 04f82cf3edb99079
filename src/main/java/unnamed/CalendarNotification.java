/*
 * Fills the persistent notification's calendar layout with usage for mobile, labelled GSM, and for
 * Wi-Fi: one line for today's traffic and one for the calendar month. Each total goes through
 * toSizeUnitOneDecimal, which gives a label and unit pair. The base class calls buildRemoteViews
 * each time it shows the notification, so every value is read afresh.
 */
package unnamed;

import android.content.Context;
import android.widget.RemoteViews;

public final class CalendarNotification extends BaseNotification {

    public CalendarNotification(Context context) {
        super(context);
    }

    @Override
    final void buildRemoteViews() {
        // The icon choice by package name matches AccountNotification; iconResId is read only by
        // the base class's pre-Jelly Bean branch.
        if (context.getApplicationContext().getPackageName().equals("com.lannoRen")) {
            this.iconResId = DrawableIds.notificon_white;
        } else {
            this.iconResId = DrawableIds.notificon;
        }
        remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.notificationappcal);
        UnitEntry total = UsageUnits.toSizeUnitOneDecimal(PreferencesHolder.getDatabase(context).getMobileEntity().getCalendarMonthTransfer());
        UnitEntry totalw = UsageUnits.toSizeUnitOneDecimal(PreferencesHolder.getDatabase(context).getWifiEntity().getCalendarMonthTransfer());
        UnitEntry totalhoy = UsageUnits.toSizeUnitOneDecimal(PreferencesHolder.getDatabase(context).getMobileEntity().getDayTraffic());
        UnitEntry totalhoyw = UsageUnits.toSizeUnitOneDecimal(PreferencesHolder.getDatabase(context).getWifiEntity().getDayTraffic());
        remoteViews.setTextViewText(ViewIds.textToday, context.getString(StringIds.notification_today));
        remoteViews.setTextViewText(ViewIds.valueToday, " GSM: " + totalhoy.label + " " + totalhoy.unit.getName() + ", WIFI: " + totalhoyw.label + " " + totalhoyw.unit.getName());
        remoteViews.setTextViewText(ViewIds.textdata, context.getString(StringIds.notification_month));
        remoteViews.setTextViewText(ViewIds.valuedata, " GSM: " + total.label + " " + total.unit.getName() + ", WIFI: " + totalw.label + " " + totalw.unit.getName());
    }
}
