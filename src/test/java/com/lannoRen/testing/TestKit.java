package com.lannoRen.testing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.elreNia.service.RunningService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SharedPrefs;

/**
 * What every test of the app needs: the process state a new start has (the app keeps singletons in
 * static fields, which outlive a Robolectric test), the device's traffic counters as the test sets
 * them, and the app's bound service handed to the host.
 */
public final class TestKit {

    /** Static fields that hold a singleton or a cache: null again, as in a new process. */
    private static final String[][] SINGLETONS = {
            {"unnamed.PreferencesHolder", "instance"}, {"unnamed.DatabaseManager", "instance"},
            {"unnamed.DatabaseManager", "dbHelper"}, {"unnamed.DatabaseManager", "appContext"},
            {"unnamed.CounterLogger", "instance"}, {"unnamed.CounterLogger", "logger"},
            {"unnamed.NetworkUsageMonitor", "instance"}, {"unnamed.NetworkInterfaceResolver", "cachedMobileInterface"},
            {"unnamed.NetworkInterfaceResolver", "cachedWifiInterface"}, {"unnamed.FontUtils", "instance"},
            {"unnamed.FragmentRegistry", "instance"}, {"unnamed.RunningServiceStarter", "serviceConnection"},
            {"unnamed.ActivityHolder", "activity"}, {"unnamed.DeviceIdentifier", "instance"},
            {"unnamed.TrafficManager", "context"}, {"unnamed.TrafficManager", "wearSender"},
            {"unnamed.TrafficManager", "storage"}, {"unnamed.TrafficManager", "settings"},
            {"unnamed.TrafficManager", "widget"}, {"unnamed.TrafficManager", "smallWidget"},
            {"unnamed.TrafficManager", "complication"}, {"unnamed.TrafficManager", "statusReceiver"},
            {"unnamed.TrafficTracker", "packageReceiver"}, {"unnamed.TrafficTracker", "screenReceiver"},
            {"unnamed.TrafficTracker", "connectivityReceiver"}, {"unnamed.TrafficTracker", "mobileCounterReceiver"},
            {"unnamed.TrafficUpdateTask", "appContext"},
            {"com.elreNia.service.RunningService", "instance"}, {"com.elreNia.service.MobileCounterReceiver", "alarmIntent"},
            {"com.elreNia.service.MobileCounterReceiver", "alarmManager"}, {"com.elreNia.widget.MobileCounterWidgetBase", "entity"},
            {"com.lannoRen.MainActivity", "instance"}};

    private TestKit() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPrefs prefs() {
        return new SharedPrefs(app());
    }

    /** Lets the last test's background tasks end, then puts the app's static state back to that of a new process. */
    public static void reset() {
        settle();
        try {
            for (String[] f : SINGLETONS) {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            setStatic("unnamed.TrafficUpdater", "extraTransfer", 0);
            setStatic("unnamed.AppTraffic", "pendingUid", -1);
            setStatic("unnamed.TrafficTracker", "pendingRefresh", false);
            setStatic("unnamed.TrafficTracker", "receiversBusy", false);
            for (String counter : new String[] {"startRx", "startTx", "lastRx", "lastTx"}) {
                setStatic("com.lannoRen.SpeedFragment", counter, 0L);
            }
            Class.forName("com.google.android.gms.wearable.Wearable").getMethod("reset").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UidTrafficShadow.rx.clear();
        UidTrafficShadow.tx.clear();
    }

    private static void setStatic(String cls, String name, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(cls).getDeclaredField(name);
        field.setAccessible(true);
        if (!Modifier.isFinal(field.getModifiers())) {
            field.set(null, value);
        }
    }

    /** Hands the host the binder of a created RunningService for the app's bind intent alone (not the store's). */
    public static RunningService bindRunningService() {
        RunningService service = Robolectric.buildService(RunningService.class).create().get();
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), RunningService.class),
                new ComponentName(app(), RunningService.class), service.onBind(new Intent()));
        return service;
    }

    /** Runs what is posted to the main thread, a few rounds, for work that posts more work. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main thread until the app's background tasks (AsyncTask's thread pool) are done. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
        idle();
    }

    /**
     * The device's mobile (rmnet0) and Wi-Fi (wlan0) interfaces as counter files under a new folder,
     * named to the app through its stored interface names, so that what the app reads is what the
     * test writes. The app reads /sys/class/net/NAME/statistics/{rx,tx}_bytes. The app caches the
     * names, so make one Counters a test and keep it.
     */
    public static Counters counters() {
        return new Counters();
    }

    public static final class Counters {
        private final File mobile;
        private final File wifi;

        Counters() {
            try {
                File dir = Files.createTempDirectory("counters").toFile();
                mobile = new File(dir, "rmnet0");
                wifi = new File(dir, "wlan0");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            SharedPrefs prefs = prefs();
            prefs.putInt("KAA", Build.VERSION.SDK_INT);
            prefs.putString("GSM_INT", "../../.." + mobile.getAbsolutePath());
            prefs.putString("WIFI_INT", "../../.." + wifi.getAbsolutePath());
            mobile(0, 0);
            wifi(0, 0);
        }

        /** Sets the mobile interface's received and sent bytes since boot. */
        public Counters mobile(long rxBytes, long txBytes) {
            write(mobile, rxBytes, txBytes);
            return this;
        }

        /** Sets the Wi-Fi interface's received and sent bytes since boot. */
        public Counters wifi(long rxBytes, long txBytes) {
            write(wifi, rxBytes, txBytes);
            return this;
        }

        private static void write(File dir, long rx, long tx) {
            File stats = new File(dir, "statistics");
            stats.mkdirs();
            try (FileWriter r = new FileWriter(new File(stats, "rx_bytes"));
                 FileWriter t = new FileWriter(new File(stats, "tx_bytes"))) {
                r.write(rx + "\n");
                t.write(tx + "\n");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
