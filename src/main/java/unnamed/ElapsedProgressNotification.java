/*
 * Builds a progress notification that compares this period's mobile transfer against a limit in
 * megabytes, with a percentage and the days until the account date. Values come from the
 * PreferencesHolder database, and the method fills the inherited iconResId and remoteViews. Texts
 * are set on every API level; colors are set only below API level 11.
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

public final class ElapsedProgressNotification extends BaseNotification {
    public ElapsedProgressNotification(Context ctx) {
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
        double megaBytes = monthTransfer > 0 ? UsageUnits.getMegabytes(monthTransfer) : UsageUnits.getMegabytes(0.0);
        // Truncating division plus one: a date 36 hours ahead gives (36+24)/24 = 2, then 3.
        int diff = (int) ((nextWarning.getTime() + 86400000 - today.getTime()) / 86400000);
        diff += 1;
        // A date more than a day past makes the count negative. For example, three days ago gives
        // -2 + 1 = -1, which is shown as 0.
        if(diff<0){
            diff= 0;
        }
        if (context.getApplicationContext().getPackageName().equals("com.lannoRen")) {
            iconResId = DrawableIds.notificon_white;
        } else {
            iconResId = DrawableIds.notificon;
        }
        // getMobileOffset, converted to whole megabytes, is the bar's maximum and the divisor for
        // the percentage.
        int maxProgress = (int) UsageUnits.getMegabytes(PreferencesHolder.getDatabase(context).getMobileOffset());
        double currentProgress = megaBytes;
        // E.g. 750 MB of 1000 gives 75. A zero limit gives 0.
        double percentCalc = maxProgress > 0 ? 100 * megaBytes/maxProgress : 0;
        // The cast drops the fraction, so 75.9 becomes 75.
        int percentInt = (int)percentCalc;
        String percent = String.valueOf(percentInt) + "%";
        remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.notificationelapsedprogress);
        // Progress is the transfer cut to whole megabytes, and the bar is never indeterminate.
        remoteViews.setProgressBar(ViewIds.progressBarElapsed, maxProgress, (int) currentProgress, false);
        if (Build.VERSION.SDK_INT < 11) {
            remoteViews.setInt(ViewIds.notifbarelapsedprog, "setBackgroundColor", Color.rgb(215, 215, 215));
            remoteViews.setInt(ViewIds.textdata, "setTextColor", Color.rgb(60,60,60));
            remoteViews.setInt(ViewIds.valuedata, "setTextColor", Color.rgb(60, 60, 60));
            remoteViews.setInt(ViewIds.valuepercent, "setTextColor", Color.rgb(218, 0, 10));
            remoteViews.setInt(ViewIds.days, "setTextColor", Color.rgb(60,60,60));
        }
        // The row reads as used/limit MB, then the elapsed label, the percentage and the days
        // left.
        remoteViews.setTextViewText(ViewIds.textdata, " " + (megaBytes) + "/" + maxProgress + " MB");
        remoteViews.setTextViewText(ViewIds.valuedata, " " + context.getString(StringIds.elapsed));
        remoteViews.setTextViewText(ViewIds.valuepercent, " " + percent);
        remoteViews.setTextViewText(ViewIds.days, " " + diff + " " + context.getString(StringIds.notification_days));

    }
}
