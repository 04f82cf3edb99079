/*
 * Fills the persistent notification's custom layout with the billing-period start, the carrier
 * name and two mobile usage figures. The base class calls buildRemoteViews each time it shows the
 * notification, so every value is read fresh from PreferencesHolder's database, the telephony
 * service and the package name. The base class then adds the image and posts remoteViews.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * Only buildRemoteViews is supplied here; showing, cancelling and every alert come from
 * BaseNotification.
 */
public final class AccountNotification extends BaseNotification {

    /**
     * super runs update, which may call buildRemoteViews before this constructor returns; this
     * class has no fields of its own that could still be unset at that point.
     */
    public AccountNotification(Context context) {
        super(context);
    }

    @Override
    final void buildRemoteViews() {
        //Set configured billing-period as notification's header
        String textPeriodNot = context.getString(StringIds.m_date_period_since) + " ";
        // The stored period is split on its first and last '-': the text after the last dash is
        // the day, the text between the dashes is the month, and the text before the first dash is
        // the year.
        String periodoNot = PreferencesHolder.getDatabase(context).getPeriodDate();
        // Defaults for when no period is stored: day "01", with the month and year taken from the
        // current date in the else branch.
        String dateTxt = "01";
        String razDateNot = "";
        String aDateNot = "";
        String mDateNot = "01";
        if (periodoNot.length() > 0) {
            dateTxt = periodoNot.substring(periodoNot.lastIndexOf("-") + 1, periodoNot.length());
            mDateNot = periodoNot.substring(periodoNot.indexOf("-") + 1, periodoNot.lastIndexOf("-"));
            aDateNot = periodoNot.substring(0, periodoNot.indexOf("-"));
        } else {
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based
            mDateNot = String.valueOf(cal.get(Calendar.MONTH) + 1);
            aDateNot = String.valueOf(cal.get(Calendar.YEAR));
        }
        // parseInt accepts leading zeros, so a middle part of "03" becomes 3 and selects month_03.
        // A number outside 1 to 12 is shown as it stands, and non-numeric text throws
        // NumberFormatException.
        switch (Integer.parseInt(mDateNot)) {
            case 1:
                razDateNot = context.getString(StringIds.month_01);
                break;
            case 2:
                razDateNot = context.getString(StringIds.month_02);
                break;
            case 3:
                razDateNot = context.getString(StringIds.month_03);
                break;
            case 4:
                razDateNot = context.getString(StringIds.month_04);
                break;
            case 5:
                razDateNot = context.getString(StringIds.month_05);
                break;
            case 6:
                razDateNot = context.getString(StringIds.month_06);
                break;
            case 7:
                razDateNot = context.getString(StringIds.month_07);
                break;
            case 8:
                razDateNot = context.getString(StringIds.month_08);
                break;
            case 9:
                razDateNot = context.getString(StringIds.month_09);
                break;
            case 10:
                razDateNot = context.getString(StringIds.month_10);
                break;
            case 11:
                razDateNot = context.getString(StringIds.month_11);
                break;
            case 12:
                razDateNot = context.getString(StringIds.month_12);
                break;
            default:
                razDateNot = mDateNot;
                break;
        }
        // The header is the day, a space and the month name; the year is appended after a comma
        // when textdatamain is set below.
        String firstholderNot = dateTxt + " " + razDateNot;
        TelephonyManager telephonyManagerNot = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = telephonyManagerNot.getNetworkOperatorName();

        // The operator name appears in parentheses, upper-cased, only when it has 1 to 10
        // characters and the phone is not CDMA. Otherwise it is left blank.
        if (operatorName != null && operatorName.length() > 0 && operatorName.length() <= 10 && telephonyManagerNot.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
            operatorName = " (" + operatorName.toUpperCase() + ")";
        } else {
            operatorName = "";
        }
        // data is the account-period total and monthData is the day traffic, both converted to
        // megabytes; they fill the total and today fields below.
        double data = UsageUnits.getMegabytes(PreferencesHolder.getDatabase(context).getMobileEntity().getAccountPeriodMonth());
        double monthData = UsageUnits.getMegabytes(PreferencesHolder.getDatabase(context).getMobileEntity().getDayTraffic());
        // The icon depends on the exact package name; iconResId is used only by the base class's
        // pre-Jelly Bean custom-layout branch.
        if (context.getApplicationContext().getPackageName().equals("com.lannoRen")) {
            this.iconResId = DrawableIds.notificon_white;
        } else {
            this.iconResId = DrawableIds.notificon;
        }
        remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_account);
        // Before Honeycomb the layout gets explicit colours: a light grey background, black header
        // text and dark grey for the other fields.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            remoteViews.setInt(ViewIds.notifaccount, "setBackgroundColor", Color.rgb(215, 215, 215));
            remoteViews.setInt(ViewIds.textdatamain, "setTextColor", Color.rgb(0, 0, 0));
            remoteViews.setInt(ViewIds.carrier, "setTextColor", Color.rgb(60, 60, 60));
            remoteViews.setInt(ViewIds.textdata, "setTextColor", Color.rgb(60, 60, 60));
            remoteViews.setInt(ViewIds.valuedata, "setTextColor", Color.rgb(60, 60, 60));
            remoteViews.setInt(ViewIds.valuepercent, "setTextColor", Color.rgb(60, 60, 60));
            remoteViews.setInt(ViewIds.days, "setTextColor", Color.rgb(60, 60, 60));
        }

        remoteViews.setTextViewText(ViewIds.fromperiod, context.getString(StringIds.m_date_period_since));
        remoteViews.setTextViewText(ViewIds.textdatamain, firstholderNot + ", " + aDateNot);
        remoteViews.setTextViewText(ViewIds.carrier, operatorName);
        remoteViews.setTextViewText(ViewIds.textdata, context.getString(StringIds.notification_total) + ": ");
        remoteViews.setTextViewText(ViewIds.valuedata, String.valueOf(data) + " MB, ");
        remoteViews.setTextViewText(ViewIds.valuepercent, context.getString(StringIds.today) + ": ");
        remoteViews.setTextViewText(ViewIds.days, String.valueOf(monthData) + " MB");
    }
}
