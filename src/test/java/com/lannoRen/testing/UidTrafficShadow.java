package com.lannoRen.testing;

import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's TrafficStats as a test sets it: per-uid counters from the maps (unknown uid: -1, as on
 * a device without them) and no mobile totals, so only the counter files of TestKit.Counters count.
 */
@Implements(TrafficStats.class)
public class UidTrafficShadow {
    public static final Map<Integer, Long> rx = new HashMap<>();
    public static final Map<Integer, Long> tx = new HashMap<>();

    @Implementation
    protected static long getUidRxBytes(int uid) {
        return rx.containsKey(uid) ? rx.get(uid) : -1;
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        return tx.containsKey(uid) ? tx.get(uid) : -1;
    }

    @Implementation
    protected static long getMobileRxBytes() {
        return -1;
    }

    @Implementation
    protected static long getMobileTxBytes() {
        return -1;
    }
}
