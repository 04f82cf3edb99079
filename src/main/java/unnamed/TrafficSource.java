package unnamed;

import android.content.Context;

/**
 * Byte counters per app id or in total. Every read takes a Context.
 */
public interface TrafficSource {

    long getTrafficAt(int appId, Context context);

    long getTotalTraffic(Context context);

    long getRxTrafficAt(int appId, Context context);

    long getRxTraffic(Context context);

    long getTxTraffic(Context context);

    long getMobileTraffic(Context context);

    long getWifiTraffic(Context context);

    long getTotalBytes(Context context);

    void resetTraffic(Context context);
}
