/*
 * Provides a lazily created TrafficSource singleton built on the interface resolution it inherits.
 * Mobile totals try sysfs, then /proc/net/dev, then TrafficStats, taking the first positive count.
 * Wi-Fi totals take the larger of the sysfs and /proc values. Per-app totals dispatch on "APMN".
 * resetTraffic sets that mode from the SDK level, two permissions, and a comparison of which
 * per-uid counter source reports more bytes. Exceptions in the interface getters are logged
 * through CounterLogger and give zero.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;

import com.elreNia.base.Type;

import java.io.IOException;
import android.support.v4.content.ContextCompat;

/**
 * Reads interface byte counters from sysfs, /proc/net/dev and TrafficStats. Per-uid counters come
 * from the source picked by the mode stored under "APMN". All results are rounded to megabytes by
 * UsageUnits.
 */
public final class NetworkUsageMonitor extends NetworkInterfaceResolver implements TrafficSource {

    private static NetworkUsageMonitor instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static TrafficSource getInstance() {
        if (instance == null) {
            instance = new NetworkUsageMonitor();
        }
        return instance;
    }

    /**
     * Takes the first source that gives a positive count: sysfs rx_bytes, then field 1 of the
     * interface's /proc/net/dev entry, then TrafficStats. For example, sysfs 0 and /proc 5,242,880
     * means 5,242,880 bytes go to rounding.
     */
    @Override
    public final long getMobileRxTraffic(Context context) {
        long rxTraffic = 0L;
        try {
            String iface = getMobileInterface(context);
            long sysRx = 0;
            if (iface != null) sysRx = NetStatsReader.readSysLong(iface, "/statistics/rx_bytes");
            if (sysRx <= 0 && iface != null) sysRx = NetStatsReader.readProcNetLong(iface, 1);
            // TrafficStats returns -1 when the count is unsupported; Math.max turns that into 0.
            if (sysRx <= 0) sysRx = Math.max(TrafficStats.getMobileRxBytes(), 0);
            rxTraffic = UsageUnits.getRoundedMegabytes(sysRx);
        } catch (Exception e) {
            if (context != null) {
                CounterLogger.getInstance(context);
                CounterLogger.logException(e);
            }
        }
        return rxTraffic;
    }

    @Override
    public final long getMobileTxTraffic(Context context) {
        long txTraffic = 0L;
        try {
            SharedPrefs sharedPrefs = new SharedPrefs(context);
            String iface = getMobileInterface(context);
            long sysTx = 0;
            if (iface != null) sysTx = NetStatsReader.readSysLong(iface, "/statistics/tx_bytes");
            if (sysTx <= 0 && iface != null) {
                sysTx = NetStatsReader.readProcNetLong(iface, 9);
            }
            if (sysTx <= 0)  {
                sysTx = TrafficStats.getMobileTxBytes();
                // Maps only the unsupported marker -1 to zero.
                if (sysTx == -1) {
                    sysTx = 0;
                }
            }
            if (!sharedPrefs.getString("KCSD").equals("Y")) {
                txTraffic = UsageUnits.getRoundedMegabytes(sysTx);
            }
        } catch (Exception e) {
            if (context != null) {
                CounterLogger.getInstance(context);
                CounterLogger.logException(e);
            }
        }
        return txTraffic;
    }

    /**
     * Reads both sysfs and /proc and keeps the larger value, with no TrafficStats fallback, and a
     * null interface gives zero. For example, sysfs 3,000,000 and /proc 2,900,000 means 3,000,000
     * is rounded.
     */
    @Override
    public final long getWifiRxTraffic(Context context) {
        long rxTraffic = 0L;
        try {
            String iface = getWifiInterface(context);
            if (iface != null) {
                long sysRx = NetStatsReader.readSysLong(iface, "/statistics/rx_bytes");
                long procRx = NetStatsReader.readProcNetLong(iface, 1);
                long max = Math.max(sysRx, procRx);
                rxTraffic = UsageUnits.getRoundedMegabytes(max);
            }
        } catch (Exception e) {
            CounterLogger.getInstance(context);
            CounterLogger.logException(e);
        }
        return rxTraffic;
    }

    @Override
    public final long getWifiTxTraffic(Context context) {
        long txTraffic = 0L;
        try {
            String iface = getWifiInterface(context);
            if (iface != null) {
                long sysTx = NetStatsReader.readSysLong(iface, "/statistics/tx_bytes");
                long procTx = NetStatsReader.readProcNetLong(iface, 9);
                long max = Math.max(sysTx, procTx);
                txTraffic = UsageUnits.getRoundedMegabytes(max);
            }
        } catch (Exception e) {
            CounterLogger.getInstance(context);
            CounterLogger.logException(e);
        }
        return txTraffic;
    }

    /**
     * Each direction is rounded to megabytes before the two are added.
     */
    @Override
    public final long getMobileTraffic(Context context) {
        long mobileTraffic = 0L;
        mobileTraffic += getMobileRxTraffic(context);
        mobileTraffic += getMobileTxTraffic(context);
        return mobileTraffic;
    }

    /**
     * Despite its name, this returns only Wi-Fi rx plus tx; mobile traffic is not included.
     */
    @Override
    public final long getTotalBytes(Context context) {
        long wifiTraffic = 0L;
        wifiTraffic += getWifiRxTraffic(context);
        wifiTraffic += getWifiTxTraffic(context);
        return wifiTraffic;
    }

    /**
     * Below SDK 23 the mode is recomputed only when the stored value is -1. On 23 and above it is
     * recomputed on every call: it becomes 3 when usage-stats access and READ_PHONE_STATE are both
     * granted, and otherwise 2 or 1 from the source comparison.
     */
    @Override
    public final void resetTraffic(Context context) {
        SharedPrefs sharedPrefs = new SharedPrefs(context);
        int APMMode = sharedPrefs.getInt("APMN");
        if (Build.VERSION.SDK_INT < 23) {
            if (APMMode == -1) {
                long totalTx = 0L, totalRx = 0L;
                AppInfoUtil appInfoUtil = new AppInfoUtil();
                // totalRx sums the two NetStatsReader TCP counters and totalTx sums the
                // TrafficStats rx and tx, over all loaded uids. So the two names compare sources,
                // not directions.
                int[] uids = appInfoUtil.loadUids((boolean) true, context);
                for (int i = 0; i < uids.length; i++) {
                    totalRx += NetStatsReader.getTcpRcvBytes(uids[i]);
                    totalRx += NetStatsReader.getTcpSndBytes(uids[i]);
                    totalTx += TrafficStats.getUidRxBytes(uids[i]);
                    totalTx += TrafficStats.getUidTxBytes(uids[i]);
                }
                // Mode 2 (TrafficStats) is chosen only when its total is strictly larger, so a tie
                // or all zeros gives 1. For example, 10,000 bytes from NetStatsReader against
                // 12,000 from TrafficStats stores 2.
                if (totalTx <= 0 && totalRx <= 0) {
                    sharedPrefs.putInt("APMN", 1);
                } else if (totalTx > totalRx) {
                    sharedPrefs.putInt("APMN", 2);
                } else {
                    sharedPrefs.putInt("APMN", 1);
                }
            }
        } else {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            boolean granted = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            int readPhoneStateCheck = ContextCompat.checkSelfPermission(context,
                            android.Manifest.permission.READ_PHONE_STATE);
                // 0 is PackageManager.PERMISSION_GRANTED, and usage access counts only when the
                // app op returns MODE_ALLOWED.
                if (readPhoneStateCheck == 0 && granted) {
                    sharedPrefs.putInt("APMN", 3);
                    // Just switched to usage-stats mode: resync the active counter
                    if (APMMode != 3) {
                        boolean wifiCounting = sharedPrefs.getString("WS").equals("C");
                        boolean mobileCounting = sharedPrefs.getString("MS").equals("C");
                        TrafficUpdater synchronizer = new TrafficUpdater(context);
                        // Only one type is restarted, and mobile takes priority when both "MS" and
                        // "WS" equal "C".
                        if (mobileCounting) {
                            synchronizer.startTypeUpdate(Type.MOBILE, context);
                        } else if (wifiCounting) {
                            synchronizer.startTypeUpdate(Type.WIFI, context);
                        }
                    }
                } else {
                    // Runs whenever either permission is missing, so a previously stored 3 is
                    // replaced by 1 or 2.
                    long totalTx = 0L, totalRx = 0L;
                    AppInfoUtil appInfoUtil = new AppInfoUtil();
                    int[] uids = appInfoUtil.loadUids((boolean) true, context);
                    for (int i = 0; i < uids.length; i++) {
                        totalRx += NetStatsReader.getTcpRcvBytes(uids[i]);
                        totalRx += NetStatsReader.getTcpSndBytes(uids[i]);
                        totalTx += TrafficStats.getUidRxBytes(uids[i]);
                        totalTx += TrafficStats.getUidTxBytes(uids[i]);
                    }
                    if (totalTx <= 0 && totalRx <= 0) {
                        sharedPrefs.putInt("APMN", 1);
                    } else if (totalTx > totalRx) {
                        sharedPrefs.putInt("APMN", 2);
                    } else {
                        sharedPrefs.putInt("APMN", 1);
                    }
                }
        }

    }

    /**
     * Mode 3 adds the NetworkStatsManager download bytes for mobile and Wi-Fi. Mode 2 uses
     * TrafficStats and mode 1 uses the NetStatsReader TCP receive counter. Any other stored mode
     * runs resetTraffic and calls this method again, which returns once resetTraffic has stored 1,
     * 2 or 3.
     */
    @Override
    public final long getAppRxTraffic(int uid, Context context) {
        long trafficAt = 0L;
        SharedPrefs sharedPrefs = new SharedPrefs(context);
        int APMMode = sharedPrefs.getInt("APMN");
        if (APMMode == 3) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager)
                    context.getSystemService(Context.NETWORK_STATS_SERVICE);
            AppDataUsage appDataUsage =
                    new AppDataUsage(networkStatsManager, uid);
            long mobileTraffic = appDataUsage.getMobileDownloadBytes(context);
            long wifiTraffic = appDataUsage.getWifiDownloadBytes();
            long trafficSum = wifiTraffic + mobileTraffic;
            trafficAt = UsageUnits.getRoundedMegabytes(trafficSum);
        } else if (APMMode == 2) {
            long trafficSum = TrafficStats.getUidRxBytes(uid);
            trafficAt = UsageUnits.getRoundedMegabytes(trafficSum);
        } else if (APMMode == 1) {
            long trafficSum = NetStatsReader.getTcpRcvBytes(uid);
            trafficAt = UsageUnits.getRoundedMegabytes(trafficSum);
        } else {
            resetTraffic(context);
            trafficAt = getAppRxTraffic(uid, context);
        }
        return trafficAt;
    }

    /**
     * Mirrors getAppRxTraffic using the upload and transmit counters.
     */
    @Override
    public final long getAppTxTraffic(int uid, Context context) {
        long trafficAt = 0L;
        SharedPrefs sharedPrefs = new SharedPrefs(context);
        int APMMode = sharedPrefs.getInt("APMN");
        if (APMMode == 3) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager)
                    context.getSystemService(Context.NETWORK_STATS_SERVICE);
            AppDataUsage appDataUsage =
                    new AppDataUsage(networkStatsManager, uid);
            long mobileTraffic = appDataUsage.getMobileUploadBytes(context);
            long wifiTraffic = appDataUsage.getWifiUploadBytes();
            long trafficSum = wifiTraffic + mobileTraffic;
            trafficAt = UsageUnits.getRoundedMegabytes(trafficSum);
        } else if (APMMode == 2) {
            long trafficSum = TrafficStats.getUidTxBytes(uid);
            trafficAt = UsageUnits.getRoundedMegabytes(trafficSum);
        } else if (APMMode == 1) {
            long trafficSum = NetStatsReader.getTcpSndBytes(uid);
            trafficAt = UsageUnits.getRoundedMegabytes(trafficSum);
        } else {
            resetTraffic(context);
            trafficAt = getAppTxTraffic(uid, context);
        }
        return trafficAt;
    }

}
