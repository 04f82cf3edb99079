/*
 * Interface for reading byte counters per application, mobile and Wi-Fi receive and transmit
 * counters, mobile and overall totals, and for resetting traffic.
 */
package unnamed;

import android.content.Context;

public interface TrafficSource {

    long getAppRxTraffic(int appId, Context context);

    long getMobileTxTraffic(Context context);

    long getAppTxTraffic(int appId, Context context);

    long getMobileRxTraffic(Context context);

    long getWifiRxTraffic(Context context);

    long getWifiTxTraffic(Context context);

    long getMobileTraffic(Context context);

    long getTotalBytes(Context context);

    void resetTraffic(Context context);
}
