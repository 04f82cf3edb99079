/*
 * Stores a baseline of per-app traffic when a package is installed. It reads the tracker's "MS"
 * and "WS" status and writes the app's current transmit and receive totals, as an AppTrafficUnit
 * keyed by uid, into the store for whichever network is set up.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elreNia.base.AppTrafficUnit;

final class PackageAddedReceiver extends BroadcastReceiver {

    /**
     * Reference to the tracker.
     */
    final TrafficTracker tracker;

    /**
     * Creates a new instance of PackageAddedReceiver class.
     * 
     * @param parent TrafficTracker.
     */
    PackageAddedReceiver(final TrafficTracker parent) {
        super();

        this.tracker = parent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The package name comes from the broadcast's package: URI. If the package can't be
            // found, the exception is swallowed and nothing is stored.
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            try {
                int uid = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.uid;
                if (uid > 0) {
                    String text = null;
                    SharedPrefs prefs = null;
                    String isMobileEnabled = tracker.store.getString("MS");
                    String isWifiEnabled = tracker.store.getString("WS");
                    // Mobile wins when both statuses are "C". If neither is "C", prefs stays null
                    // and nothing is written.
                    if (isMobileEnabled.compareTo("C") == 0) {
                        text = "M";
                        prefs = new SharedPrefs(context, "appstrafficgsm");
                    } else if (isWifiEnabled.compareTo("C") == 0) {
                        text = "W";
                        prefs = new SharedPrefs(context, "appstraffic");
                    }
                    if (prefs != null) {
                        long rxCounter = NetworkUsageMonitor.getInstance().getAppRxTraffic(uid, context);
                        long txCounter = NetworkUsageMonitor.getInstance().getAppTxTraffic(uid, context);
                        // The unit is tagged "M" or "W" to match the chosen store, and is keyed by
                        // the uid as a string.
                        AppTrafficUnit counter = new AppTrafficUnit(txCounter, rxCounter, uid, text);
                        prefs.putObject(String.valueOf(counter.getUid()), counter);
                    }
                }
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
    }

}
