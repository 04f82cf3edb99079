/*
 * Drives the app's broadcast handling through Robolectric and reads the outcome from SharedPrefs
 * keys, the Logs table and the stored entities. Each helper sends a platform broadcast and then
 * calls TestKit.idle before the test asserts. Byte counters are set through TestKit.Counters
 * before a connect or disconnect, so each logged value is the difference between two readings in
 * KB. The first test follows one timeline in which a Wi-Fi session, a roaming mobile session,
 * screen changes and a package install come one after another, so its assertions depend on the
 * order of its steps.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.elreNia.base.AppTrafficUnit;
import com.elreNia.interfaces.IEntity;
import com.lannoRen.testing.TestKit;
import com.lannoRen.testing.UidTrafficShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The receivers TrafficTracker registers: connectivity sessions, screen on/off, package added. */
@RunWith(RobolectricTestRunner.class)
public class BgReceiversTest {
    private Application app;
    private SharedPrefs prefs;
    /**
     * Device counters as the app reads them; tests change them before a broadcast so the next
     * connect or disconnect sees the new reading.
     */
    private TestKit.Counters counters;

    @Before
    public void setUp() {
        TestKit.reset();
        app = TestKit.app();
        prefs = TestKit.prefs();
        counters = TestKit.counters();
        DatabaseManager.getInstance(app).getDatabase();
    }

    /** A connectivity change as the platform sends it, for a mobile (LTE) or Wi-Fi network. */
    static void network(int type, boolean up, boolean roaming) {
        // Type 13 is passed as the subtype, and the detailed state, the coarse state and the
        // available flag all follow up, so one flag gives a fully connected or a fully
        // disconnected network.
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 13, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Mobile networks get the subtype name LTE, which ends up in the gsmtype column of logged
        // mobile sessions; Wi-Fi gets an empty name.
        info.setSubtype(13, type == ConnectivityManager.TYPE_WIFI ? "" : "LTE");
        info.setRoaming(roaming);
        // The NetworkInfo travels in the "networkInfo" extra, the key the platform uses for
        // connectivity broadcasts.
        TestKit.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
        TestKit.idle();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        TestKit.idle();
    }

    private List<String> logs() {
        List<String> rows = new ArrayList<>();
        // Rows come back in insert order, each as value, type and gsmtype joined by spaces, so a
        // whole history compares as one string.
        Cursor c = new LogsDaoImpl(app).getDatabase().rawQuery("SELECT value, type, gsmtype FROM Logs ORDER BY _id", null);
        while (c.moveToNext()) {
            rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        }
        c.close();
        return rows;
    }

    /** Sets the counter of one interface to the given KB as the app reads them (bytes / 1024, + 1). */
    private static long kb(long kb) {
        // Inverse of the app's reading: kb(1015) gives 1014 * 1024 = 1,038,336 bytes, which reads
        // back as 1038336 / 1024 + 1 = 1015 KB.
        return (kb - 1) * 1024;
    }

    @Test
    public void broadcastsOpenAndCloseSessionsAndRecordScreenAndNewPackages() {
        WifiInfo ssid = ShadowWifiInfo.newInstance();
        shadowOf(ssid).setSSID("HomeNetwork5G");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ssid);
        // Wi-Fi starts at 6,000,000 bytes in all, which the reading bytes / 1024 + 1 turns into
        // 5860 KB.
        counters.wifi(5_000_000, 1_000_000).mobile(2_000_000, 1_000_000);
        TestKit.bindRunningService();

        // Connecting stores the SSID from WifiManager under KHON, quoted as WifiInfo reports it.
        network(ConnectivityManager.TYPE_WIFI, true, false);
        assertEquals("C", prefs.getString("WS"));
        assertEquals("\"HomeNetwork5G\"", prefs.getString("KHON"));
        counters.wifi(10_000_000, 2_000_000);
        network(ConnectivityManager.TYPE_WIFI, false, false);
        assertEquals("D", prefs.getString("WS"));
        // Wi-Fi now totals 12,000,000 bytes, read as 11719 KB, so the session logs 11719 - 5860 =
        // 5859; the log label keeps the first eight characters of the SSID followed by "...".
        assertEquals("[5859 W \"HomeNet...]", logs().toString());
        IEntity wifi = PreferencesHolder.getDatabase(app).getWifiEntity();
        // This session is the only Wi-Fi traffic so far, so the month, last-week and total sums
        // all equal it.
        assertEquals("5859 5859 5859", wifi.getCalendarMonthTransfer() + " " + wifi.getLastWeekTransfer() + " " + wifi.getTotalTransfer());

        network(ConnectivityManager.TYPE_MOBILE_HIPRI, true, true);
        // A roaming connect sets KISR and KITH to Y alongside MS; the later non-roaming disconnect
        // resets both to N.
        assertEquals("C Y Y", prefs.getString("MS") + " " + prefs.getString("KISR") + " " + prefs.getString("KITH"));

        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals("YY", prefs.getString("KTLU") + prefs.getString("KTFU"));
        // KTSE is set to 50 first so the assertion shows SCREEN_ON overwriting it with 3 rather
        // than leaving it.
        prefs.putInt("KTSE", 50);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals("NN", prefs.getString("KTLU") + prefs.getString("KTFU"));
        assertEquals(3, prefs.getInt("KTSE"));

        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "org.example.added";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.uid = 10123;
        // The installed package gets uid 10123, whose per-uid counters are set next so the
        // receiver has traffic to store.
        shadowOf(app.getPackageManager()).installPackage(pkg);
        UidTrafficShadow.rx.put(10123, 2_048_000L);
        UidTrafficShadow.tx.put(10123, 1_024_000L);
        // APMN is 2 for this step; the stored unit lands in the appstrafficgsm preferences keyed
        // by the uid as a string.
        prefs.putInt("APMN", 2);
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.added")));
        AppTrafficUnit unit = (AppTrafficUnit) new SharedPrefs(app, "appstrafficgsm").getObject("10123", AppTrafficUnit.class);
        // 1,024,000 sent bytes read as 1000 + 1 = 1001 and 2,048,000 received as 2001, the same
        // bytes / 1024 + 1 rule as the interface counters.
        assertEquals("1001/2001", unit.getValueSent() + "/" + unit.getValueReceived());

        counters.mobile(9_000_000, 2_000_000);
        network(ConnectivityManager.TYPE_MOBILE_HIPRI, false, false);
        assertEquals("D N N", prefs.getString("MS") + " " + prefs.getString("KISR") + " " + prefs.getString("KITH"));
        // The mobile session is appended after the Wi-Fi one, labelled LTE from the broadcast's
        // subtype name.
        assertEquals("[5859 W \"HomeNet..., 7812 M LTE]", logs().toString());
    }

    @Test
    public void sessionsKeepTheirStartWithin20KbAndCloseOnClampedTotals() {
        TestKit.bindRunningService();
        TrafficPreferences db = PreferencesHolder.getDatabase(app);
        // {stored start, live KB at connect, start after connect}
        long[][] opens = {{1000, 1015, 1000}, {1000, 1021, 1021}, {1000, 800, 800}};
        // The cases show the rule: a reading 15 KB above the stored 1000 keeps it, 21 KB above
        // replaces it with the reading, and a lower reading replaces it too.
        for (long[] o : opens) {
            db.setWifiSentStart(o[0]);
            counters.wifi(kb(o[1]), 0);
            network(ConnectivityManager.TYPE_WIFI, true, false);
            assertEquals("Wi-Fi start " + o[0] + " live " + o[1], o[2], db.getWifiSentStart());
            // WS and MS are reset to D by hand instead of by a disconnect, so no session is closed
            // and nothing is logged during these cases.
            prefs.putString("WS", "D");
            db.setMobileSentStart(o[0]);
            counters.mobile(kb(o[1]), 0);
            network(ConnectivityManager.TYPE_MOBILE, true, false);
            assertEquals("mobile start " + o[0] + " live " + o[1], o[2], db.getMobileSentStart());
            prefs.putString("MS", "D");
        }

        // a live reading below the stored total closes on the stored total; a session without traffic logs nothing
        prefs.putString("KHON", "");
        // This Wi-Fi connect starts from the 800 KB left by the last case, and the empty KHON
        // makes the label the platform's unknown SSID cut to eight characters.
        network(ConnectivityManager.TYPE_WIFI, true, false);
        db.setWifiSentTotal(3000);
        counters.wifi(kb(1500), 0);
        // The live 1500 KB is below the stored total 3000, so the session closes on 3000 and logs
        // 3000 - 800 = 2200.
        network(ConnectivityManager.TYPE_WIFI, false, false);
        // A second disconnect while Wi-Fi is already down, and a connect-disconnect pair with no
        // new traffic, both leave the log unchanged.
        network(ConnectivityManager.TYPE_WIFI, false, false);
        network(ConnectivityManager.TYPE_WIFI, true, false);
        network(ConnectivityManager.TYPE_WIFI, false, false);
        assertEquals("[2200 W <unknown...]", logs().toString());

        // Wi-Fi joining an open mobile session with ISKE=Y keeps that session open through the mobile drop
        prefs.putString("ISKE", "Y");
        counters.mobile(kb(2000), 0);
        network(ConnectivityManager.TYPE_MOBILE, true, false);
        // Wi-Fi connects while the mobile session is still open.
        network(ConnectivityManager.TYPE_WIFI, true, false);
        counters.mobile(kb(2500), 0);
        network(ConnectivityManager.TYPE_MOBILE, false, false);
        // With ISKE at Y the mobile drop keeps MS at C and sets ISK to Y instead of closing the
        // session.
        assertEquals("C Y", prefs.getString("MS") + " " + prefs.getString("ISK"));
        network(ConnectivityManager.TYPE_MOBILE, true, false);
        // The next mobile disconnect, after a reconnect, closes the session at 2500 and logs 2500
        // - 2000 = 500.
        network(ConnectivityManager.TYPE_MOBILE, false, false);
        assertEquals("D N", prefs.getString("MS") + " " + prefs.getString("ISK"));
        assertEquals("[2200 W <unknown..., 500 M LTE]", logs().toString());
    }
}
