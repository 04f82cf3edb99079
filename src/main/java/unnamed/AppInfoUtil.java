/*
 * Looks up package metadata, labels and icons through PackageManager, returning null when a lookup
 * fails, and builds lists of app uids. getInstalledUids reads the installed application list, and
 * if that throws it parses the output of the pm shell command instead. loadUids keeps two arrays
 * in the "appids" SharedPrefs file: a plain uid list under APPL and a filtered list under APPLF,
 * which adds uids that have recent rows in the Apptraffic table. The stored arrays are reused only
 * while the count of /proc/uid_stat entries matches the count saved under KNFA. Otherwise both
 * arrays are rebuilt and written back.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class AppInfoUtil {
    /**
     * Set only by loadUids, either read from APPLF or rebuilt.
     */
    private int[] filteredUids;
    private int[] uids;

    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = null;

        try {
            // Flag 128 is PackageManager.GET_META_DATA, so the result carries the manifest
            // meta-data bundle. An unknown package is caught and leaves info null.
            info = packageManager.getApplicationInfo(packageName, 128);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return info;
    }

    public static String getAppLabel(Context context, ApplicationInfo info) {
        String label = null;

        try {
            // Any exception here is swallowed, so the caller gets null instead of a label.
            label = context.getPackageManager().getApplicationLabel(info).toString();
        } catch (Exception e) {
        }

        return label;
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Drawable icon = null;

        try {
            // getApplicationIcon throws for a package that isn't installed; that is caught and the
            // method returns null.
            icon = packageManager.getApplicationIcon(packageName);
        } catch (Exception e) {
        }

        return icon;
    }

    public static int[] getInstalledUids(Context context) {
        List<Integer> list = new ArrayList<>();
        int[] result;

        try {
            for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(128)) {
                int uid = info.uid;
                // Keeps uids 0 to 1999 and 10000 and up, and skips duplicates and uid 1000. For
                // example, 1000 and 2000 are dropped, and 10123 is kept once even if several
                // packages share it.
                if ((uid >= 0 && uid < 2000 || uid >= 10000) && !list.contains(uid) && uid != 1000) {
                    list.add(uid);
                }
            }

            result = new int[list.size()];

            for (int i = 0; i < list.size(); ++i) {
                result[i] = list.get(i);
            }
        } catch (Exception e) {
            // Fall back to the package list printed by the pm command.
            BufferedReader reader = null;

            try {
                // Each output line has the form package:name.
                Process process = Runtime.getRuntime().exec("pm list packages");
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                PackageManager packageManager = context.getPackageManager();

                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    // 58 is the char code of ':', so the substring after it is the package name.
                    // If any one line's lookup throws, the whole fallback ends in the catch below
                    // and an empty array is returned.
                    int uid = packageManager.getApplicationInfo(line.substring(line.indexOf(58) + 1), 128).uid;
                    // This fallback filter, unlike the first pass, does not exclude uid 1000.
                    if ((uid >= 0 && uid < 2000 || uid >= 10000) && !list.contains(uid)) {
                        list.add(uid);
                    }
                }

                process.waitFor();
                result = new int[list.size()];

                for (int i = 0; i < list.size(); ++i) {
                    result[i] = list.get(i);
                }
            } catch (Exception e2) {
                // Both the first failure and the fallback failure are logged, and the caller gets
                // an empty array rather than null.
                CounterLogger.getInstance(context);
                CounterLogger.logException(e);
                CounterLogger.logException(e2);
                return new int[0];
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(e);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the filtered or plain array. When the stored count no longer matches, it rebuilds
     * and stores both arrays, so a call with filtered false also refreshes APPLF.
     */
    public final int[] loadUids(boolean filtered, Context context) {
        SharedPrefs prefs = new SharedPrefs(context);
        // KNFA holds the number of /proc/uid_stat entries seen at the last rebuild.
        int fileCount = prefs.getInt("KNFA");
        // list() returns null when the directory is absent or unreadable.
        String[] uidFiles = (new File("/proc/uid_stat/")).list();

        // Stored lists are reused while the number of uid_stat entries is unchanged.
        if (uidFiles != null && fileCount == uidFiles.length && filtered && fileCount > 0) {
            this.filteredUids = (int[])(new SharedPrefs(context, "appids")).getObject("APPLF", int[].class);
        } else if (uidFiles != null && fileCount == uidFiles.length && !filtered && fileCount > 0) {
            this.uids = (int[])(new SharedPrefs(context, "appids")).getObject("APPL", int[].class);
        } else {
            // The count is saved only when the directory could be listed. With no uid_stat
            // directory, the condition above never holds and every call rebuilds.
            if (uidFiles != null) {
                prefs.putInt("KNFA", uidFiles.length);
            }

            List<Integer> list = new ArrayList<>();
            if (uidFiles != null && uidFiles.length > 0) {
                for (int i = 0; i < uidFiles.length; ++i) {
                    // Entry names are parsed as uids. A non-numeric name throws
                    // NumberFormatException out of this method, because no catch surrounds this
                    // loop.
                    int uid = Integer.parseInt(uidFiles[i]);
                    if ((uid >= 0 && uid < 2000 || uid >= 10000) && !list.contains(uid)) {
                        list.add(uid);
                    }
                }

                // -2 is appended after the real uids from uid_stat or the installed list. It is
                // not added when the pm fallback supplied the list.
                list.add(-2);
            } else {
                try {
                    for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(128)) {
                        int uid = info.uid;
                        if ((uid >= 0 && uid < 2000 || uid >= 10000) && !list.contains(uid)) {
                            list.add(uid);
                        }
                    }

                    list.add(-2);
                } catch (Exception e) {
                    BufferedReader reader = null;

                    try {
                        Process process = Runtime.getRuntime().exec("pm list packages");
                        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        PackageManager packageManager = context.getPackageManager();

                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }

                            int uid = packageManager.getApplicationInfo(line.substring(line.indexOf(58) + 1), 128).uid;
                            if ((uid >= 0 && uid < 2000 || uid >= 10000) && !list.contains(uid)) {
                                list.add(uid);
                            }
                        }

                        process.waitFor();
                    } catch (Exception e2) {
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(e);
                        CounterLogger.logException(e2);
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e3) {
                                CounterLogger.getInstance(context);
                                CounterLogger.logException(e);
                            }
                        }
                    }
                }
            }

            // uids is copied before the database rows are merged into list, so it holds only the
            // uid_stat or installed-app set.
            this.uids = new int[list.size()];

            for (int i = 0; i < list.size(); ++i) {
                this.uids[i] = list.get(i);
            }

            SharedPrefs appIdPrefs = new SharedPrefs(context, "appids");
            appIdPrefs.putTypedObject("APPL", this.uids, int[].class);
            DatabaseOps dao = new AppTrafficDao(context);
            Cursor cursor = null;

            try {
                Date now = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(now);
                // Field 6 is Calendar.DAY_OF_YEAR, so this steps back by the KAPSD day count. For
                // example, a KAPSD of 7 selects rows stamped on or after the date seven days ago.
                calendar.add(6, -prefs.getInt("KAPSD"));
                // The cutoff is compared as a yyyy-MM-dd string, which sorts in the same order as
                // the dates. The date text is built here, not taken from input.
                cursor = dao.rawQuery2("SELECT uid FROM Apptraffic where updstmp>='" + format.format(calendar.getTime()) + "' group by uid");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int uid = cursor.getInt(0);
                        // History uids not already present are appended, so filteredUids is uids
                        // followed by those extra uids.
                        if (!list.contains(uid)) {
                            list.add(uid);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                CounterLogger.getInstance(context);
                CounterLogger.logException(e);
                Log.d("BLAD", e.getMessage(), e.getCause());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }

            this.filteredUids = new int[list.size()];

            for (int i = 0; i < list.size(); ++i) {
                this.filteredUids[i] = list.get(i);
            }

            appIdPrefs.putTypedObject("APPLF", this.filteredUids, int[].class);
        }

        // When a cached branch ran, only the requested field was reloaded; the other keeps
        // whatever it held before.
        return filtered ? this.filteredUids : this.uids;
    }
}
