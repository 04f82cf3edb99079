/*
 * Drives the app's notifications: one persistent usage notification under id 1, whose layout a
 * subclass supplies through buildRemoteViews, plus one-shot alerts under ids 2 to 5. update is the
 * main entry point, run from the constructor and through Updatable. It reads flags from sp,
 * branches on whether networkState reports a license, shows or cancels id 1, and then runs each
 * alert check. The alerts keep "already shown" flags in sp, so each one fires once until its rearm
 * condition resets the flag. Below Jelly Bean only notificationManager is set and no alert is
 * posted; from Jelly Bean on only notificationManagerCompat is set.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.elreNia.base.Unit;
import com.elreNia.service.RunningService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Subclasses only build the layout; all posting, cancelling and alert logic lives here, and update
 * and onStop are final.
 */
public abstract class BaseNotification implements Updatable {

    /**
     * Always the application context, so instances don't keep a shorter-lived context alive.
     */
    protected Context context;
    /**
     * Exactly one of these two managers is non-null, chosen by SDK level in the constructor; each
     * notify and cancel uses the matching one.
     */
    private NotificationManager notificationManager;
    private NotificationManagerCompat notificationManagerCompat;
    /**
     * Set by the subclass in buildRemoteViews; only the pre-Jelly Bean custom-layout branch uses
     * it, as the notification icon.
     */
    protected int iconResId;
    /**
     * Chosen once from the package name; used as the small icon and as the image in every layout.
     */
    private int notificationIcon;
    /**
     * Replaced by each buildRemoteViews call and read right after it by showInNotification.
     */
    protected RemoteViews remoteViews;

    /**
     * Static, so all instances share the last posted persistent notification. The cancel paths
     * check that it is non-null, which means id 1 is cancelled only after some instance has posted
     * it in this process.
     */
    private static Notification speedNotification;
    /**
     * These hold the last posted interval, Wi-Fi and special-time or no-data alerts; each alert
     * method stores its notification here before posting it.
     */
    private static Notification intervalNotification;
    private static Notification wifiNotification;
    private static Notification expiredNotification;


    protected SharedPrefs sp;

    /**
     * isLicensed chooses between the paid and free branches of update, and it gates the
     * special-time and interval alerts.
     */
    LicenseChecker networkState = null;

    /**
     * buildRemoteViews runs from this constructor, through update(), before the
     * subclass constructor body. Subclasses must not depend on their own instance fields there.
     */
    public BaseNotification(Context context) {
        this.context = context.getApplicationContext();
        // Jelly Bean is the split point: older devices get the platform NotificationManager, newer
        // ones the support-library compat manager.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } else {
            this.notificationManagerCompat = NotificationManagerCompat.from(context);
        }
        sp = new SharedPrefs(context);
        networkState = new LicenseChecker(context);
        if (context.getApplicationContext().getPackageName().equals("com.lannoRen")) {
            notificationIcon = DrawableIds.notificon_white;
        } else {
            notificationIcon = DrawableIds.notificon;
        }
        update();
    }

    /**
     * Rebuilds the layout, resolves the package's MainActivity by reflection as the tap target,
     * and posts id 1 as an ongoing notification the user can't clear. If MainActivity can't be
     * loaded, it logs and returns without posting. A stored KNBL of 6 selects a plain text
     * notification of download and upload speeds; any other value posts the subclass layout.
     */
    private void showInNotification() {
        if (context != null) {
            buildRemoteViews();
            // The image is set after buildRemoteViews because that call replaces remoteViews.
            remoteViews.setImageViewResource(ViewIds.image, notificationIcon);
            Class<?> mainActivityClass = null;
            try {
                mainActivityClass = Class.forName(context.getPackageName() + ".MainActivity");
            } catch (ClassNotFoundException cnfe) {
                CounterLogger.getInstance(context);
                CounterLogger.writeLog("ClassNotFoundException in showInNotification");
                return;
            }
            int oNBLStatus = sp.getInt("KNBL");

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                if (oNBLStatus == 6) {
                    UnitEntry download;
                    UnitEntry upload;
                    // Speeds are reached through RunningService's singleton. If the service, its
                    // dataManager or its updater is missing, both speeds read 0.0 so the text can
                    // still be built. This branch uses Unit.UNIT_Kb for that fallback; the Jelly
                    // Bean branch uses Unit.UNIT_KBS.
                    if (RunningService.getInstance() != null && RunningService.getInstance().dataManager != null && RunningService.getInstance().dataManager.updater != null) {
                        download = RunningService.getInstance().dataManager.updater.getDownloadSpeed();
                        upload = RunningService.getInstance().dataManager.updater.getUploadSpeed();
                    } else {
                        download = new UnitEntry(Unit.UNIT_Kb, "0.0");
                        upload = new UnitEntry(Unit.UNIT_Kb, "0.0");
                    }

                    // FLAG_ACTIVITY_CLEAR_TASK is set on this intent; the pre-Jelly Bean
                    // custom-layout branch below sends its intent without flags.
                    Intent notificationIntent = new Intent(context, mainActivityClass);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                    Notification speedNotification = new NotificationCompat.Builder(context)
                            .setSmallIcon(notificationIcon)
                            .setContentTitle("Internet Speed")
                            .setContentIntent(contentIntent)
                            .setContentText("Down: " + download.label + " " + download.unit.getName() + ", Up: " + upload.label + " " + upload.unit.getName())
                            .build();
                    // Stored in the static field so that cancelNotification and the free-version
                    // cancel path can see that id 1 has been posted.
                    BaseNotification.speedNotification = speedNotification;
                    // NO_CLEAR and ONGOING keep id 1 in the shade until code cancels it; the null
                    // ticker means no status-bar ticker text on each refresh.
                    BaseNotification.speedNotification.flags |= Notification.FLAG_NO_CLEAR;
                    BaseNotification.speedNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                    BaseNotification.speedNotification.tickerText = null;
                    // Reusing id 1 replaces the previous persistent notification instead of adding
                    // another one.
                    this.notificationManager.notify(1, BaseNotification.speedNotification);
                } else {
                    long when = System.currentTimeMillis();
                    // Legacy constructor with the subclass's iconResId and an empty ticker; the
                    // layout is attached directly as contentView.
                    speedNotification = new Notification(iconResId, "", when);
                    Intent notificationIntent = new Intent(context, mainActivityClass);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                    speedNotification.contentIntent = contentIntent;
                    speedNotification.flags |= Notification.FLAG_NO_CLEAR;
                    speedNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                    speedNotification.tickerText = null;
                    speedNotification.contentView = remoteViews;
                    this.notificationManager.notify(1, speedNotification);
                }

            } else {

                if (oNBLStatus == 6) {
                    UnitEntry download;
                    UnitEntry upload;
                    if (RunningService.getInstance() != null && RunningService.getInstance().dataManager != null && RunningService.getInstance().dataManager.updater != null) {
                        download = RunningService.getInstance().dataManager.updater.getDownloadSpeed();
                        upload = RunningService.getInstance().dataManager.updater.getUploadSpeed();
                    } else {
                        download = new UnitEntry(Unit.UNIT_KBS, "0.0");
                        upload = new UnitEntry(Unit.UNIT_KBS, "0.0");
                    }

                    Intent notificationIntent = new Intent(context, mainActivityClass);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                    Notification speedNotification = new NotificationCompat.Builder(context)
                            .setSmallIcon(notificationIcon)
                            .setContentTitle("Internet Speed")
                            .setContentIntent(contentIntent)
                            .setContentText("Down: " + download.label + " " + download.unit.getName() + ", Up: " + upload.label + " " + upload.unit.getName())
                            .build();
                    BaseNotification.speedNotification = speedNotification;
                    BaseNotification.speedNotification.flags |= Notification.FLAG_NO_CLEAR;
                    BaseNotification.speedNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                    BaseNotification.speedNotification.tickerText = null;
                    this.notificationManagerCompat.notify(1, BaseNotification.speedNotification);
                } else {
                    Notification speedNotification;
                    Intent notificationIntent = new Intent(context, mainActivityClass);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                    // The custom layout goes in through setContent; the flags below match the text
                    // variant, so both forms behave the same in the shade.
                    speedNotification = new NotificationCompat.Builder(context)
                            .setContent(remoteViews)
                            .setSmallIcon(notificationIcon)
                            .setContentIntent(contentIntent)
                            .build();
                    BaseNotification.speedNotification = speedNotification;
                    BaseNotification.speedNotification.flags |= Notification.FLAG_NO_CLEAR;
                    BaseNotification.speedNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                    BaseNotification.speedNotification.tickerText = null;
                    this.notificationManagerCompat.notify(1, BaseNotification.speedNotification);
                }

            }
        }
    }

    /**
     * Cancels only id 1, the persistent notification, and only when speedNotification shows it was
     * posted; alerts under other ids stay.
     */
    private void cancelNotification() {
        if (this.notificationManagerCompat != null && BaseNotification.speedNotification != null) {
            this.notificationManagerCompat.cancel(1);
        } else if (this.notificationManager != null && BaseNotification.speedNotification != null) {
            this.notificationManager.cancel(1);
        }
    }

    /**
     * Runs on construction and on every Updatable refresh. It first settles id 1 from the AN and
     * KIiN preferences, then runs each alert check whose switch is on, whatever the outcome of the
     * show or cancel step.
     */
    @Override
    public final void update() {

        String oUSEN = sp.getString("AN");
        int oNOTI = sp.getInt("KIiN");
        // The special-time alert runs only on the licensed path, before the show or cancel
        // decision.
        if (networkState.isLicensed()) {
            //NOTIFICATION ALARM AT SPECIAL TIME  :
            displayNotificationAlarmAtSpecialTime();
            String iISN = sp.getString("KHIN");
            String ws = sp.getString("WS");
            String ms = sp.getString("MS");
            // The show block is entered when AN is "Y" with KIiN at -1, or when KIiN is positive.
            // Inside it, KIiN 1 always shows; 2 shows if MS or WS is "C"; 3 needs MS "C"; 4 needs
            // WS "C"; -1 shows unless KHIN is "Y" while neither MS nor WS is "C". Every other case
            // cancels, so KIiN 3 with MS "C" shows but with MS "X" cancels. Outside the block, AN
            // "N" or KIiN 0 cancels, and any other combination leaves id 1 as it is.
            if ((oUSEN.compareTo("Y") == 0 && oNOTI == -1) || oNOTI > 0) {
                if (oNOTI == 1 ||
                        (oNOTI == 2 && (ms.equals("C") || ws.equals("C"))) ||
                        (oNOTI == 3 && ms.equals("C")) ||
                        (oNOTI == 4 && ws.equals("C"))
                        ) {
                    showInNotification();
                } else {
                    if (oNOTI == -1) {
                        if (((iISN.compareTo("Y") == 0) && (ws.equals("C") || ms.equals("C"))) || (iISN.compareTo("Y") != 0)) {
                            showInNotification();
                        } else {
                            cancelNotification();
                        }
                    } else {
                        cancelNotification();
                    }
                }
            } else if (oUSEN.compareTo("N") == 0 || oNOTI == 0) {
                cancelNotification();
            }
        } else {
            //free version
            if (oUSEN.compareTo("Y") == 0 || oNOTI > 0) {
                // Free version: AN "Y" or a positive KIiN shows id 1 without the MS and WS
                // conditions. AN "N" or KIiN 0 cancels it through whichever manager exists, again
                // only if it was posted.
                showInNotification();
            } else if (oUSEN.compareTo("N") == 0 || oNOTI == 0) {
                if (speedNotification != null && notificationManager != null) {
                    notificationManager.cancel(1);

                }
                if (speedNotification != null && notificationManagerCompat != null) {
                    notificationManagerCompat.cancel(1);

                }
            }
        }

        // The no-data alert is switched on by AWN "Y" when licensed, but in the free version it
        // runs unless ASP is exactly "Y".
        String iISNFREE = sp.getString("ASP");
        String itWIFISN = sp.getString("AWN");
        // NOTIFICATION ALARM WHEN NO DATA  :
        if (networkState.isLicensed()) {
            if (itWIFISN.equals("Y")) {
                showNoDataAlarm();
            }
        } else {
            if (iISNFREE.compareTo("Y") != 0) {
                showNoDataAlarm();
            }
        }
        // The Wi-Fi no-data alert depends on AWNW alone, licensed or not.
        if (sp.getString("AWNW").equals("Y")) {
            displayNotificationAlarmWhenNoDataWifi();
        }
        //INTERVAL DATA ALLOWANCE EXCEED
        String dget = sp.getString("KAWI");
        // The interval alert needs both a license and KAWI "Y".
        if (networkState.isLicensed() && dget.equals("Y")) {
            displayIntervalDataExceedNotification();
        }

        // For one specific package name, an unlicensed state with KETN still empty posts the trial
        // notice. KETN is set to "Y" first, so the notice is attempted only once.
        if (context.getApplicationContext().getPackageName().equals("com.mobileCounterTrial")) {
            String shown = sp.getString("KETN");
            if (!networkState.isLicensed() && shown.equals("")) {
                sp.putString("KETN", "Y");
                trialVersionExpiredNotification();
            }
        }
    }

    /**
     * Posts alert id 2 for either of two triggers, each with its own shown-flag. The transfer
     * trigger fires when AAST is "Y", the elapsed transfer is at most MNSTD and MNST is not yet
     * "Y"; it rearms by writing MNST "N" once the transfer rises above MNSTD. The date trigger
     * fires when KADC is "Y", MNSTDD is not "Y" and now plus MNSTP days reaches the MENDA
     * timestamp; no code in this class resets MNSTDD.
     */
    private void displayNotificationAlarmAtSpecialTime() {
        int toPost = 0;
        Class<?> mainActivityClass = null;
        try {
            mainActivityClass = Class.forName(context.getPackageName() + ".MainActivity");
        } catch (ClassNotFoundException cnfe) {
            CounterLogger.getInstance(context);
            CounterLogger.writeLog("ClassNotFoundException in displayNotificationAlarmAtSpecialTime");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date end_date = PreferencesHolder.getDatabase(context).getAccountDate();
        Date today = new Date();
        int elementsToAlert = sp.getInt("MNSTD");
        String specialDate = sp.getString("AAST");
        int numDays = sp.getInt("MNSTP");
        String specialNotBooked = sp.getString("KADC");
        String alreadyDisplayed = sp.getString("MNST");
        Long totalTransfers = PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer();
        // For example, with MNSTD 500 an elapsed transfer of 400 posts once. A later value of 600
        // resets MNST, so the next drop to 500 or less posts again.
        if (specialDate.equals("Y") && totalTransfers <= elementsToAlert && !alreadyDisplayed.equals("Y")) {
            toPost = 1;
            sp.putString("MNST", "Y");
        } else {
            if (specialDate.equals("Y") && totalTransfers > elementsToAlert && alreadyDisplayed.equals("Y")) {
                sp.putString("MNST", "N");
            }
        }
        long specialEndDateShared = sp.getLong("MENDA");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(specialEndDateShared);
        String notdisnotbook = sp.getString("MNSTDD");
        // 86400000 ms is one day. With MNSTP 3 and MENDA two days ahead, now plus 3 days passes
        // MENDA and the trigger fires.
        if (specialNotBooked.equals("Y") && (today.getTime() + (86400000L * numDays) >= c.getTimeInMillis()) && !notdisnotbook.equals("Y")) {
            toPost = 1;
            sp.putString("MNSTDD", "Y");
        }
        if (toPost == 1) {
            UnitEntry precTot = UsageUnits.toSizeUnitRounded(totalTransfers);
            String titleA = context.getString(StringIds.notification_text_expired3);
            String descA = context.getString(StringIds.elapsed);
            String labelA = context.getString(StringIds.notification_days);
            // Whole days to the account date: the long division truncates before Math.round, then
            // 1 is added. So 36 hours left gives 1 + 1 = 2, and a date at or before now gives 0.
            long days = end_date.getTime() - today.getTime(); // result in millis
            long daysUntilEnd = 0;
            if (days > 0) {
                daysUntilEnd = Math.round((end_date.getTime() - today.getTime()) / 86400000) + 1;
            }
            RemoteViews nview = new RemoteViews(context.getPackageName(), LayoutIds.notification_alarm);
            nview.setTextViewText(ViewIds.title, titleA);
            nview.setTextViewText(ViewIds.desc, descA + " " + precTot.label + " " + precTot.unit.getName() + ", " + daysUntilEnd + " " + labelA);
            nview.setImageViewResource(ViewIds.image, notificationIcon);
            // Posting happens only from Jelly Bean on, while the shown-flag written above and the
            // vibration below apply on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Intent notificationIntent = new Intent(context, mainActivityClass);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                Notification notification = new NotificationCompat.Builder(context)
                        .setContent(nview)
                        .setSmallIcon(notificationIcon)
                        .setContentIntent(contentIntent)
                        .build();
                this.expiredNotification = notification;
                // Auto-cancel removes the alert when it is tapped. Id 2 is shared with
                // showNoDataAlarm, so either alert replaces the other.
                BaseNotification.expiredNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                BaseNotification.expiredNotification.number = 2;
                BaseNotification.expiredNotification.tickerText = titleA;
                this.notificationManagerCompat.notify(2, BaseNotification.expiredNotification);
            }
            // KEV gates a one-second vibration, the same switch each usage alert checks.
            String vibrate = sp.getString("KEV");
            if (vibrate.equals("Y")) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(1000); // for 1 second
            }
        }
    }

    /**
     * Posts alert id 2 when the elapsed mobile transfer is not positive or the account date is
     * more than a day past. It fires only while MN is exactly "N", and then writes MN "Y". The
     * flag returns to "N" once the transfer is positive, the account date lies ahead and MN is
     * "Y". An empty MN counts as shown, so the alert first needs the rearm branch to write "N".
     */
    private void showNoDataAlarm() {
        Class<?> mainActivityClass = null;
        try {
            mainActivityClass = Class.forName(context.getPackageName() + ".MainActivity");
        } catch (ClassNotFoundException cnfe) {
            CounterLogger.getInstance(context);
            CounterLogger.writeLog("ClassNotFoundException in displayNotificationAlarmWhenNoData");
            return;
        }
        Date end_date = PreferencesHolder.getDatabase(context).getAccountDate();
        String alreadyDisplayed = sp.getString("MN");
        Long totalTransfers = PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer();
        // For example, MN "N" with a transfer of 0 posts. A transfer of 500 with the account date
        // a week ahead posts nothing, and if MN was "Y" it rearms.
        if ((totalTransfers > 0 && (end_date.getTime() + 86400000) >= new Date().getTime()) || alreadyDisplayed.compareTo("N") != 0) {
            if (totalTransfers > 0 && end_date.getTime() > new Date().getTime() && alreadyDisplayed.compareTo("Y") == 0) {
                sp.putString("MN", "N");
            }
        } else {
            sp.putString("MN", "Y");
            String title = context.getString(StringIds.notification_title);
            String text = context.getString(StringIds.notification_text_expired2);
            RemoteViews nview = new RemoteViews(context.getPackageName(), LayoutIds.notification_alarm);
            nview.setTextViewText(ViewIds.title, title);
            nview.setTextViewText(ViewIds.desc, text);
            nview.setImageViewResource(ViewIds.image, notificationIcon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Intent notificationIntent = new Intent(context, mainActivityClass);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                Notification notification = new NotificationCompat.Builder(context)
                        .setContent(nview)
                        .setSmallIcon(notificationIcon)
                        .setContentIntent(contentIntent)
                        .build();
                this.expiredNotification = notification;
                BaseNotification.expiredNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                BaseNotification.expiredNotification.number = 2;
                BaseNotification.expiredNotification.tickerText = title;
                this.notificationManagerCompat.notify(2, BaseNotification.expiredNotification);
            }
            String vibrate = sp.getString("KEV");
            if (vibrate.equals("Y")) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(1000); // for 1 second
            }
        }
    }

    /**
     * Wi-Fi version of showNoDataAlarm with the same flag rules. It uses the Wi-Fi entity,
     * getAccountDateFi and KMNFI, and posts under id 5 with "(WIFI)" appended to the title.
     */
    private void displayNotificationAlarmWhenNoDataWifi() {
        Class<?> mainActivityClass = null;
        try {
            mainActivityClass = Class.forName(context.getPackageName() + ".MainActivity");
        } catch (ClassNotFoundException cnfe) {
            CounterLogger.getInstance(context);
            CounterLogger.writeLog("ClassNotFoundException in displayNotificationAlarmWhenNoDataWifi");
            return;
        }
        Date end_date = PreferencesHolder.getDatabase(context).getAccountDateFi();
        String alreadyDisplayed = sp.getString("KMNFI");
        Long totalTransfers = PreferencesHolder.getDatabase(context).getWifiEntity().getElapsedTransfer();
        if ((totalTransfers > 0 && (end_date.getTime() + 86400000) >= new Date().getTime()) || alreadyDisplayed.compareTo("N") != 0) {
            if (totalTransfers > 0 && end_date.getTime() > new Date().getTime() && alreadyDisplayed.compareTo("Y") == 0) {
                sp.putString("KMNFI", "N");
            }
        } else {
            sp.putString("KMNFI", "Y");
            String title = context.getString(StringIds.notification_title);
            String text = context.getString(StringIds.notification_text_expired2);
            CharSequence contentTitle = title + " (WIFI)";
            RemoteViews nview = new RemoteViews(context.getPackageName(), LayoutIds.notification_alarm);
            nview.setTextViewText(ViewIds.title, contentTitle);
            nview.setTextViewText(ViewIds.desc, text);
            nview.setImageViewResource(ViewIds.image, notificationIcon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Intent notificationIntent = new Intent(context, mainActivityClass);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                Notification notification = new NotificationCompat.Builder(context)
                        .setContent(nview)
                        .setSmallIcon(notificationIcon)
                        .setContentIntent(contentIntent)
                        .build();
                this.wifiNotification = notification;
                BaseNotification.wifiNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Notification.number is a display count; here it mirrors the id, as in the other
                // alerts.
                BaseNotification.wifiNotification.number = 5;
                BaseNotification.wifiNotification.tickerText = contentTitle;
                this.notificationManagerCompat.notify(5, BaseNotification.wifiNotification);
            }
            // Like the other alerts, this vibration is gated by KEV.
            if (sp.getString("KEV").equals("Y")) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(1000); // for 1 second
            }

        }
    }

    /**
     * Posts alert id 3 at most once per calendar day when today's mobile traffic reaches KIST,
     * keeping its state in KIN and KILD; a KIST of 0 or less turns the check off. With KIN empty
     * or "Y", once now is past the KILD day it rearms: KIN becomes "N", KILD becomes now and KILT
     * the current transfer. With KIN "N", once now is past that day and day traffic is at least
     * KIST, it posts, sets KIN "Y" and moves KILD a day ahead. Both branches need a positive
     * elapsed transfer.
     */
    private void displayIntervalDataExceedNotification() {
        Class<?> mainActivityClass = null;
        try {
            mainActivityClass = Class.forName(context.getPackageName() + ".MainActivity");
        } catch (ClassNotFoundException cnfe) {
            CounterLogger.getInstance(context);
            CounterLogger.writeLog("ClassNotFoundException in displayIntervalDataExceedNotification", true);
            return;
        }

        int maxAllowed = sp.getInt("KIST");
        if (maxAllowed > 0) {
            long totalTransfers = PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer();
            long date = sp.getLong("KILD");
            Date lastIntervalDate = new Date(date);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date liDate;
            try {
                // Formatting and parsing with yyyy-MM-dd drops the time of day, so liDate is local
                // midnight of the KILD day; if parsing fails, the same time yesterday is used
                // instead.
                String dateString = format.format(lastIntervalDate);
                liDate = format.parse(dateString);

            } catch (ParseException e) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, -1);
                liDate = cal.getTime();
            }
            String alreadyDisplayed = sp.getString("KIN");
            if (totalTransfers > 0 && (alreadyDisplayed.equals("Y") || alreadyDisplayed.equals(""))) {
                Calendar cal = Calendar.getInstance();
                long currentDate = cal.getTimeInMillis();
                if (currentDate > liDate.getTime()) {
                    sp.putString("KIN", "N");
                    sp.putLong("KILD", Calendar.getInstance().getTimeInMillis());
                    sp.putLong("KILT", PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer());
                }
            } else if (totalTransfers > 0 && alreadyDisplayed.equals("N")) {
                Calendar cal = Calendar.getInstance();
                long currentDate = cal.getTimeInMillis();
                // For example, with KIST 1000, a day traffic of 1200 after midnight of the KILD
                // day posts, while 900 waits for a later update.
                if (currentDate > liDate.getTime() && maxAllowed <= PreferencesHolder.getDatabase(context).getMobileEntity().getDayTraffic()) {
                    UnitEntry prectotal = UsageUnits.toSizeUnitRounded(totalTransfers);
                    UnitEntry precalerta = UsageUnits.toSizeUnitRounded(maxAllowed);
                    UnitEntry workTotalTransferred = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getDayTraffic());
                    Date today = new Date();

                    Date end_date = PreferencesHolder.getDatabase(context).getAccountDate();

                    String labelA = context.getString(StringIds.notification_days);
                    String textestoy = context.getString(StringIds.today);

                    long dias = end_date.getTime() - today.getTime(); // result in millis
                    long daysUntilEnd = 0;
                    if (dias > 0) {
                        // Same day count as the special-time alert: truncated whole days plus one,
                        // or 0 once the date has passed.
                        daysUntilEnd = Math.round((end_date.getTime() - today.getTime()) / 86400000) + 1;
                    }
                    String titleAIntervalAllowance = context.getString(StringIds.used) + " (" + textestoy + "): " + workTotalTransferred.label + " " + workTotalTransferred.unit.getName();
                    String descAIntervalAllowance = context.getString(StringIds.elapsed_data) + " " + prectotal.label + " " + prectotal.unit.getName() + ", " + daysUntilEnd + " " + labelA;
                    RemoteViews nview = new RemoteViews(context.getPackageName(), LayoutIds.notification_alarm);
                    nview.setTextViewText(ViewIds.title, titleAIntervalAllowance);
                    nview.setTextViewText(ViewIds.desc, descAIntervalAllowance);
                    nview.setImageViewResource(ViewIds.image, notificationIcon);
                    String tickerText = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Intent notificationIntent = new Intent(context, mainActivityClass);
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                        Notification notification = new NotificationCompat.Builder(context)
                                .setContent(nview)
                                .setSmallIcon(notificationIcon)
                                .setContentIntent(contentIntent)
                                .build();
                        this.intervalNotification = notification;
                        BaseNotification.intervalNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                        BaseNotification.intervalNotification.number = 3;
                        tickerText = context.getString(StringIds.notification_title);
                        BaseNotification.intervalNotification.tickerText = tickerText;
                        this.notificationManagerCompat.notify(3, BaseNotification.intervalNotification);
                    }
                    // next check no earlier than tomorrow
                    Calendar cal1 = Calendar.getInstance();
                    // With KILD a day ahead, liDate becomes midnight of tomorrow, so the rearm
                    // branch waits until then; this keeps the alert to one per day.
                    cal1.add(Calendar.DAY_OF_YEAR, 1);
                    sp.putLong("KILD", cal1.getTimeInMillis());
                    sp.putString("KIN", "Y");
                    String vibrate = sp.getString("KEV");
                    if (vibrate.equals("Y")) {
                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(1000); // for 1 second
                    }
                }
            }
        }
    }

    /**
     * Posts a fixed-text notice under id 4, marked both ongoing and auto-cancel; like the other
     * alerts, it is posted only from Jelly Bean on.
     */
    private void trialVersionExpiredNotification() {
        Class<?> mainActivityClass = null;
        try {
            mainActivityClass = Class.forName(context.getPackageName() + ".MainActivity");
        } catch (ClassNotFoundException cnfe) {
            CounterLogger.getInstance(context);
            CounterLogger.writeLog("ClassNotFoundException in trialVersionExpiredNotification");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent notificationIntent = new Intent(context, mainActivityClass);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            Notification notification = new NotificationCompat.Builder(context)
                    .setContentTitle("Trial version expired !!!")
                    .setContentText("You can buy Pro version on Google Play")
                    .setSmallIcon(notificationIcon)
                    .setContentIntent(contentIntent)
                    .setColor(Color.parseColor("#08131A"))
                    .build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.number = 4;
            notification.tickerText = context.getString(StringIds.notification_title);
            this.notificationManagerCompat.notify(4, notification);
        }
    }

    /**
     * Cancels every notification of the app, the persistent one and all alerts, through whichever
     * manager the constructor set.
     */
    @Override
    public final void onStop() {
        if (this.notificationManagerCompat != null) {
            this.notificationManagerCompat.cancelAll();
        } else if (this.notificationManager != null) {
            this.notificationManager.cancelAll();
        }
    }

    /**
     * Must assign remoteViews and may set iconResId; showInNotification calls it on every show and
     * reads remoteViews straight after.
     */
    abstract void buildRemoteViews();
}
