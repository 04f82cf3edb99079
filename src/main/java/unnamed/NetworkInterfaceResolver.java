/*
 * Finds the names of the mobile-data and Wi-Fi network interfaces. Each name is cached in a static
 * field shared by all instances and also stored in SharedPrefs, so later processes can skip
 * detection. Each getter tries the static cache, then the stored name, then probes a fixed list of
 * candidate names through NetStatsReader.isInterfaceUp. If still nothing is found and a stored
 * flag equals "C", it scans /proc/net/dev for a listed candidate. The result is null when no
 * interface is found or the context is null and nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

public abstract class NetworkInterfaceResolver {
    private static int cachedIndex = -1;
    /**
     * Once set, this value stays for the life of the process, because the getter returns it before
     * doing any detection.
     */
    private static String cachedMobileInterface;
    private static String cachedWifiInterface;
    /**
     * Candidate names, used both by the probe loop and when matching entries in /proc/net/dev.
     */
    private final String[] mobileInterfaceNames = {"rmnet0", "pdp0", "ppp0", "gre0", "vsnet0", "hsi0"};
    private final String[] wifiInterfaceNames = {"wlan0", "tiwlan0", "eth0", "athwlan0", "eth1"};

    /**
     * Gets the mobile network interface name (rmnet0, pdp0, ppp0 etc).
     *
     * @return name of the interface(rmnet, ppp0 etc...)
     */
    public final String getMobileInterface(Context context) {
        // When the static cache is set, no preference or file access happens.
        String runningInterface = cachedMobileInterface;
        String str = null;
        if (runningInterface != null) {
            runningInterface = cachedMobileInterface;
        } else if (context != null) {
            SharedPrefs sharedPrefs = new SharedPrefs(context);
            // An empty stored string counts as absent, so probing runs again.
            runningInterface = sharedPrefs.getString("GSM_INT");
            if (runningInterface != null && runningInterface.length() > 0) {
                cachedMobileInterface = runningInterface;
            } else {
                // The loop has no break, so every candidate is tested and the last one that
                // reports up wins. Each hit rewrites "GSM_INT" and stores the SDK level under
                // "KAA". For example, if rmnet0 and ppp0 are both up, ppp0 is cached and stored.
                for (String mobileInterface2 : this.mobileInterfaceNames) {
                    if (NetStatsReader.isInterfaceUp(mobileInterface2)) {
                        sharedPrefs.putString("GSM_INT", mobileInterface2);
                        sharedPrefs.putInt("KAA", Build.VERSION.SDK_INT);
                        cachedMobileInterface = mobileInterface2;
                    }
                }
            }
            // "MS" is read even when an interface was found, but it only matters while the cache
            // is still null. The equals call relies on getString returning a non-null value.
            runningInterface = sharedPrefs.getString("MS");
            if (cachedMobileInterface == null) {
                if (runningInterface.equals("C")) {
                    // Fall back to scanning /proc/net/dev for a known interface
                    File file = new File(new StringBuilder()
                            .append("/proc/net/dev")
                            .toString());
                    if (file.exists() && file.canRead()) {
                        FileReader fileReader = null;
                        LineNumberReader lineNumberReader = null;
                        try {
                            fileReader = new FileReader(file);
                            lineNumberReader = new LineNumberReader(fileReader);
                            // The first line of the file is read and dropped before the loop, and
                            // header lines without ':' are skipped.
                            String readLine = lineNumberReader.readLine();
                            while (readLine != null) {
                                readLine = lineNumberReader.readLine();
                                if (readLine != null && readLine.contains(":")) {
                                    // The interface name is the trimmed text before the first ':'.
                                    // For example, "  rmnet0: 1234 ..." gives "rmnet0".
                                    str = readLine.substring(0, readLine.indexOf(":")).trim();
                                    for (Object mobileInterface3 : this.mobileInterfaceNames) {
                                        if (str != null && str.equals(mobileInterface3)) {
                                            // Unlike the probe path, this path stores the name but
                                            // does not write "KAA".
                                            sharedPrefs.putString("GSM_INT", (String) mobileInterface3);
                                            cachedMobileInterface = str;
                                            break;
                                        }
                                    }
                                    // Stops at the first line whose name is a candidate, so here
                                    // the file order decides, not the array order.
                                    if (cachedMobileInterface != null) {
                                        break;
                                    }
                                }
                            }
                            lineNumberReader.close();
                            fileReader.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (lineNumberReader != null) {
                                    lineNumberReader.close();
                                }
                                if (fileReader != null) {
                                    fileReader.close();
                                }
                            } catch (IOException unused) {
                                unused.printStackTrace();
                            }
                        }
                    }
                }
            }
            // On every path the result is the static cache, which is null if every step failed.
            runningInterface = cachedMobileInterface;
        }
        return runningInterface;
    }

    /**
     * Follows the same lookup order as getMobileInterface, using "WIFI_INT" and "WS". Here the
     * "WS" flag and the /proc/net/dev scan are reached only when no name was stored, because both
     * sit inside the else branch.
     */
    public final String getWifiInterface(Context context) {
        String runningInterface = cachedWifiInterface;
        if (runningInterface != null) {
            runningInterface = cachedWifiInterface;
        } else if (context != null) {
            SharedPrefs sharedPrefs = new SharedPrefs(context);
            runningInterface = sharedPrefs.getString("WIFI_INT");
            if (runningInterface != null && runningInterface.length() > 0) {
                cachedWifiInterface = runningInterface;
            } else {
                // As with mobile, there is no break, so the last candidate that is up wins. For
                // example, eth1 beats wlan0 when both are up.
                for (String wifiInterface2 : this.wifiInterfaceNames) {
                    if (NetStatsReader.isInterfaceUp(wifiInterface2)) {
                        sharedPrefs.putString("WIFI_INT", wifiInterface2);
                        sharedPrefs.putInt("KAA", Build.VERSION.SDK_INT);
                        cachedWifiInterface = wifiInterface2;
                    }
                }
                runningInterface = sharedPrefs.getString("WS");
                if (cachedWifiInterface == null) {
                    if (runningInterface.equals("C")) {
                        // Fall back to scanning /proc/net/dev for a known interface
                        File file = new File(new StringBuilder()
                                .append("/proc/net/dev")
                                .toString());
                        if (file.exists()) {
                            if (file.canRead()) {
                                FileReader fileReader = null;
                                LineNumberReader lineNumberReader= null;
                                try {
                                    fileReader = new FileReader(file);
                                    lineNumberReader = new LineNumberReader(fileReader);
                                    String readLine = lineNumberReader.readLine();
                                    while (readLine != null) {
                                        readLine = lineNumberReader.readLine();
                                        if (readLine != null && readLine.contains(":")) {
                                            // The parsed name goes into runningInterface, but that
                                            // is replaced by the cache value before returning, so
                                            // a last line that does not match is never returned.
                                            runningInterface = readLine.substring(0, readLine.indexOf(":")).trim();
                                            for (Object wifiInterface3 : this.wifiInterfaceNames) {
                                                if (runningInterface != null && runningInterface.equals(wifiInterface3)) {
                                                    sharedPrefs.putString("WIFI_INT", (String) wifiInterface3);
                                                    cachedWifiInterface = runningInterface;
                                                    break;
                                                }
                                            }
                                            if (cachedWifiInterface != null) {
                                                break;
                                            }
                                        }
                                    }
                                    lineNumberReader.close();
                                    fileReader.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (lineNumberReader != null) {
                                            lineNumberReader.close();
                                        }
                                        if (fileReader != null) {
                                            fileReader.close();
                                        }
                                    } catch (IOException unused) {
                                        unused.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            runningInterface = cachedWifiInterface;
        }
        return runningInterface;
    }
}
