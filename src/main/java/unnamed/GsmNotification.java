/*
 * Builds a notification that shows mobile transfer for the month and for today in megabytes, with
 * the network operator's name when it is short enough. Both counters come from the mobile entity
 * of the PreferencesHolder database. The method fills the inherited iconResId and remoteViews and
 * sets colors only below API level 11.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

public final class GsmNotification extends BaseNotification {

    public GsmNotification(Context ctx) {
        super(ctx);
    }

    @Override
    final void buildRemoteViews() {
        double monthTraffic = PreferencesHolder.getDatabase(context).getMobileEntity().getMonthTraffic();
        // Both counters are converted as read, with no check for zero or negative values.
        double transfer = UsageUnits.getMegabytes(monthTraffic);
        double dayTraffic = PreferencesHolder.getDatabase(context).getMobileEntity().getDayTraffic();
        double  transferToday = UsageUnits.getMegabytes(dayTraffic);
        if (context.getApplicationContext().getPackageName().equals("com.lannoRen")) {
            iconResId = DrawableIds.notificon_white;
        } else {
            iconResId = DrawableIds.notificon;
        }
        remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_gsm);
        if (Build.VERSION.SDK_INT < 11) {
            remoteViews.setInt(ViewIds.notifbargsm, "setBackgroundColor", Color.rgb(215, 215, 215));

            remoteViews.setInt(ViewIds.textdatamain, "setTextColor", Color.rgb(0, 0, 0));
            remoteViews.setInt(ViewIds.carrier, "setTextColor", Color.rgb(60, 60, 60));
            remoteViews.setInt(ViewIds.textdata, "setTextColor", Color.rgb(60, 60, 60));
            remoteViews.setInt(ViewIds.valuedata, "setTextColor", Color.rgb(60, 60, 60));
            remoteViews.setInt(ViewIds.valuepercent, "setTextColor", Color.rgb(60, 60, 60));
            remoteViews.setInt(ViewIds.days, "setTextColor", Color.rgb(60, 60, 60));
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getNetworkOperatorName();
        // This stays empty unless the operator name passes the checks below.
        String carrier = "";

        // The name must be non-null and 1 to 10 characters long, and the phone must not be CDMA.
        // For example, the name "abc" becomes " (ABC)", uppercased with the default locale.
        if (operator != null && operator.length() > 0 && operator.length() <= 10
                && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
            carrier = " (" + operator.toUpperCase() + ")";
        }
        remoteViews.setTextViewText(ViewIds.textdatamain, context.getString(StringIds.notification_text_mobile_transfer));
        remoteViews.setTextViewText(ViewIds.carrier, carrier);
        // The four text fields form one line: month label, month MB, today label, today MB.
        remoteViews.setTextViewText(ViewIds.textdata,   context.getString(StringIds.month) +  ": " );
        remoteViews.setTextViewText(ViewIds.valuedata, String.valueOf(transfer) + " MB, ");
        remoteViews.setTextViewText(ViewIds.valuepercent, context.getString(StringIds.today) + ": ");
        remoteViews.setTextViewText(ViewIds.days, String.valueOf(transferToday) + " MB");
    }
}
