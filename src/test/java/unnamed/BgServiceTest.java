/*
 * Checks the lifecycle of RunningService: how the app starts and binds it, which receivers it
 * registers and removes, how its start and destroy settle an open traffic session, and how often a
 * refresh reaches notification id 1 and the watch. Several steps finish off the main thread, so
 * the tests poll with a 5 s limit while idling the main looper. KWRTT, in seconds, is set to the
 * current time whenever a refresh goes through; the tests move it back to place the next refresh
 * inside or outside the 30-second window.
 */
package unnamed;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elreNia.service.RunningService;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.lannoRen.MainActivity;
import com.lannoRen.testing.TestKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service the app starts and binds, its reconciling start and its throttled refresh fan-out. */
@RunWith(RobolectricTestRunner.class)
public class BgServiceTest {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        TestKit.reset();
        app = TestKit.app();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Waits for the watch stand-in to hold at least count messages (they are sent from a thread of their own). */
    public static List<MessageApi.SentMessage> awaitMessages(int count) throws InterruptedException {
        // Polls for up to 5 s, idling the main looper each round so posted work can run, and
        // sleeping 10 ms between checks.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // The list is locked while read and copied because another thread appends to it; the
            // caller gets a snapshot it can index freely.
            synchronized (Wearable.MessageApi.sent) {
                if (Wearable.MessageApi.sent.size() >= count) {
                    return new ArrayList<>(Wearable.MessageApi.sent);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no watch message within 5 s");
    }

    @Test
    public void appStartStartsAndBindsTheServiceWhichFansOut() throws Exception {
        TestKit.counters();
        // Pairs a watch node named w1 so the fan-out has a node to send its message to.
        Wearable.pairNode("w1");
        RunningService service = TestKit.bindRunningService();

        // Setting up MainActivity leads to the start and bind checked below, and its refresh sends
        // the first watch message.
        Robolectric.buildActivity(MainActivity.class).setup();
        MessageApi.SentMessage sent = awaitMessages(1).get(0);

        assertEquals("/complication", sent.path);
        // The bound connection hands out the service's own notifier object.
        assertSame(service.notifier, RunningServiceStarter.serviceConnection.getService());
        boolean started = false;
        // Drains every start request Robolectric recorded; any one that names RunningService
        // counts.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started |= i.getComponent() != null && i.getComponent().getClassName().equals(RunningService.class.getName());
        }
        assertTrue(started);
        List<String> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            // Only receivers from the app's own package are kept, so framework or library
            // registrations don't disturb the expected list.
            if (r.getClass().getPackage().getName().equals("unnamed")) {
                receivers.add(r.getClass().getSimpleName() + " " + w.getIntentFilter().getAction(0));
            }
        }
        // The list is in registration order; ScreenStateReceiver appears in two registrations, one
        // reading SCREEN_ON and one SCREEN_OFF, since only the first action of each filter is
        // read.
        assertEquals("[ConnectivityChangeReceiver android.net.conn.CONNECTIVITY_CHANGE, ScreenStateReceiver android.intent.action.SCREEN_ON, "
                + "ScreenStateReceiver android.intent.action.SCREEN_OFF, PackageAddedReceiver android.intent.action.PACKAGE_ADDED]", receivers.toString());
        // KWRTT is in seconds, so it is compared with the current time divided by 1000, allowing
        // 10 s of drift.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - TestKit.prefs().getLong("KWRTT")) < 10);
    }

    @Test
    public void fanOutRunsAtMostEvery30SecondsUnlessTheAppRefreshes() throws Exception {
        TestKit.counters();
        RunningService service = TestKit.bindRunningService();
        SharedPrefs prefs = TestKit.prefs();
        long now = System.currentTimeMillis() / 1000;

        // 10 s ago is inside the 30 s window, so refresh posts no notification 1 and leaves KWRTT
        // untouched.
        prefs.putLong("KWRTT", now - 10);
        RefreshCallback refresher = service.dataManager.getRefresher(app);
        // Clearing notifications first makes the null check prove that this refresh posted
        // nothing.
        nm.cancelAll();
        refresher.refresh();
        assertNull(shadowOf(nm).getNotification(1));
        assertEquals(now - 10, prefs.getLong("KWRTT"));

        // 31 s ago is outside the window: the notification comes back and KWRTT moves to now.
        prefs.putLong("KWRTT", now - 31);
        refresher.refresh();
        assertNotNull(shadowOf(nm).getNotification(1));
        assertTrue(prefs.getLong("KWRTT") >= now);

        nm.cancelAll();
        final boolean[] finished = {false};
        // TrafficService.refresh posts the notification even though KWRTT was just set; its
        // callback flips the flag once the refresh is done.
        new TrafficService().refresh(app, () -> finished[0] = true);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the callback, idling the main looper so its posted work runs.
        while (!finished[0] && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(finished[0]);
        assertNotNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void serviceStartLogsTheOpenMobileSessionAndRebasesItsStart() {
        TestKit.Counters counters = TestKit.counters().mobile(5_000_000, 1_000_000);
        DatabaseManager.getInstance(app).getDatabase();
        // MS is C, so the service finds an open mobile session when it starts.
        TestKit.prefs().putString("MS", "C");
        TrafficPreferences db = PreferencesHolder.getDatabase(app);
        db.setMobileSentStart(5862);
        // The counters rise between the stored start and the service start, so there is traffic to
        // log.
        counters.mobile(9_000_000, 2_000_000);

        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        lte.setSubtype(13, "LTE");
        // The active network is LTE, which the start-up log takes as its gsmtype.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(lte);

        TestKit.bindRunningService();

        Cursor logs = new LogsDaoImpl(app).getDatabase().rawQuery("SELECT value, type, gsmtype FROM Logs", null);
        assertTrue(logs.moveToFirst());
        // 4882 is the rebased start 10744 minus the stored start 5862; the total goes back to 0
        // along with it.
        assertEquals("4882 M LTE", logs.getString(0) + " " + logs.getString(1) + " " + logs.getString(2));
        logs.close();
        assertEquals(10744, db.getMobileSentStart());
        assertEquals(0, db.getMobileSentTotal());
    }

    @Test
    public void customPeriodStartMovesAheadByWholePeriodsOnceThePeriodIsOver() {
        TestKit.counters();
        DatabaseManager.getInstance(app).getDatabase();
        TrafficPreferences db = PreferencesHolder.getDatabase(app);
        // KSTT 2 selects the custom period that TrafficUpdateTask rolls; KLRPB and KLRPUB give its
        // length and unit.
        TestKit.prefs().putInt("KSTT", 2);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // {KLRPB, KLRPUB, days since the stored start, Calendar field the period counts in, expected move}
        int[][] cases = {{1, 2, 40, Calendar.MONTH, 1}, {3, 2, 100, Calendar.MONTH, 3}, {2, 1, 20, Calendar.DAY_OF_YEAR, 14},
                {10, 0, 15, Calendar.DAY_OF_YEAR, 10}, {1, 2, 20, Calendar.MONTH, 0}};
        // Each case expects one period's move: 40 days after a one-month start moves it a month,
        // 20 days with length 2 in unit 1 moves it 14 days, and 20 days inside a one-month period
        // moves nothing.
        for (int[] c : cases) {
            TestKit.prefs().putInt("KLRPB", c[0]);
            TestKit.prefs().putInt("KLRPUB", c[1]);
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DAY_OF_YEAR, -c[2]);
            // The start is stored as a yyyy-MM-dd day, then the same Calendar is moved by the
            // expected amount for the comparison.
            db.setPeriodDate(day.format(start.getTime()));
            start.add(c[3], c[4]);

            new TrafficUpdateTask(app).update();

            assertEquals("KLRPB " + c[0] + " KLRPUB " + c[1], day.format(start.getTime()), db.getPeriodDate());
        }
    }

    @Test
    public void destroyingTheServiceClosesTheOpenSessionAndLetsGo() {
        TestKit.Counters counters = TestKit.counters().wifi(5_000_000, 1_000_000);
        // The service is only created, not bound, which is enough for the connectivity receiver
        // and the notification.
        ServiceController<RunningService> controller = Robolectric.buildService(RunningService.class).create();
        BgReceiversTest.network(ConnectivityManager.TYPE_WIFI, true, false);
        assertNotNull(shadowOf(nm).getNotification(1));
        // Wi-Fi rises from 6,000,000 to 10,000,000 bytes, read as 5860 and 9766 KB, so the session
        // closed by destroy logs 3906.
        counters.wifi(9_000_000, 1_000_000);

        controller.destroy();

        // After destroy the static instance is cleared, no receiver from the app's package remains
        // and every notification is gone.
        assertNull(RunningService.getInstance());
        assertEquals("D", TestKit.prefs().getString("WS"));
        Cursor logs = new LogsDaoImpl(app).getDatabase().rawQuery("SELECT value, type FROM Logs", null);
        assertTrue(logs.moveToFirst());
        assertEquals("3906 W", logs.getString(0) + " " + logs.getString(1));
        logs.close();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertTrue(w.getBroadcastReceiver().getClass().getName(), !w.getBroadcastReceiver().getClass().getPackage().getName().equals("unnamed"));
        }
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
