/*
 * Owns the connectivity, screen and package receivers and the disconnect accounting they trigger.
 * The constructor builds the store, the settings and the three receivers into static fields and
 * registers them on the application context. ConnectivityChangeReceiver saves byte baselines and
 * sets "MS" or "WS" to "C". handleMobileDisconnect and handleWifiDisconnect then fold the current
 * counters into stored totals, log any positive session delta and reset the baselines and status
 * to "D". They then trim stored data and refresh the app. unregisterReceivers undoes the
 * registration.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.elreNia.base.Type;
import com.elreNia.service.MobileCounterReceiver;
import com.elreNia.service.RunningService;

public final class TrafficTracker {
    /**
     * When true at the end of unregisterReceivers, the counter alarm is also cancelled.
     */
    public static boolean	pendingRefresh	= false;
    /**
     * Set by registerReceivers once all receivers are registered, set again at the start of
     * unregisterReceivers and cleared at its end.
     */
    public static boolean	receiversBusy	= false;

    /**
     * Receivers are held statically so unregisterReceivers can reach them; each is nulled once it
     * has been handled.
     */
    private static BroadcastReceiver packageReceiver;

    private static BroadcastReceiver screenReceiver;

    private static BroadcastReceiver connectivityReceiver;

    TrafficManager app;
    /**
     * Static so the receivers can call TrafficTracker.mobileCounterReceiver to schedule updates;
     * each new tracker replaces it.
     */
    static MobileCounterReceiver mobileCounterReceiver;
    private TrafficPreferences	usageSettings;
    /**
     * Store read and written by all three receivers and both disconnect handlers.
     */
    SharedPrefs     store;
    /**
     * Mobile subtype name saved by ConnectivityChangeReceiver on connect and used as the label of
     * the mobile session log entry.
     */
    String          networkSubtype	= "";

    /**
     * Creates a new instance of TrafficTracker class.
     * 
     * @param hook Root application.
     */
    public TrafficTracker(TrafficManager hook) {
        app = hook;
        // Reads the static TrafficManager.context, so that context must be set before a tracker is
        // built.
        usageSettings = PreferencesHolder.getDatabase(TrafficManager.context.getApplicationContext());

        store = new SharedPrefs(TrafficManager.context.getApplicationContext());
        mobileCounterReceiver = new MobileCounterReceiver();
        packageReceiver = new PackageAddedReceiver(this);
        screenReceiver = new ScreenStateReceiver(this);
        connectivityReceiver = new ConnectivityChangeReceiver(this);

        // Registration comes last because it needs the receivers created just above.
        registerReceivers(TrafficManager.context.getApplicationContext());
    }

    /**
     * Handles the disconnect broadcast intent of connectivity change
     * event for mobile network. Analyzes the traffic transferred by
     * the user while the connection was active.
     * 
     * @param network Network info from the event, may be null.
     */
    public final void handleMobileDisconnect(final NetworkInfo network, final Context context) {
        if (network == null) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
        } else {
            network.getSubtypeName().toUpperCase();
        }

        String isStartup = store.getString("ISK");

        // Accounting runs only while "MS" is "C" and "ISK" is not "Y". "ISK" is set when Wi-Fi
        // comes up over an active mobile session, and the next mobile connect clears it.
        if (store.getString("MS").compareTo("C") == 0 && !isStartup.equals("Y")) {
            MobileCounterReceiver.cancelAlarm();

            long TX = NetworkUsageMonitor.getInstance().getMobileTxTraffic(context);
            long RX = NetworkUsageMonitor.getInstance().getMobileRxTraffic(context);
            long theCurrent = TX + RX;
            long theTotal = PreferencesHolder.getDatabase(context).getMobileSentTotal();

            // Each reading is raised to at least its stored total, so totals never shrink: with a
            // stored total of 800 and a reading of 500, the total stays 800.
            if (theCurrent < theTotal) {
                theCurrent = theTotal;
            }

            final long rxCounter;
            final long txCounter;
            rxCounter = PreferencesHolder.getDatabase(context).getMobileRxTotal();
            txCounter = PreferencesHolder.getDatabase(context).getMobileTxTotal();

            if (TX < txCounter) {
                TX = txCounter;
            }

            if (RX < rxCounter) {
                RX = rxCounter;
            }

            PreferencesHolder.getDatabase(context).setMobileTxTotal(TX);
            PreferencesHolder.getDatabase(context).setMobileRxTotal(RX);

            PreferencesHolder.getDatabase(context).setMobileSentTotal(theCurrent);

            // Only when the recorder reports an update is TrafficUpdater.extraTransfer taken as
            // the session delta; otherwise delta stays 0.
            boolean b_update = app.recorder.updateMobileTraffic(true, usageSettings.getMobileEntity());

            int delta = 0;

            if (b_update) {
                delta = TrafficUpdater.extraTransfer;

                UsageUnits.toSizeUnitRounded(delta);

                // A positive delta is logged under "M" with the subtype saved at connect. Then
                // extraTransfer is zeroed and the RX and TX counters move to the current readings.
                if (delta > 0) {
                    if (store.getString("SRD").compareTo("Y") == 0) {
                        CounterLogger.getInstance(context);
                        CounterLogger.log(String.valueOf(delta), "M", this.networkSubtype);
                    } else {
                        CounterLogger.getInstance(context);
                        CounterLogger.log(String.valueOf(delta), "M", this.networkSubtype);
                    }

                    TrafficUpdater.extraTransfer = 0;
                    PreferencesHolder.getDatabase(context).setMobileRxCounter(RX);
                    PreferencesHolder.getDatabase(context).setMobileTxCounter(TX);

                    PreferencesHolder.getDatabase(context).setMobileSentTotal(0);

                    // The next start is a fresh combined reading, falling back to theCurrent when
                    // that reading is zero or negative.
                    final long afterTransaction = NetworkUsageMonitor.getInstance().getMobileTxTraffic(context) + NetworkUsageMonitor.getInstance().getMobileRxTraffic(context);
                    if (afterTransaction > 0) {
                        PreferencesHolder.getDatabase(context).setMobileSentStart(afterTransaction);
                    } else {
                        PreferencesHolder.getDatabase(context).setMobileSentStart(theCurrent);
                    }
                }
            }

            // The session ends whether or not anything was logged. "MS" becomes "D", so the next
            // mobile connect reruns baseline setup, and the totals and "TCV" values are zeroed.
            store.putString("MS", "D"); // set down
            store.putString("KISR", "N"); // set non roaming

            PreferencesHolder.getDatabase(context).setMobileRxTotal(0);
            PreferencesHolder.getDatabase(context).setMobileTxTotal(0);

            PreferencesHolder.getDatabase(context).setMobileSentTotal(0);

            store.putLong("TCVST", 0);
            store.putLong("TCVT", 0);
            store.putLong("TCVSR", 0);
            store.putLong("TCVR", 0);

            int currentapiVersion = Build.VERSION.SDK_INT;

            // Trimming is skipped when app is null; trimAppTraffic also needs a platform level
            // above ECLAIR_MR1.
            if(app != null) {
                TrafficManager.trimLogs();
                if (currentapiVersion > Build.VERSION_CODES.ECLAIR_MR1) {
                    TrafficManager.trimAppTraffic();
                }
            }

            // The type update carries the "KITH" flag and the delta as text, so it must run before
            // "KITH" is reset to "N" below.
            if (currentapiVersion > Build.VERSION_CODES.ECLAIR_MR1) {
                // set type update
                app.recorder.startTypeUpdateWithIds(Type.MOBILE, store.getString("KITH"), String.valueOf(delta), "Y");
            }

            store.putString("KITH", "N"); // set non ishotspot
            store.putLong("KMAS", 0l);

            // Stops the SpeedMonitor started on connect when "KNBL" is 6, leaving the object in
            // place for the next start.
            final int launcherType = store.getInt("KNBL");
            if (launcherType == 6) {
                if (RunningService.getInstance().dataManager.updater != null) {
                    RunningService.getInstance().dataManager.updater.stop();
                }
            }
            app.getRefresher(context).refresh();
        }
    }

    /**
     * Handles the disconnect broadcast intent of connectivity change
     * event for wifi network. Analyzes the traffic transferred by
     * the user while the connection was active.
     */
    public final void handleWifiDisconnect(final Context context) {
        // Read before the status check; it is later stored as the next start when a delta is
        // logged.
        long theCurrent = NetworkUsageMonitor.getInstance().getTotalBytes(context);

        String isWifiEnabled = store.getString("WS");

        // Runs while "WS" is unset or "C". After it writes "D", further disconnect broadcasts do
        // nothing until the next connect setup.
        if (isWifiEnabled.compareTo("") == 0 || isWifiEnabled.compareTo("C") == 0) {
            MobileCounterReceiver.cancelAlarm();

            long theTotal = PreferencesHolder.getDatabase(context).getWifiSentTotal();

            if (theCurrent < theTotal) {
                theCurrent = theTotal;
            }

            PreferencesHolder.getDatabase(context).setWifiSentTotal(theCurrent);

            String ssid = store.getString("KHON");

            // Falls back to the current SSID when none was saved at connect, with the same null
            // and "null" checks.
            if (ssid.equals("")) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                ssid = wifi.getConnectionInfo().getSSID(); // 1st loaded ssid
                if (ssid != null && !ssid.equals("null")) {
                    store.putString("KHON", ssid);
                }
            }

            final boolean b_update = app.recorder.updateWifiTraffic(true, usageSettings.getWifiEntity());

            long delta = 0;

            if (b_update) {
                // The delta is the stored session total minus the start saved at connect: a total
                // of 5000 and a start of 3000 give 2000.
                delta = PreferencesHolder.getDatabase(context).getWifiSentTotal() - PreferencesHolder.getDatabase(context).getWifiSentStart();
                UsageUnits.toSizeUnitRounded(delta);

                if (delta > 0) {
                    String moddiedssid = ssid;
                    // Long SSIDs are shortened for the log: a 12-character name keeps its first 8
                    // characters plus "...", while one of 10 or fewer characters is logged whole.
                    if (moddiedssid != null && moddiedssid.length() > 10) {
                        moddiedssid = moddiedssid.substring(0, 8) + "...";
                    }

                    CounterLogger.getInstance(context);
                    CounterLogger.log(String.valueOf(delta), "W", moddiedssid);

                    // After logging, the current reading becomes the next start, the session total
                    // is zeroed and the saved SSID is cleared for the next network.
                    PreferencesHolder.getDatabase(context).setWifiSentStart(theCurrent);
                    PreferencesHolder.getDatabase(context).setWifiSentTotal(0);
                    store.putString("KHON", "");
                }
            }

            // Status becomes "D" even when nothing was logged, so the next Wi-Fi connect reruns
            // baseline setup.
            store.putString("WS", "D"); // set down

            int currentapiVersion = Build.VERSION.SDK_INT;
            if(app != null) {
                TrafficManager.trimLogs();
                if (currentapiVersion > Build.VERSION_CODES.ECLAIR_MR1) {
                    TrafficManager.trimAppTraffic();
                }
            }
            // set type update

            if (currentapiVersion > Build.VERSION_CODES.ECLAIR_MR1) {
                // Unlike the mobile case, an empty string is passed in place of a hotspot flag.
                app.recorder.startTypeUpdateWithIds(Type.WIFI, "", String.valueOf(delta), "Y");
            }

            store.putLong("KMAS", 0l);

            final int launcherType = store.getInt("KNBL");
            if (launcherType == 6) {
                if (RunningService.getInstance().dataManager.updater != null) {
                    RunningService.getInstance().dataManager.updater.stop();
                }
            }
            app.getRefresher(context).refresh();
        }
    }

    /**
     * Unregisters all receivers.
     * 
     * @param context Root application context.
     */
    public final synchronized void unregisterReceivers(final Context context) {
        // Each receiver is unregistered on its own. An IllegalArgumentException is ignored and the
        // field is nulled in finally, so a repeated call skips receivers already handled.
        receiversBusy = true;
        if (connectivityReceiver != null) {
            try {
                context.unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException ignore) {
                /* Receiver was never registered. */
            } finally {
                connectivityReceiver = null;
            }
        }
        if (screenReceiver != null) {
            try {
                context.unregisterReceiver(screenReceiver);
            } catch (IllegalArgumentException ignore) {
                /* Receiver was never registered. */
            } finally {
                screenReceiver = null;
            }
        }

        if (packageReceiver != null) {
            try {
                context.unregisterReceiver(packageReceiver);
            } catch (IllegalArgumentException ignore) {
                /* Receiver was never registered. */
            } finally {
                packageReceiver = null;
            }
        }
        receiversBusy = false;
        // The alarm is cancelled only if pendingRefresh is true once all receivers are released.
        if (pendingRefresh) {
            MobileCounterReceiver.cancelAlarm();
        }
    }

    /**
     * Registers new ones.
     * 
     * @param context Root application context.
     */
    private synchronized void registerReceivers(final Context context) {
        // Registers on the context the constructor passes; the screen receiver is registered
        // twice, once for each screen action.
        IntentFilter connectionFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        context.registerReceiver(connectivityReceiver, connectionFilter);
        IntentFilter screenOnFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        context.registerReceiver(screenReceiver, screenOnFilter);

        IntentFilter screenOffFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        context.registerReceiver(screenReceiver, screenOffFilter);

        IntentFilter iF = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        iF.addAction("android.intent.action.PACKAGE_ADDED");
        // The package data scheme is needed because PACKAGE_ADDED broadcasts carry a package: URI,
        // and a filter with no data scheme does not match intents that carry data.
        iF.addDataScheme("package");
        context.registerReceiver(packageReceiver, iF);
        receiversBusy = true;
    }
}
