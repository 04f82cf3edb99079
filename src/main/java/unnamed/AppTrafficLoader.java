/*
 * Collects per-app and per-network traffic figures for display: it builds the list of installed
 * non-system apps that request an internet-related permission, spreads each network's remaining
 * monthly allowance over apps in proportion to their use, and assembles weekly, monthly and
 * all-time series. Data comes from the TrafficManager host (its data store, listener list and
 * refresher), from SQL queries over stored daily rows, and from live per-uid counters compared
 * with snapshots kept in shared preferences. Most series combine stored rows up to yesterday with
 * a live figure for today, read either from the entities in the preference database or from
 * counter deltas. Methods that go through the host return an empty store when it is null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;

import com.elreNia.base.AppTrafficUnit;
import com.elreNia.base.Application;
import com.elreNia.base.Entity;
import com.elreNia.interfaces.IEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Keeps no state besides its two fields, so every call queries its sources again and builds new
 * lists.
 */
public final class AppTrafficLoader {

    /**
     * Supplies the data store, the listener list and the refresher; when null, refresh,
     * loadAppList, loadForDate, computeUsagePercent and the listener pass of reloadEntities do
     * nothing.
     */
    TrafficManager host;
    /**
     * Used for the package manager and preferences; the DAOs and the preference database are given
     * its application context instead.
     */
    Context context;

    public AppTrafficLoader(TrafficManager host, Context c) {
        this.host = host;
        this.context = c;
    }

    /**
     * Asks the host for a refresher bound to this context and runs it at once; with no host
     * nothing happens.
     */
    final public void refresh() {
        if (host != null) {
            RefreshCallback refresh = host.getRefresher(context);
            refresh.refresh();
        }
    }

    /**
     * Returns a new ApplicationSource holding the filtered, sorted app list, or an empty source
     * when there is no host.
     */
    final public ApplicationStore loadAppList() {
        ApplicationStore source1 = new ApplicationSource();
        if (host != null) {
            AppTraffic core = host.dataStore;

            // One Application is created per installed uid, holding only the uid, which the loop
            // below reads back through kind.
            int[] uids = (new AppInfoUtil()).getInstalledUids(core.context);
            SharedPrefs prefs = new SharedPrefs(core.context);

            // The static stays 3 while the scan runs and is set back to -1 only after the loop and
            // the sort have finished.
            AppTraffic.pendingUid = 3;

            final PackageManager pm = core.context.getPackageManager();
            ArrayList<Application> listAllApplication = new ArrayList<>();

            for (int i = 0; i < uids.length; i++) {
                listAllApplication.add(new Application(uids[i]));
            }

            ArrayList<Application> filteredAppList = new ArrayList<>();

            // Each uid is handled inside its own try, so an exception for one app is logged and
            // that app is left out while the scan goes on with the rest.
            for (Application temp : listAllApplication) {
                try {
                    String label = null;
                    ApplicationInfo ai = null;

                    int uid = temp.kind;
                    Drawable icon;
                    int uid1 = -1;
                    // The package manager returns null for a uid with no packages; such uids skip
                    // the whole block and are never added.
                    String[] packageNames = pm.getPackagesForUid(uid);

                    if (packageNames != null) {
                        // When the first package is YouTube, the extra value 1013 is passed to
                        // Application as its second uid; getAppWeekTraffic adds the traffic of the
                        // same uid.
                        if (packageNames[0].equals("com.google.android.youtube")) {
                            uid1 = 1013;
                        }
                        // For a shared uid, the downloads provider package supplies the
                        // ApplicationInfo when it is present. Only ai is kept from this loop.
                        // Label and icon are recomputed below from the package that supplies ai.
                        if (packageNames != null && packageNames.length > 1) {
                            for (int j = 0; j < packageNames.length; j++) {
                                if (packageNames[j].equals("com.android.providers.downloads")) {
                                    ai = (AppInfoUtil.getAppInfo(core.context.getApplicationContext(), packageNames[j]));
                                    label = (AppInfoUtil.getAppLabel(core.context.getApplicationContext(), ai));
                                    icon = (AppInfoUtil.getAppIcon(core.context.getApplicationContext(), packageNames[j]));
                                    break;
                                }
                            }

                        }

                        // Without a downloads-provider match, the first package of the uid
                        // supplies the ApplicationInfo.
                        if (ai == null) {
                            ai = (AppInfoUtil.getAppInfo(core.context.getApplicationContext(), packageNames[0]));
                        }
                        // Label and icon are always taken from the package that supplied ai,
                        // falling back to the first package name if ai is null.
                        label = (AppInfoUtil.getAppLabel(core.context.getApplicationContext(), ai));
                        icon = (AppInfoUtil.getAppIcon(core.context.getApplicationContext(), ai != null ? ai.packageName : packageNames[0]));


                        // Labels longer than 28 characters are cut to 28 and given "..": a
                        // 35-character label becomes 30 characters long.
                        if (label.length() > 28) {
                            label = label.substring(0, 28) + "..";
                        }

                        // Icon edge length follows the width scale: 48 above 1.0, 24 below it, 32
                        // at exactly 1.0.
                        int iconSize1 = 32;
                        float scale = ScaleUtils.getWidthScale(core.context);
                        if (scale > 1.0) {
                            iconSize1 = 48;
                        } else if (scale < 1.0) {
                            iconSize1 = 24;
                        } else {
                            iconSize1 = 32;
                        }

                        if (label != null && icon != null) {

                            Application appNew = null;
                            // A state list is reduced to its current drawable, which must then be
                            // a BitmapDrawable for the cast; a failed cast lands in the per-app
                            // catch and the app is left out.
                            if (icon instanceof StateListDrawable) {
                                icon = ((StateListDrawable) icon).getCurrent();
                                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                                Bitmap resized = BitmapUtils.scaleBitmap(bitmap, iconSize1, iconSize1);

                                appNew = new Application(uid, uid1, label, resized, ai.packageName);

                            } else if (Build.VERSION.SDK_INT >= 21 && icon instanceof VectorDrawable) {
                                VectorDrawable vectorDrawable = (VectorDrawable) icon;
                                final Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                vectorDrawable.draw(canvas);
                                Bitmap resized = BitmapUtils.scaleBitmap(bitmap, iconSize1, iconSize1);
                                appNew = new Application(uid, uid1, label, resized, ai.packageName);

                            } else {
                                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                                Bitmap resized = BitmapUtils.scaleBitmap(bitmap, iconSize1, iconSize1);
                                appNew = new Application(uid, uid1, label, resized, ai.packageName);
                            }

                            // A package that cannot be found leaves the hidden flag unset, so the
                            // app fails the filter below but the scan goes on.
                            PackageInfo appInstalledInfo = null;
                            try {
                                appInstalledInfo = pm.getPackageInfo(ai.packageName, PackageManager.GET_PERMISSIONS);

                                String[] permissions = appInstalledInfo.requestedPermissions;

                                if (permissions != null) {
                                    for (int i = 0; i < permissions.length; i++) {
                                        // Matching is by substring, so
                                        // "android.permission.INTERNET" and any other permission
                                        // name containing INTERNET set the flag; several matches
                                        // simply set it again.
                                        if (permissions[i].contains("INTERNET")) {
                                            appNew.setHidden(true);
                                        }
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            // An app with no ApplicationInfo counts as a system app and is
                            // therefore excluded.
                            boolean isSystem = ai != null ? (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 : true;

                            // Only apps that are not flagged as system and had the flag set by the
                            // permission check reach the result list.
                            if (!isSystem && appNew.isHidden()) {
                                filteredAppList.add(appNew);

                            }
                        }
                    }

                } catch (Exception ex) {
                    // The exception is logged through CounterLogger and printed; it is not
                    // rethrown, so the loop continues with the next uid.
                    CounterLogger.getInstance(core.context);

                    CounterLogger.logException(ex);

                    ex.printStackTrace();

                }
            }

            // Sorted in Application's natural order before being handed to the store.
            Collections.sort(filteredAppList);
            AppTraffic.pendingUid = -1;

            source1.setApplications(filteredAppList);
        }


        return source1;
    }

    /**
     * Lets the host's data store fill a new source with the app traffic for the given date; with
     * no host the source stays empty.
     */
    final public ApplicationStore loadForDate(Date date) {
        ApplicationSource source1 = new ApplicationSource();
        if (host != null) {
            AppTraffic core = host.dataStore;
            core.loadAppTraffic(source1, date);
        }
        return source1;
    }

    /**
     * Works on the passed Application objects in place: sets each app's percentage state and adds
     * to its Rx and Tx a share of what is left of each network's monthly allowance. A null list
     * gives zero totals and changes nothing.
     */
    public final ApplicationStore computeUsagePercent(ArrayList<Application> appList, Date date) {

        ApplicationSource source1 = new ApplicationSource();

        if (host != null) {
            AppTraffic core = host.dataStore;

            // Totals across all apps for each network, used both as divisors for the percentages
            // and to work out how much allowance is left.
            long totalMobileUsage = 0, totalWifiUsage = 0;
            for (Application app : appList != null ? appList : new ArrayList<Application>()) {
                totalMobileUsage += app.getMobileRx() + app.getMobileTx();
                totalWifiUsage += app.getWifiRx() + app.getWifiTx();
            }

            // The code reads index 0 of the daily entities as mobile and index 1 as Wi-Fi, so the
            // data store must return at least two entities in that order.
            IEntity sharedInfo[] = core.getDailyEntities(date);

            long mobileEntityPeriodMonth = sharedInfo[0].getAccountPeriodMonth();
            long wifiEntityPeriodMonth = sharedInfo[1].getAccountPeriodMonth();

            // The remainder is clamped at zero: a Wi-Fi allowance of 1000 with 600 used leaves
            // 400, while 1200 used leaves 0 rather than -200.
            long rawWifiLeft = wifiEntityPeriodMonth - totalWifiUsage;
            if (rawWifiLeft > 0) {
                rawWifiLeft = wifiEntityPeriodMonth - totalWifiUsage;
            } else {
                rawWifiLeft = 0;
            }

            long rawMobileLeft = mobileEntityPeriodMonth - totalMobileUsage;

            if (rawMobileLeft > 0) {
                rawMobileLeft = mobileEntityPeriodMonth - totalMobileUsage;
            } else {
                rawMobileLeft = 0;
            }

            SharedPrefs prefs = new SharedPrefs(core.context);
            // The stored selection decides which share goes into the state; values other than 0 to
            // 3 leave each app's state unchanged.
            int selState = prefs.getInt("KASO");
            if (appList != null) {

                for (Application app : appList) {

                    switch (selState) {
                        case 0:
                            if ((totalMobileUsage + totalWifiUsage) > 0) {
                                // Share of combined traffic in whole percent, truncated: an app
                                // with 250 of 1000 bytes gets 25. A zero total gives 0 rather than
                                // dividing by zero.
                                int state = (int) ((app.getTotal() * 100) / (totalMobileUsage + totalWifiUsage));
                                app.setState(state);
                            } else {
                                app.setState(0);
                            }
                            break;
                        case 1:
                            if (totalWifiUsage > 0) {
                                // Wi-Fi share only, so an app with Wi-Fi total 50 out of 400 gets
                                // 12 after truncation.
                                int state = (int) ((app.getWifiTotal() * 100) / totalWifiUsage);
                                app.setState(state);
                            } else {
                                app.setState(0);
                            }
                            break;
                        case 2:
                            if (totalMobileUsage > 0) {
                                int state = (int) ((app.getMobileTotal() * 100) / totalMobileUsage);
                                app.setState(state);
                            } else {
                                app.setState(0);
                            }
                            break;
                        case 3:
                            if ((totalMobileUsage + totalWifiUsage) > 0) {
                                int state = (int) ((app.getTotal() * 100) / (totalMobileUsage + totalWifiUsage));
                                app.setState(state);
                            } else {
                                app.setState(0);
                            }
                            break;
                    }

                    // Wi-Fi allowance is spread only when this setting is the empty string;
                    // otherwise wifiPer and perWifiRx stay 0 and feed the mobile fallbacks below.
                    String selMea = prefs.getString("MEA");
                    int wifiPer = 0;
                    int perWifiRx = 0;
                    if (selMea.equals("")) {
                        if (totalWifiUsage > 0) {
                            // The app's share of all Wi-Fi use, capped at 100 percent.
                            wifiPer = (int) ((app.getWifiRx() + app.getWifiTx()) * 100 / totalWifiUsage);
                            if (wifiPer > 100) {
                                wifiPer = 100;
                            }
                        } else {
                            wifiPer = 0;
                        }

                        // Share of the leftover allowance for this app: with wifiPer 33 and 400
                        // left, 33 * 400 / 100 = 132.
                        long computedWifiLeft = wifiPer * rawWifiLeft / 100;

                        if (app.getWifiRx() + app.getWifiTx() > 0) {
                            // Receive portion of the app's own Wi-Fi traffic: Rx 150 and Tx 50
                            // give 75; an app with no Wi-Fi traffic keeps 0.
                            perWifiRx = (int) (app.getWifiRx() * 100 / (app.getWifiRx() + app.getWifiTx()));
                        }
                        // The 132 from above is split 75/25, so Rx grows by 99 and Tx by 33;
                        // integer division can drop a byte or two of the total.
                        long wifiRx = (perWifiRx * computedWifiLeft) / 100;
                        app.setWifiRx(app.getWifiRx() + wifiRx);
                        app.setWifiTx(app.getWifiTx() + (((100 - perWifiRx) * computedWifiLeft) / 100));
                    }

                    // without mobile usage the shares computed for Wi-Fi are kept
                    int mobilePer = wifiPer;
                    // The app's share of all mobile use; with no mobile use at all the Wi-Fi share
                    // is reused.
                    if (totalMobileUsage > 0) {
                        mobilePer = (int) ((app.getMobileRx() + app.getMobileTx()) * 100 / totalMobileUsage);
                    }

                    if (mobilePer > 100) {
                        mobilePer = 100;
                    }

                    // Same calculation as for Wi-Fi: mobilePer 20 with 500 left gives 100 extra
                    // bytes for this app.
                    long computedMobileLeft = mobilePer * rawMobileLeft / 100;

                    // An app with no mobile traffic of its own splits its mobile share using the
                    // Wi-Fi receive ratio.
                    int perMobileRx = perWifiRx;

                    if (app.getMobileRx() + app.getMobileTx() > 0) {
                        perMobileRx = (int) (app.getMobileRx() * 100 / (app.getMobileRx() + app.getMobileTx()));
                    }

                    // Receive ratio 60 on 100 extra bytes adds 60 to Rx and 40 to Tx.
                    long mobileRx = (perMobileRx * computedMobileLeft) / 100;
                    app.setMobileRx(app.getMobileRx() + mobileRx);
                    app.setMobileTx(app.getMobileTx() + (((100 - perMobileRx) * computedMobileLeft) / 100));
                }
            }

        }

        return source1;
    }

    /**
     * Tells only the WidgetUpdater and TrafficUpdateTask listeners to update, then reads both
     * entities afresh from the preference database.
     */
    public final Entity[] reloadEntities() {
        if (host != null) {
            // Any other listener type is skipped; with no host the update pass is skipped but the
            // entities are still read.
            for (Updatable observer : host.listeners) {
                if (!(observer instanceof WidgetUpdater) && !(observer instanceof TrafficUpdateTask)) {
                    continue;
                }
                observer.update();
            }
        }
        TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
        // Index 0 is the Wi-Fi entity and index 1 the mobile one; both are cast to Entity.
        return new Entity[]{(Entity) database.getWifiEntity(),
                (Entity) PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity()};
    }

    /**
     * Builds up to seven daily totals for one uid from six days ago to today, with today's stored
     * value raised by live traffic not yet written to the table.
     */
    public ArrayList<Double> getAppWeekTraffic(int uid) {

        PackageManager pm = context.getPackageManager();
        String[] packageNames = pm.getPackagesForUid(uid);

        long rawTodayTraffic = 0;

        SharedPrefs prefs = new SharedPrefs(context);
        // The same selection as in computeUsagePercent: 1 leaves out Wi-Fi and 2 leaves out
        // mobile, both in the live delta and in the SQL type filter below.
        int result = prefs.getInt("KASO");
        String wifiTraffic = prefs.getString("WS");
        String mobileTraffic = prefs.getString("MS");

        // Live traffic for a network is counted only when its stored state is exactly "C".
        boolean isWifi = wifiTraffic.equals("C") ? true : false;
        boolean isMobile = mobileTraffic.equals("C") ? true : false;

        // Today's Wi-Fi delta is the current counter minus the snapshot stored for this uid under
        // the "appstraffic" preferences; without a snapshot nothing is added.
        if (isWifi && result != 1) {
            String tag = "appstraffic";
            SharedPrefs appPrefs = new SharedPrefs(context, tag);

            // Snapshots are keyed by the uid as a decimal string.
            AppTrafficUnit appRef = (AppTrafficUnit) appPrefs.getObject(Integer.toString(uid), AppTrafficUnit.class);
            long valueTx = NetworkUsageMonitor.getInstance().getAppTxTraffic(uid, context);
            long valueRx = NetworkUsageMonitor.getInstance().getAppRxTraffic(uid, context);


            if (appRef != null) {
                long previousTx = appRef.getValueSent();
                long previousRx = appRef.getValueReceived();
                long deltaTx = valueTx - previousTx;
                long deltaRx = valueRx - previousRx;
                rawTodayTraffic += deltaRx + deltaTx;
            }

            // For YouTube the delta of uid 1013 is added as well, mirroring the second uid set in
            // loadAppList.
            if (packageNames != null && packageNames[0].equals("com.google.android.youtube")) {

                AppTrafficUnit appRef1 = (AppTrafficUnit) appPrefs.getObject(Integer.toString(1013), AppTrafficUnit.class);
                long valueTx1 = NetworkUsageMonitor.getInstance().getAppTxTraffic(1013, context);
                long valueRx1 = NetworkUsageMonitor.getInstance().getAppRxTraffic(1013, context);

                if (appRef1 != null) {
                    long previousTx1 = appRef1.getValueSent();
                    long previousRx1 = appRef1.getValueReceived();
                    long deltaRx1 = valueRx1 - previousRx1;
                    long deltaTx1 = valueTx1 - previousTx1;

                    long cTotal = deltaRx1 + deltaTx1;
                    rawTodayTraffic = rawTodayTraffic + (cTotal);
                }
            }

        }

        // Same calculation for mobile, against the snapshots stored under "appstrafficgsm".
        if (isMobile && result != 2) {
            String tag = "appstrafficgsm";
            SharedPrefs appPrefs = new SharedPrefs(context, tag);

            AppTrafficUnit appRef = (AppTrafficUnit) appPrefs.getObject(Integer.toString(uid), AppTrafficUnit.class);
            // The counters read are the same as in the Wi-Fi branch; only the stored snapshot they
            // are compared with differs.
            long valueTx = NetworkUsageMonitor.getInstance().getAppTxTraffic(uid, context);
            long valueRx = NetworkUsageMonitor.getInstance().getAppRxTraffic(uid, context);

            if (appRef != null) {
                long previousTx = appRef.getValueSent();
                long previousRx = appRef.getValueReceived();
                long deltaTx = valueTx - previousTx;
                long deltaRx = valueRx - previousRx;
                long cTotal = deltaRx + deltaTx;
                rawTodayTraffic = rawTodayTraffic + (cTotal);
            }

            if (packageNames != null && packageNames[0].equals("com.google.android.youtube")) {

                AppTrafficUnit appRef1 = (AppTrafficUnit) appPrefs.getObject(Integer.toString(1013), AppTrafficUnit.class);
                long valueTx1 = NetworkUsageMonitor.getInstance().getAppTxTraffic(1013, context);
                long valueRx1 = NetworkUsageMonitor.getInstance().getAppRxTraffic(1013, context);


                if (appRef1 != null) {
                    long previousTx1 = appRef1.getValueSent();
                    long previousRx1 = appRef1.getValueReceived();
                    long deltaTx1 = valueTx1 - previousTx1;
                    long deltaRx1 = valueRx1 - previousRx1;
                    long cTotal = deltaRx1 + deltaTx1;
                    rawTodayTraffic = cTotal + rawTodayTraffic;
                }
            }

        }

        Cursor cursor = null;

        ArrayList<Double> weekList = new ArrayList<Double>();
        try {
            // The date range runs from six days ago to today as yyyy-MM-dd strings, which compare
            // correctly as text in both SQL and compareTo.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            Calendar calendar1 = new GregorianCalendar();
            calendar1.setTime(date);
            // calendar1 is later stepped forward one day at a time to walk the seven days in
            // order.
            calendar1.add(Calendar.DATE, -6);
            String previousDate = dateFormat.format(calendar1.getTime());


            Calendar calendar2 = new GregorianCalendar();
            calendar2.setTime(date);
            String nowDate = dateFormat.format(calendar2.getTime());

            AppTrafficDao trafficDao = new AppTrafficDao(context.getApplicationContext());
            String sql = "";

            // YouTube rows are summed together with those of uid 1013 per day; other apps use
            // their own uid only.
            if (packageNames != null && packageNames[0].equals("com.google.android.youtube")) {
                // Selection 0 or 3 takes all types, 1 only "M" rows and 2 only "W" rows; any other
                // value runs no query and leaves the cursor null.
                if (result == 0 || result == 3) {
                    sql = "SELECT sum(valuesent), sum(valuerec), updstmp FROM Apptraffic WHERE key = \"D\" and updstmp between '" + previousDate + "' AND '" + nowDate + "' and uid in (" + uid + "," + 1013 + ") GROUP BY updstmp ORDER BY updstmp asc";
                    cursor = trafficDao.rawQuery2(sql);
                } else if (result == 1) {
                    sql = "SELECT sum(valuesent), sum(valuerec), updstmp FROM Apptraffic WHERE key = \"D\" and type=\"M\" and updstmp between '" + previousDate + "' AND '" + nowDate + "' and uid in (" + uid + "," + 1013 + ") GROUP BY updstmp ORDER BY updstmp asc";
                    cursor = trafficDao.rawQuery2(sql);
                } else if (result == 2) {
                    sql = "SELECT sum(valuesent), sum(valuerec), updstmp FROM Apptraffic WHERE key = \"D\" and type=\"W\" and updstmp between '" + previousDate + "' AND '" + nowDate + "' and uid in (" + uid + "," + 1013 + ") GROUP BY updstmp ORDER BY updstmp asc";
                    cursor = trafficDao.rawQuery2(sql);
                }

            } else {

                if (result == 0 || result == 3) {
                    sql = "SELECT sum(valuesent), sum(valuerec), updstmp FROM Apptraffic WHERE key = \"D\" and updstmp between '" + previousDate + "' AND '" + nowDate + "' and uid=\"" + uid + "\" GROUP BY updstmp ORDER BY updstmp asc";
                    cursor = trafficDao.rawQuery2(sql);
                } else if (result == 1) {
                    sql = "SELECT sum(valuesent), sum(valuerec), updstmp FROM Apptraffic WHERE key = \"D\" and type=\"M\" and updstmp between '" + previousDate + "' AND '" + nowDate + "' and uid=\"" + uid + "\" GROUP BY updstmp ORDER BY updstmp asc";
                    cursor = trafficDao.rawQuery2(sql);
                } else if (result == 2) {
                    sql = "SELECT sum(valuesent), sum(valuerec), updstmp FROM Apptraffic WHERE key = \"D\" and type=\"W\" and updstmp between '" + previousDate + "' AND '" + nowDate + "' and uid=\"" + uid + "\" GROUP BY updstmp ORDER BY updstmp asc";
                    cursor = trafficDao.rawQuery2(sql);
                }
            }


            Calendar todayCal = new GregorianCalendar();
            todayCal.setTime(date);
            String todayDate = dateFormat.format(todayCal.getTime());

            if (cursor != null) {
                // Rows come one per date in ascending order; for each row the inner loop writes
                // zeros for skipped dates until it reaches the row's date. Rows for six and two
                // days ago give 0, value, 0, 0, value, five entries; days after the last row are
                // not filled.
                while (cursor.moveToNext()) {

                    long valueSent = cursor.getLong(0);
                    long valueRec = cursor.getLong(1);
                    String updstmp = cursor.getString(2);

                    double val1 = valueSent + valueRec;

                    //take as zero if data is missing for a date
                    for (int i = 0; i < 7; i++) {
                        // A match adds the row's sum, plus today's live delta when the row is
                        // today and that delta is positive, then moves to the next day and waits
                        // for the next row.
                        if (previousDate.compareTo(updstmp) == 0) {
                            //today's data
                            if ((todayDate.compareTo(updstmp) == 0) && (rawTodayTraffic > 0)) {
                                weekList.add((val1 + rawTodayTraffic));
                            } else {
                                weekList.add((val1));
                            }

                            calendar1.add(Calendar.DATE, 1);
                            previousDate = dateFormat.format(calendar1.getTime());
                            break;
                        } else {
                            // A skipped day that is today still gets the positive live delta
                            // instead of zero.
                            if (todayDate.compareTo(previousDate) == 0 && rawTodayTraffic > 0) {
                                weekList.add((double) rawTodayTraffic);
                            } else {
                                weekList.add(Double.parseDouble("0"));
                            }
                            calendar1.add(Calendar.DATE, 1);
                            previousDate = dateFormat.format(calendar1.getTime());
                        }
                    }

                }
            }

            // With no stored rows at all, a positive live delta becomes the single entry;
            // otherwise the list stays empty.
            if (weekList.size() == 0 && rawTodayTraffic > 0) {
                weekList.add((double) rawTodayTraffic);
            }

        } finally {

            // The cursor is closed in finally, also when a query or a date step throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return weekList;
    }

    /**
     * Returns seven mobile values: six stored days from six days ago to yesterday, then today's
     * live value from the mobile entity.
     */
    public ArrayList<Double> getMobileDailyTraffic() {

        Cursor cursor = null;

        ArrayList<Double> weekList = new ArrayList<Double>();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            Calendar calendar1 = new GregorianCalendar();
            calendar1.setTime(date);
            calendar1.add(Calendar.DATE, -6);
            String previousDate = dateFormat.format(calendar1.getTime());

            Calendar calendar2 = new GregorianCalendar();
            calendar2.setTime(date);
            // The query stops at yesterday because today's figure comes from the entity, not from
            // the table.
            calendar2.add(Calendar.DATE, -1);
            String nowDate = dateFormat.format(calendar2.getTime());


            HashMap<String, String> map = new HashMap<String, String>();

            TrafficDaoImpl trafficDao = new TrafficDaoImpl(context.getApplicationContext());
            // Only DAY_TRAFFIC rows of type M in the range are read.
            cursor = trafficDao.queryTraffic("key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp between '" + previousDate + "' AND '" + nowDate + "' ORDER BY updstmp asc");
            while (cursor.moveToNext()) {
                // Type is read from the column index given by getWeekCode, value from column 2 and
                // date from column 3.
                String type = cursor.getString(TrafficDaoImpl.getWeekCode());
                String value = cursor.getString(2);
                String updstmp = cursor.getString(3);
                if (type != null && type.compareTo("M") == 0) {
                    // A second row for the same date overwrites the first in the map.
                    map.put(updstmp, value);
                }
            }


            // Six passes walk from six days ago to yesterday; a date without a row gives 0.
            for (int i = 0; i < 6; i++) {

                double mobile = 0;
                String mobileString = map.get(previousDate);
                if (mobileString != null) {
                    // The stored value must parse as a number; a NumberFormatException leaves the
                    // method after the cursor is closed.
                    mobile = Double.parseDouble(mobileString);
                }

                double val1 = mobile + 0;


                weekList.add(val1);

                calendar1.add(Calendar.DATE, 1);
                previousDate = dateFormat.format(calendar1.getTime());

            }
            // Today's mobile traffic from the entity is always the seventh entry, so the list has
            // seven entries whenever the method returns.
            TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
            IEntity ent = database.getMobileEntity();
            double entTodayTraffic = ent.getDayTraffic();
            double val1 = entTodayTraffic;
            weekList.add(val1);

        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return weekList;
    }

    /**
     * Same as getMobileDailyTraffic for Wi-Fi: six stored days from type W rows, then today's
     * value from the Wi-Fi entity.
     */
    public ArrayList<Double> getWifiDailyTraffic() {

        Cursor cursor = null;

        ArrayList<Double> weekList = new ArrayList<Double>();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            Calendar calendar1 = new GregorianCalendar();
            calendar1.setTime(date);
            calendar1.add(Calendar.DATE, -6);
            String previousDate = dateFormat.format(calendar1.getTime());

            Calendar calendar2 = new GregorianCalendar();
            calendar2.setTime(date);
            calendar2.add(Calendar.DATE, -1);
            // Ends at yesterday, as today's figure is taken from the entity.
            String nowDate = dateFormat.format(calendar2.getTime());


            HashMap<String, String> map = new HashMap<String, String>();
            TrafficDaoImpl trafficDao = new TrafficDaoImpl(context.getApplicationContext());
            cursor = trafficDao.queryTraffic("key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp between '" + previousDate + "' AND '" + nowDate + "' ORDER BY updstmp asc");

            while (cursor.moveToNext()) {
                String type = cursor.getString(TrafficDaoImpl.getWeekCode());
                String value = cursor.getString(2);
                String updstmp = cursor.getString(3);
                // A later row for the same date replaces an earlier one in the map.
                if (type != null && type.compareTo("W") == 0) {
                    map.put(updstmp, value);
                }
            }


            // Dates with no row give 0, so the list always holds six stored values before today's.
            for (int i = 0; i < 6; i++) {

                double wifi = 0;
                String wifiString = map.get(previousDate);
                if (wifiString != null) {
                    wifi = Double.parseDouble(wifiString);
                }

                double val1 = 0 + wifi;

                weekList.add(val1);

                calendar1.add(Calendar.DATE, 1);
                previousDate = dateFormat.format(calendar1.getTime());

            }
            TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
            // Today's Wi-Fi traffic is appended last, giving seven entries.
            IEntity ent = database.getWifiEntity();
            double entTodayTraffic = ent.getDayTraffic();
            double val1 = entTodayTraffic;
            weekList.add(val1);

        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return weekList;

    }

    /**
     * Returns mobile, Wi-Fi and, when the hotspot setting is "Y", hotspot lists, each holding the
     * current month including today at index 0 and the previous month at index 1.
     */
    public ArrayList<ArrayList> getMonthlyTraffic() {
        ArrayList<ArrayList> totalMonthTraffic = new ArrayList<ArrayList>();
        Cursor cursor = null;

        ArrayList<Double> mobileMonthTraffic = new ArrayList<Double>();
        ArrayList<Double> wifiMonthTraffic = new ArrayList<Double>();
        ArrayList<Double> hotspotMonthTraffic = new ArrayList<Double>();
        // These preferences are read through ActivityHolder.activity rather than the context
        // field.
        SharedPrefs prefs = new SharedPrefs(ActivityHolder.activity);
        String hotspotName = prefs.getString("KHN");
        // The hotspot name is trimmed and lower-cased before it is compared with the stored type
        // values.
        hotspotName = hotspotName.trim().toLowerCase();
        String hotspotEnabled = prefs.getString("KHE");

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            Calendar calendar1 = new GregorianCalendar();
            calendar1.setTime(date);
            // start is the first day of the current month.
            calendar1.set(Calendar.DAY_OF_MONTH, 1);
            String start = dateFormat.format(calendar1.getTime());
            Calendar calendar2 = new GregorianCalendar();
            calendar2.set(Calendar.DAY_OF_MONTH, 1);
            // getMonth is zero-based and the calendar is lenient, so in January the month -1 rolls
            // back to December of the previous year; end is then the first day of the previous
            // month.
            calendar2.set(Calendar.MONTH, date.getMonth() - 1);
            dateFormat.format(calendar2.getTime());

            calendar2.set(Calendar.DAY_OF_MONTH, 1);
            String end = dateFormat.format(calendar2.getTime());

            TrafficDaoImpl trafficDao = new TrafficDaoImpl(context.getApplicationContext());
            Calendar yesterdayCal = new GregorianCalendar();
            yesterdayCal.setTime(date);
            yesterdayCal.add(Calendar.DATE, -1);
            String yesterday = dateFormat.format(yesterdayCal.getTime());

            // Current month runs from start up to yesterday; on the first of the month yesterday
            // falls before start, so no rows match and only today's figures are used.
            String sql = "SELECT SUM(VALUE), type FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + start + "' and updstmp <='" + yesterday + "' GROUP BY TYPE ";

            cursor = trafficDao.rawQuery3(sql);

            while (cursor.moveToNext()) {
                String value = String.valueOf(cursor.getLong(0));
                String typeKey = cursor.getString(1);

                // Each network's month sum gets today's live traffic added, from the mobile or
                // Wi-Fi entity.
                if (typeKey != null && typeKey.compareTo("M") == 0) {
                    TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
                    IEntity ent = database.getMobileEntity();
                    double entTodayTraffic = ent.getDayTraffic();
                    mobileMonthTraffic.add(Double.parseDouble(value) + entTodayTraffic);
                } else if (typeKey != null && typeKey.compareTo("W") == 0) {
                    TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
                    IEntity ent = database.getWifiEntity();
                    double tmp = ent.getDayTraffic();
                    wifiMonthTraffic.add(Double.parseDouble(value) + tmp);
                } else if (typeKey != null && typeKey.compareTo(hotspotName) == 0 && hotspotEnabled.equals("Y")) {
                    TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
                    IEntity ent = database.getWifiEntity();
                    double hotspotTmp = ent.getHotspotToday();
                    hotspotMonthTraffic.add(Double.parseDouble(value) + hotspotTmp);
                }
            }

            // A network with no rows this month still gets today's figure as its first entry, so
            // index 0 always holds the current month.
            if (mobileMonthTraffic.isEmpty()) {
                TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
                IEntity ent = database.getMobileEntity();
                double entTodayTraffic = ent.getDayTraffic();
                mobileMonthTraffic.add(entTodayTraffic);
            }

            if (wifiMonthTraffic.isEmpty()) {
                TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
                IEntity ent = database.getWifiEntity();
                double tmp = ent.getDayTraffic();
                wifiMonthTraffic.add(tmp);
            }

            if (hotspotMonthTraffic.isEmpty() && hotspotEnabled.equals("Y")) {
                TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
                IEntity ent = database.getWifiEntity();
                double hotspotTmp = ent.getHotspotToday();
                hotspotMonthTraffic.add(hotspotTmp);
            }


            // The first cursor is closed before the variable is reused, as finally only sees the
            // last cursor.
            if (!cursor.isClosed()) {
                cursor.close();
            }
            cursor = null;
            // Previous month is the half-open range from end up to but not including start.
            sql = "SELECT SUM(VALUE), type FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + end + "' and updstmp <'" + start + "' GROUP BY TYPE";
            cursor = trafficDao.rawQuery3(sql);
            while (cursor.moveToNext()) {
                String value = String.valueOf(cursor.getLong(0));
                String typeKey = cursor.getString(1);

                if (typeKey != null && typeKey.compareTo("M") == 0) {
                    mobileMonthTraffic.add(Double.parseDouble(value));
                } else if (typeKey != null && typeKey.compareTo("W") == 0) {
                    wifiMonthTraffic.add(Double.parseDouble(value));
                } else if (typeKey != null && typeKey.compareTo(hotspotName) == 0 && hotspotEnabled.equals("Y")) {
                    hotspotMonthTraffic.add(Double.parseDouble(value));
                }
            }

            // A list with only the current month is padded with 0.0 so index 1 always exists; the
            // hotspot list is padded only when enabled.
            if (mobileMonthTraffic.size() == 1) {
                mobileMonthTraffic.add(0.0);
            }
            if (wifiMonthTraffic.size() == 1) {
                wifiMonthTraffic.add(0.0);
            }

            if (hotspotMonthTraffic.size() == 1 && hotspotEnabled.equals("Y")) {
                hotspotMonthTraffic.add(0.0);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Mobile is always first and Wi-Fi second; the hotspot list is added only when the hotspot
        // setting is "Y", so callers get two or three lists.
        totalMonthTraffic.add(mobileMonthTraffic);
        totalMonthTraffic.add(wifiMonthTraffic);
        if (hotspotEnabled.equals("Y")) {
            totalMonthTraffic.add(hotspotMonthTraffic);
        }
        return totalMonthTraffic;
    }

    /**
     * Returns two single-value lists, mobile then Wi-Fi, each holding all stored traffic up to
     * yesterday plus today's live figure from the matching entity.
     */
    public ArrayList<ArrayList> getSummaryTraffic() {

        Cursor cursor = null;

        ArrayList<Double> mobileSummaryTraffic = new ArrayList<Double>();
        ArrayList<Double> wifiSummaryTraffic = new ArrayList<Double>();

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            TrafficDaoImpl trafficDao = new TrafficDaoImpl(context.getApplicationContext());

            Calendar yesterdayCal = new GregorianCalendar();
            yesterdayCal.setTime(date);
            yesterdayCal.add(Calendar.DATE, -1);
            String yesterday = dateFormat.format(yesterdayCal.getTime());


            // Sums every stored day up to yesterday per type, dropping rows whose type is null.
            cursor = trafficDao.rawQuery3("SELECT SUM(VALUE), type FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" AND updstmp<='" + yesterday + "' GROUP BY TYPE HAVING TYPE NOT NULL");
            while (cursor.moveToNext()) {

                String typeKey = cursor.getString(1);
                String value = String.valueOf(cursor.getLong(0));

                // Types other than M and W, such as hotspot names, are ignored here.
                if (typeKey != null && typeKey.compareTo("M") == 0) {
                    TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
                    IEntity ent = database.getMobileEntity();
                    double entTodayTraffic = ent.getDayTraffic();
                    mobileSummaryTraffic.add(Double.parseDouble(value) + entTodayTraffic);
                } else if (typeKey != null && typeKey.compareTo("W") == 0) {
                    TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
                    IEntity ent = database.getWifiEntity();
                    double tmp = ent.getDayTraffic();
                    wifiSummaryTraffic.add(Double.parseDouble(value) + tmp);
                }
            }

            // With no stored mobile rows the list holds today's figure alone, so neither list is
            // ever empty.
            if (mobileSummaryTraffic.isEmpty()) {

                TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
                IEntity ent = database.getMobileEntity();
                double entTodayTraffic = ent.getDayTraffic();
                mobileSummaryTraffic.add(entTodayTraffic);
            }

            if (wifiSummaryTraffic.isEmpty()) {
                TrafficPreferences database = PreferencesHolder.getDatabase(context.getApplicationContext());
                IEntity ent = database.getWifiEntity();
                double tmp = ent.getDayTraffic();
                wifiSummaryTraffic.add(tmp);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        ArrayList<ArrayList> total = new ArrayList<ArrayList>();

        // Mobile first, Wi-Fi second, matching the order of getMonthlyTraffic.
        total.add(mobileSummaryTraffic);
        total.add(wifiSummaryTraffic);

        return total;
    }
}
