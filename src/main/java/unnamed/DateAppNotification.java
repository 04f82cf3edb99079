/*
 * Builds the RemoteViews of a notification that shows this period's mobile transfer in megabytes
 * and the account date with a count of days left. It reads both values from the PreferencesHolder
 * database and sets the inherited iconResId and remoteViews. On API levels below 11 it sets only
 * colors and leaves the texts unset.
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

public final class DateAppNotification extends BaseNotification {

    public DateAppNotification(Context ctx) {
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
        // Zero or negative transfer is shown as the megabyte value of 0.0.
        double megaBytes = monthTransfer > 0 ? UsageUnits.getMegabytes(monthTransfer) : UsageUnits.getMegabytes(0.0);
        // Integer division truncates to whole days, then one day is added: an account date 36
        // hours ahead gives (36+24)/24 = 2, plus 1 = 3.
        int diff = (int) ((nextWarning.getTime() + 86400000 - today.getTime()) / 86400000);
        diff += 1;
        // One fixed package name selects the white icon; every other package uses the default one.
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

            // warnCal holds the same instant as nextWarning, so this branch is taken when the
            // account date passed less than a day ago and some transfer is recorded. Its labels
            // then get a trailing space.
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
