/*
 * Reacts to connectivity broadcasts for a TrafficTracker. It sorts each network into a Wi-Fi group
 * or a mobile group by type, then runs connect-time setup or hands off to the tracker's disconnect
 * handlers. The tracker's store holds the state shared with those handlers: "WS" and "MS" hold
 * each group's status. Setup writes "C" and the disconnect handlers write "D", so baseline setup
 * runs once per connection however many connect broadcasts arrive. Setup saves byte baselines,
 * arms the counter alarms, starts a type update, may start the SpeedMonitor and refreshes the app.
 * handleWifiDisconnect and handleMobileDisconnect later read those baselines.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.elreNia.base.Type;
import com.elreNia.service.MobileCounterReceiver;
import com.elreNia.service.RunningService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class ConnectivityChangeReceiver extends BroadcastReceiver {

    /**
     * Reference to the tracker.
     */
    final TrafficTracker tracker;

    /**
     * Creates a new instance of ConnectivityChangeReceiver class.
     * 
     * @param parent TrafficTracker.
     */
    ConnectivityChangeReceiver(final TrafficTracker parent) {
        super();

        this.tracker = parent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The broadcast's "networkInfo" extra names the network that changed. When it is absent,
        // the active network is used instead. If that is also null, neither branch below runs and
        // the broadcast is ignored.
        NetworkInfo network = ((NetworkInfo) intent.getParcelableExtra("networkInfo"));
        if (network == null) {
            network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        }

        // Types counted as mobile; a network whose type is in neither list is ignored.
        List<Integer> mTypes = new ArrayList<Integer>();
        mTypes.add(ConnectivityManager.TYPE_MOBILE);
        mTypes.add(ConnectivityManager.TYPE_MOBILE_HIPRI);
        mTypes.add(ConnectivityManager.TYPE_MOBILE_DUN);
        mTypes.add(ConnectivityManager.TYPE_MOBILE_SUPL);

        // Types that take the Wi-Fi path below, which is tested first, including WiMAX and the
        // numeric type added last.
        List<Integer> wTypes = new ArrayList<Integer>();
        wTypes.add(ConnectivityManager.TYPE_WIFI);
        wTypes.add(ConnectivityManager.TYPE_WIMAX);
        wTypes.add(17);

        if (network != null && wTypes.contains(network.getType())) {

            // CONNECTING is handled like CONNECTED, so setup may run before the link is fully up.
            // SUSPENDED and UNKNOWN states match neither test on this path and do nothing.
            if (network.getState() == NetworkInfo.State.CONNECTED || network.getState() == NetworkInfo.State.CONNECTING) {
                String isWifiEnabled = tracker.store.getString("WS");
                String mobileStatus = tracker.store.getString("MS");

                // When Wi-Fi comes up while "MS" still shows mobile as "C" and "ISKE" is "Y",
                // "ISK" is set to "Y". handleMobileDisconnect then skips its accounting for the
                // mobile drop that follows, until the next mobile connect resets "ISK" to "N".
                if (mobileStatus.compareTo("C") == 0) {
                    String isKillEnabled = tracker.store.getString("ISKE");
                    if (isKillEnabled.equals("Y")) {
                        tracker.store.putString("ISK", "Y");
                    }
                }

                // Clears "KTSE" and re-arms the update, midnight and daily-plan alarms on every
                // connect broadcast, even when the baseline setup below is skipped.
                tracker.store.putInt("KTSE", 0);

                TrafficTracker.mobileCounterReceiver.scheduleUpdate(context);

                MobileCounterReceiver.scheduleMidnight(context);

                MobileCounterReceiver.scheduleDailyPlan(context);

                // Baseline setup runs only when "WS" is unset or "D". Once it stores "C", repeated
                // connect broadcasts skip it until handleWifiDisconnect writes "D" again.
                if (isWifiEnabled.compareTo("") == 0 || isWifiEnabled.compareTo("D") == 0) {
                    tracker.store.putString("WS", "C"); // set up
                    long current = NetworkUsageMonitor.getInstance().getTotalBytes(context);
                    long sent = PreferencesHolder.getDatabase(context).getWifiSentStart();
                    // The stored Wi-Fi start is replaced only when the reading has grown by more
                    // than 20 or has dropped below it. For a stored 1000, a reading of 1015 keeps
                    // 1000, while 1500 or 400 replaces it. handleWifiDisconnect later subtracts
                    // this start from the session total to get the logged delta.
                    if (current > sent + 20 || current < sent) {
                        PreferencesHolder.getDatabase(context).setWifiSentStart(current);
                    }
                    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    // The SSID is saved under "KHON" so handleWifiDisconnect can label the session
                    // log entry. A null SSID or the literal text "null" leaves any earlier value
                    // in place.
                    String ssid = wifi.getConnectionInfo().getSSID();
                    if (ssid != null && !ssid.equals("null")) {
                        tracker.store.putString("KHON", ssid);
                    }

                    // Type updates start only on platform levels above ECLAIR_MR1.
                    int currentapiVersion = Build.VERSION.SDK_INT;

                    // set type update

                    if (currentapiVersion > Build.VERSION_CODES.ECLAIR_MR1) {
                        tracker.app.recorder.startTypeUpdate(Type.WIFI, context);
                    }

                    // With "KNBL" equal to 6, the SpeedMonitor held by RunningService is started,
                    // or created first when none exists; one already running is left alone. The
                    // disconnect handlers and the screen-off path stop it again.
                    final int launcherType = tracker.store.getInt("KNBL");
                    if (launcherType == 6) {
                        if (RunningService.getInstance().dataManager.updater != null) {
                            if (!(RunningService.getInstance().dataManager.updater.running)) {
                                RunningService.getInstance().dataManager.updater.start();
                            }
                        } else {
                            RunningService.getInstance().dataManager.updater = new SpeedMonitor(RunningService.getInstance());
                            RunningService.getInstance().dataManager.updater.start();
                        }
                    }

                    // Refresh comes last, after the store and baselines have been written.
                    tracker.app.getRefresher(context).refresh();
                }
            } else if (network.getState() == NetworkInfo.State.DISCONNECTING || network.getState() == NetworkInfo.State.DISCONNECTED) {
                // Passes the application context; the tracker does its accounting only while "WS"
                // is unset or "C".
                tracker.handleWifiDisconnect(context.getApplicationContext());
            }
        } else if (network != null && mTypes.contains(network.getType())) {

            // For mobile, UNKNOWN counts as a connect state. Because this test runs before the
            // disconnect test, an UNKNOWN state always takes this path.
            if (network.getState() == NetworkInfo.State.CONNECTED || network.getState() == NetworkInfo.State.CONNECTING || network.getState() == NetworkInfo.State.UNKNOWN) {
                String mobileStatus = tracker.store.getString("MS");

                // Kept on the tracker as the label for the mobile session entry that
                // handleMobileDisconnect logs.
                tracker.networkSubtype = network.getSubtypeName();

                tracker.store.putInt("KTSE", 0);

                TrafficTracker.mobileCounterReceiver.scheduleUpdate(context);
                MobileCounterReceiver.scheduleMidnight(context);
                MobileCounterReceiver.scheduleDailyPlan(context);

                // Per-session counters are zeroed and any "ISK" flag set by the Wi-Fi path is
                // cleared, so a later mobile disconnect is accounted again.
                tracker.store.putLong("savedappforsession", 0);
                tracker.store.putLong("savedblockedforsession", 0);
                String isKillStartup = tracker.store.getString("ISK");
                if (isKillStartup.equals("Y")) {
                    tracker.store.putString("ISK", "N");
                }

                // As on the Wi-Fi path, baseline setup runs only while "MS" is unset or "D", and
                // "MS" becomes "C" below. A roaming network also sets "KISR", which
                // handleMobileDisconnect resets to "N".
                if (mobileStatus.compareTo("") == 0 || mobileStatus.compareTo("D") == 0) {
                    if (network.isRoaming()) {
                        tracker.store.putString("KISR", "Y");
                    }

                    final String isTetheringEnabled = tracker.store.getString("KETE");

                    // With "KETE" set to "Y", "KITH" becomes "Y" either for a HIPRI connection or
                    // when the access-point check reports true. handleMobileDisconnect passes
                    // "KITH" to the type update and then resets it to "N".
                    if (isTetheringEnabled.equals("Y")) {
                        if (network.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                            tracker.store.putString("KITH", "Y");
                        } else {
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            // The access-point check is found by name among the manager class's
                            // declared methods and invoked with no arguments. If no such method
                            // exists, or the call throws one of the caught exceptions, "KITH" is
                            // left unchanged.
                            Method[] methods = wifiManager.getClass().getDeclaredMethods();
                            for (Method method : methods) {
                                if (method.getName().equals("isWifiApEnabled")) {
                                    try {
                                        Boolean isEnabledFirst = (Boolean) method.invoke(wifiManager);
                                        if (isEnabledFirst) {
                                            tracker.store.putString("KITH", "Y");
                                        }
                                    } catch (IllegalArgumentException e) {

                                    } catch (IllegalAccessException e) {

                                    } catch (InvocationTargetException e) {

                                    }
                                }
                            }
                        }

                    }

                    // TX and RX are read once, so all three baseline checks below compare against
                    // the same snapshot.
                    long TX = NetworkUsageMonitor.getInstance().getMobileTxTraffic(context);
                    long RX = NetworkUsageMonitor.getInstance().getMobileRxTraffic(context);
                    long theCurrent = TX + RX;
                    long theTotal = PreferencesHolder.getDatabase(context).getMobileSentStart();

                    // The combined start, and then the separate RX and TX counters, each follow
                    // the Wi-Fi rule: they are replaced only after growth of more than 20 or a
                    // drop below the stored value.
                    if (theCurrent > theTotal + 20 || theCurrent < theTotal) {
                        PreferencesHolder.getDatabase(context).setMobileSentStart(theCurrent);
                    }

                    long rxCounter = PreferencesHolder.getDatabase(context).getMobileRxCounter();
                    if (RX > rxCounter + 20 || RX < rxCounter) {
                        PreferencesHolder.getDatabase(context).setMobileRxCounter(RX);
                    }
                    long txCounter = PreferencesHolder.getDatabase(context).getMobileTxCounter();
                    if (TX > txCounter + 20 || TX < txCounter) {
                        PreferencesHolder.getDatabase(context).setMobileTxCounter(TX);
                    }

                    // Marking "MS" as "C" enables handleMobileDisconnect's accounting and stops
                    // this setup from repeating on later connect broadcasts.
                    tracker.store.putString("MS", "C"); // set up
                    int currentapiVersion = Build.VERSION.SDK_INT;

                    if (currentapiVersion > Build.VERSION_CODES.ECLAIR_MR1) {
                        tracker.app.recorder.startTypeUpdate(Type.MOBILE, context);
                    }

                    final int launcherType = tracker.store.getInt("KNBL");
                    if (launcherType == 6) {
                        if (RunningService.getInstance().dataManager.updater != null) {
                            if (!(RunningService.getInstance().dataManager.updater.running)) {
                                RunningService.getInstance().dataManager.updater.start();
                            }
                        } else {
                            RunningService.getInstance().dataManager.updater = new SpeedMonitor(RunningService.getInstance());
                            RunningService.getInstance().dataManager.updater.start();
                        }
                    }

                    tracker.app.getRefresher(context).refresh();
                }
            } else if (network.getState() == NetworkInfo.State.UNKNOWN || network.getState() == NetworkInfo.State.DISCONNECTING || network.getState() == NetworkInfo.State.DISCONNECTED) {
                // The received NetworkInfo is passed along; the tracker accounts only if "MS" is
                // "C" and "ISK" is not "Y".
                tracker.handleMobileDisconnect(network, context.getApplicationContext());
            }
        }
    }

}
