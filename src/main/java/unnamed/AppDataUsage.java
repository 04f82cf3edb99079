/*
 * Sums the bytes that one app, matched by uid, has received or sent over mobile or Wi-Fi, from
 * time zero up to the moment of the call, using the platform's network statistics summaries. Each
 * of the four getters runs its own fresh querySummary. It walks every returned bucket, adds the rx
 * or tx count of buckets whose uid equals the stored uid, and returns the total. The mobile
 * getters first look up the subscriber id through the Context they are given; the Wi-Fi getters
 * need no Context. Nothing is cached between calls, so every call repeats the whole query.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

/**
 * Reads an app's data usage from the {@link NetworkStatsManager}.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class AppDataUsage {

  NetworkStatsManager statsManager;
  /**
   * Compared with each bucket's uid, so buckets for every other uid are skipped and the totals
   * cover this one app only.
   */
  int uid;


  public AppDataUsage(NetworkStatsManager statsManager, int uid) {
    this.statsManager = statsManager;
    this.uid = uid;
  }


  // **************************************************************
  // Retrieves the MOBILE download bytes.
  // **************************************************************
  public long getMobileDownloadBytes(Context c) {
    long rxBytes = 0;

    NetworkStats networkStatsSummary = null;
    try {
      // The subscriber-id lookup runs as an argument inside this try. A failure there, or in the
      // query itself, lands in the catches below and yields 0.
      networkStatsSummary = statsManager.querySummary(ConnectivityManager.TYPE_MOBILE, this.getSubscriberId2(c), 0, System.currentTimeMillis());
    } catch (RemoteException e) {
      return rxBytes;
    } catch (Exception e) {
      return rxBytes;
    }


    if (networkStatsSummary != null) {
      try {
        while (networkStatsSummary.hasNextBucket()) {
          // A new bucket on each pass; getNextBucket fills it in place before its uid and counters
          // are read.
          NetworkStats.Bucket bucket = new NetworkStats.Bucket();
          networkStatsSummary.getNextBucket(bucket);
          if (bucket.getUid() == this.uid)
            rxBytes += bucket.getRxBytes();
        }
        // If reading a bucket throws, the catch below ends the loop and the sum gathered so far is
        // returned.
        networkStatsSummary.close();
      } catch (Exception e) {
      }
    }
    return rxBytes;
  }

  // **************************************************************
  // Retrieves the MOBILE upload bytes.
  // **************************************************************
  public long getMobileUploadBytes(Context c) {
    long txBytes = 0;

    NetworkStats networkStatsSummary = null;
    try {
      // Same query as the download getter; only the counter read from each bucket differs.
      networkStatsSummary = statsManager.querySummary(ConnectivityManager.TYPE_MOBILE, this.getSubscriberId2(c), 0, System.currentTimeMillis());
    } catch (RemoteException e) {
      return txBytes;
    } catch (Exception e) {
      return txBytes;
    }

    if (networkStatsSummary != null) {
      try {
        while (networkStatsSummary.hasNextBucket()) {
          NetworkStats.Bucket bucket = new NetworkStats.Bucket();
          networkStatsSummary.getNextBucket(bucket);
          if (bucket.getUid() == this.uid)
            txBytes += bucket.getTxBytes();
        }
        networkStatsSummary.close();
      } catch (Exception e) {
      }
    }
    return txBytes;
  }

  // **************************************************************
  // Retrieves the WIFI download bytes.
  // **************************************************************
  public long getWifiDownloadBytes() {
    long rxBytes = 0;

    NetworkStats networkStatsSummary = null;
    try {
      // Wi-Fi summaries are queried with an empty subscriber string instead of a SIM lookup, so
      // this getter needs no Context.
      networkStatsSummary = statsManager.querySummary(ConnectivityManager.TYPE_WIFI, "", 0, System.currentTimeMillis());
    } catch (RemoteException e) {
      return rxBytes;
    } catch (Exception e) {
      return rxBytes;
    }

    while (networkStatsSummary.hasNextBucket()) {
      NetworkStats.Bucket bucket = new NetworkStats.Bucket();
      networkStatsSummary.getNextBucket(bucket);
      if (bucket.getUid() == this.uid)
        rxBytes += bucket.getRxBytes();
    }
    // A failure to close is ignored, because the total is already complete at this point.
    try {
      networkStatsSummary.close();
    } catch (Exception e) {
    }
    return rxBytes;
  }

  // **************************************************************
  // Retrieves the WIFI upload bytes.
  // **************************************************************
  public long getWifiUploadBytes() {
    long txBytes = 0;

    NetworkStats networkStatsSummary = null;
    try {
      networkStatsSummary = statsManager.querySummary(ConnectivityManager.TYPE_WIFI, "", 0, System.currentTimeMillis());
    } catch (RemoteException e) {
      return txBytes;
    } catch (Exception e) {
      return txBytes;
    }

    while (networkStatsSummary.hasNextBucket()) {
      NetworkStats.Bucket bucket = new NetworkStats.Bucket();
      networkStatsSummary.getNextBucket(bucket);
      if (bucket.getUid() == this.uid)
        txBytes += bucket.getTxBytes();
    }
    try {
      networkStatsSummary.close();
    } catch (Exception e) {
    }
    return txBytes;
  }


  // **************************************************************
  // Get Mobile subscriber identifier
  // **************************************************************
  private static String getSubscriberId2(Context context) {
    // Only ever called inside the getters' try blocks. A missing service or a thrown error, such
    // as a refused permission, therefore ends as a 0 result rather than reaching the caller.
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return tm.getSubscriberId();
  }

}
