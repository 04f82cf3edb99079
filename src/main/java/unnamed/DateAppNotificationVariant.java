/*
 * Fills the RemoteViews for a notification with the period's mobile transfer in megabytes and the
 * account date plus a count of days. Both values come from the PreferencesHolder database, and the
 * method sets the inherited iconResId and remoteViews. Below API level 11 it sets only colors, so
 * the texts stay unset there.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateAppNotificationVariant extends BaseNotification {

    public DateAppNotificationVariant(Context ctx) {
        super(ctx);
    }

    @Override
    final void buildRemoteViews() {
        double monthTransfer = PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        Date nextWarning = PreferencesHolder.getDatabase(context).getAccountDate();
        Calendar warnCal = new GregorianCalendar();
        warnCal.setTime(nextWarning);
        sp.getString("ASP");
        // Transfer of zero or less is displayed as the megabyte value of 0.0.
        double megaBytes = monthTransfer > 0 ? UsageUnits.getMegabytes(monthTransfer) : UsageUnits.getMegabytes(0.0);
        // For the days left, the difference plus one day is divided with truncation and one more
        // day is added. For example, a date 36 hours ahead gives 60/24 = 2, then 3.
        int diff = (int) ((nextWarning.getTime() + 86400000 - today.getTime()) / 86400000);
        diff += 1;
        // One fixed package name picks the white icon; all other packages get the default icon.
        if (context.getApplicationContext().getPackageName().equals("com.lannoRen")) {
            iconResId = DrawableIds.notificon_white;
        } else {
            iconResId = DrawableIds.notificon;

        }
        remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.notificationapp_new);


        if (Build.VERSION.SDK_INT < 11) {
            remoteViews.setInt(ViewIds.notifapp, "setBackgroundColor", Color.rgb(215, 215, 215));

            remoteViews.setInt(ViewIds.textdata, "setTextColor", Color.rgb(0, 0, 0));
            remoteViews.setInt(ViewIds.valuedata, "setTextColor", Color.rgb(0, 0, 0));
            remoteViews.setInt(ViewIds.textdate, "setTextColor", Color.rgb(0, 0, 0));
            remoteViews.setInt(ViewIds.valuedate, "setTextColor", Color.rgb(0, 0, 0));
        } else {

            // nextWarning and warnCal hold the same instant, so this branch means the account date
            // passed less than a day ago and the transfer is positive. Its labels carry a trailing
            // space.
            if ((nextWarning.getTime() + 86400000) > today.getTime() && warnCal.getTime().getTime() < today.getTime() && monthTransfer > 0) {
                remoteViews.setTextViewText(ViewIds.textdata, context.getString(StringIds.notification_text_data) + " ");
                remoteViews.setTextViewText(ViewIds.valuedata, " " + megaBytes + " MB");
                remoteViews.setTextViewText(ViewIds.textdate, context.getString(StringIds.notification_text_date) + " " );
                remoteViews.setTextViewText(ViewIds.valuedate, " " + sdf.format(nextWarning) + " (" + diff + " " + context.getString(StringIds.notification_days) + ")");
            } else if ((nextWarning.getTime() + 86400000) > today.getTime() && monthTransfer > 0) {
                remoteViews.setTextViewText(ViewIds.textdata, context.getString(StringIds.notification_text_data));
                remoteViews.setTextViewText(ViewIds.valuedata, " " + megaBytes + " MB");
                remoteViews.setTextViewText(ViewIds.textdate, context.getString(StringIds.notification_text_date));
                remoteViews.setTextViewText(ViewIds.valuedate, " " + sdf.format(nextWarning) + " (" + diff + " " + context.getString(StringIds.notification_days) + ")");
            } else {
                remoteViews.setTextViewText(ViewIds.textdata, "");
                remoteViews.setTextViewText(ViewIds.valuedata, "");
                remoteViews.setTextViewText(ViewIds.textdate, "Mobile Counter");
                remoteViews.setTextViewText(ViewIds.valuedate, "");

            }
        }
    }
}
