/*
 * Builds a progress notification that shows this period's mobile transfer against a megabyte
 * limit, today's transfer in megabytes and the days until the account date. Values come from the
 * PreferencesHolder database. The method fills the inherited iconResId and remoteViews, and adds
 * extra colors below API level 11.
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

public final class TodayProgressNotification extends BaseNotification {
    public TodayProgressNotification(Context ctx) {
        super(ctx);
    }

    @Override
    final void buildRemoteViews() {
        double monthTransfer = PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer();
        double dayTraffic = PreferencesHolder.getDatabase(context).getMobileEntity().getDayTraffic();
        // Zero or negative daily traffic is shown as the megabyte value of 0.0.
        double dailyTransfer = dayTraffic > 0 ? UsageUnits.getMegabytes(dayTraffic) : UsageUnits.getMegabytes(0.0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        Date nextWarning = PreferencesHolder.getDatabase(context).getAccountDate();
        Calendar warnCal = new GregorianCalendar();
        warnCal.setTime(nextWarning);
        sp.getString("ASP");
        double megaBytes = monthTransfer > 0 ? UsageUnits.getMegabytes(monthTransfer) : UsageUnits.getMegabytes(0.0);
        // Integer division truncates before the rounding, and no extra day is added: a date 36
        // hours ahead gives (36+24)/24 = 2.
        int diff = Math.round((nextWarning.getTime() + 86400000 - today.getTime()) / 86400000);
        // A date more than a day past gives a negative count, which is shown as 0.
        if(diff<0){
            diff= 0;
        }
        if (context.getApplicationContext().getPackageName().equals("com.lannoRen")) {
            iconResId = DrawableIds.notificon_white;
        } else {
            iconResId = DrawableIds.notificon;
        }
        // The limit in whole megabytes sets the bar's maximum.
        int maxProgress = (int) UsageUnits.getMegabytes(PreferencesHolder.getDatabase(context).getMobileOffset());
        double currentProgress = megaBytes;
        int percentInt = maxProgress > 0 ? (int)(100.0 * megaBytes/maxProgress) : 0;
        String percent = String.valueOf(percentInt) + "%";
        remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.notificationelapsedprogress);
        // Progress is the period transfer cut to whole megabytes.
        remoteViews.setProgressBar(ViewIds.progressBarElapsed,maxProgress, (int)currentProgress, false);
        if (Build.VERSION.SDK_INT < 11) {
            remoteViews.setInt(ViewIds.notifbarelapsedprog, "setBackgroundColor", Color.rgb(215, 215, 215));
            remoteViews.setInt(ViewIds.textdata, "setTextColor", Color.rgb(60,60,60));
            remoteViews.setInt(ViewIds.valuedata, "setTextColor", Color.rgb(60, 60, 60));
            remoteViews.setInt(ViewIds.valuepercent, "setTextColor", Color.rgb(218, 0, 10));
            remoteViews.setInt(ViewIds.days, "setTextColor", Color.rgb(60,60,60));
        }
        // This is applied after the color set for old API levels, so this orange text color is the
        // one that remains on every level.
        remoteViews.setInt(ViewIds.valuepercent, "setTextColor", Color.rgb(255, 127, 0));
        remoteViews.setTextViewText(ViewIds.textdata, " " + (megaBytes) + "/" + maxProgress + " MB");
        remoteViews.setTextViewText(ViewIds.valuedata, " " + context.getString(StringIds.today));
        // This field shows today's transfer in MB, next to the today label.
        remoteViews.setTextViewText(ViewIds.valuepercent, " " + dailyTransfer +  " MB");
        remoteViews.setTextViewText(ViewIds.days, " " + diff + " " + context.getString(StringIds.notification_days));

    }
}
