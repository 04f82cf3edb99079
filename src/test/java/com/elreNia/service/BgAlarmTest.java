/*
 * Robolectric tests of the receiver's alarm chain. A boot starts the service once, a connection
 * arms UPDATE, MIDNIGHT and PLAN, and each firing commits counted traffic and rearms. Expected
 * times come from at(), which uses the default time zone, so the tests either stay clear of
 * midnight or shift the zone to stand just before it.
 */
package com.elreNia.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannoRen.testing.TestKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.DatabaseManager;
import unnamed.PreferencesHolder;
import unnamed.SharedPrefs;
import unnamed.TrafficPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The UPDATE, MIDNIGHT and PLAN alarms of MobileCounterReceiver and its boot entry. */
@RunWith(RobolectricTestRunner.class)
public class BgAlarmTest {
    private Application app;
    private AlarmManager alarms;
    private SharedPrefs prefs;

    @Before
    public void setUp() throws InterruptedException {
        TestKit.reset();
        app = TestKit.app();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        prefs = TestKit.prefs();
        // The MIDNIGHT alarm and the PLAN window are cut at local midnight: keep clear of it.
        long toMidnight = at(1, 0) - System.currentTimeMillis();
        if (toMidnight < 60_000) {
            Thread.sleep(toMidnight + 2000);
        }
    }

    /** Today's local midnight plus the given days and hours, as the receiver counts it. */
    private static long at(int days, int hours) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The days are added after the time fields are zeroed, then the hours. at(1, 0) is the
        // next local midnight and at(2, 0) is the one after.
        c.add(Calendar.DAY_OF_YEAR, days);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.getTimeInMillis();
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        // Returns the first scheduled alarm whose saved intent carries the action, or null when
        // none matches.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /** Asserts the UPDATE alarm armed the given seconds from when it was armed (at most 2 s ago). */
    private void assertUpdateIn(String at, int seconds) {
        // Passes when the time left is in (seconds*1000 - 2000, seconds*1000] ms. For 3 s,
        // anything from 1001 to 3000 ms passes.
        long left = alarm("UPDATE").triggerAtTime - System.currentTimeMillis();
        assertTrue(at + ": " + left + " ms left", left <= seconds * 1000L && left > seconds * 1000L - 2000);
    }

    private void fire(String action) {
        // Fires the alarm, then idles through TestKit so the receiver's work has run before any
        // assert.
        shadowOf(alarms).fireAlarm(alarm(action));
        TestKit.idle();
    }

    @Test
    public void bootStartsTheServiceAndAConnectArmsAlarmsThatCommitAndRearm() {
        TestKit.Counters counters = TestKit.counters().wifi(5_000_000, 1_000_000).mobile(2_000_000, 1_000_000);
        // With no service bound, a boot starts RunningService. Once the service is bound, a second
        // boot starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestKit.idle();
        assertEquals(RunningService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TestKit.bindRunningService();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestKit.idle();
        assertNull(shadowOf(app).getNextStartedService());

        // A plan window from hour 0 to hour 24 covers the whole day, so the connection also takes
        // the plan's start snapshot.
        prefs.putString("KSTC", "Y");
        prefs.putInt("KSTCT", 0);
        prefs.putInt("KSTCTS", 24);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        TestKit.idle();

        assertUpdateIn("connect", 3);
        // MIDNIGHT is armed 15 s before the next midnight, at 23:59:45, and PLAN is armed at that
        // midnight.
        assertEquals(at(1, 0) - 15_000, alarm("MIDNIGHT").triggerAtTime);
        assertEquals(at(1, 0), alarm("PLAN").triggerAtTime);
        assertEquals(978, prefs.getLong("TCVT"));
        assertEquals(1954, prefs.getLong("TCVR"));

        counters.wifi(9_000_000, 2_000_000);
        // KTSE 18 is a checkpoint step. The UPDATE commits the Wi-Fi count to TDFW, moves the
        // Wi-Fi start value and arms the next step at 21 s.
        prefs.putInt("KTSE", 18);
        fire("UPDATE");
        assertEquals(4882, prefs.getLong("TDFW"));
        assertEquals(10744, PreferencesHolder.getDatabase(app).getWifiSentStart());
        assertUpdateIn("KTSE 18", 21);

        // Fired away from 23:59:45, MIDNIGHT closes no day and rearms at the same time.
        fire("MIDNIGHT");
        assertEquals(at(1, 0) - 15_000, alarm("MIDNIGHT").triggerAtTime);
        counters.mobile(3_000_000, 1_000_000);
        // PLAN rearms for the next midnight and keeps the start snapshot, although the mobile
        // counters grew.
        fire("PLAN");
        assertEquals(at(1, 0), alarm("PLAN").triggerAtTime);
        assertEquals(1954, prefs.getLong("TCVR"));
    }

    @Test
    public void updateBacksOffAndCommitsAtItsCheckpoints() {
        TestKit.counters();
        DatabaseManager.getInstance(app).getDatabase();
        TrafficPreferences db = PreferencesHolder.getDatabase(app);
        MobileCounterReceiver receiver = new MobileCounterReceiver();
        prefs.putString("WS", "C");
        // {KTSE before, KB counted since the start, delay armed, committed}
        int[][] cases = {{0, 2000, 3, 0}, {18, 2000, 21, 1}, {21, 2000, 24, 0}, {30, 2000, 33, 1}, {39, 2000, 42, 1},
                {48, 2000, 51, 1}, {57, 2000, 60, 0}, {60, 2000, 63, 1}, {18, 1024, 21, 0}, {117, 2000, 120, 1}, {120, 0, 120, 0}};
        for (int[] c : cases) {
            prefs.putInt("KTSE", c[0]);
            prefs.putLong("TDFW", 0);
            db.setWifiSentStart(10_000);
            // The counted amount is the total minus the start, so 10_000 + c[1] gives exactly c[1]
            // KB.
            db.setWifiSentTotal(10_000 + c[1]);
            receiver.scheduleUpdate(app);
            String at = "KTSE " + c[0];
            assertUpdateIn(at, c[2]);
            assertEquals(at, c[2], prefs.getInt("KTSE"));
            assertEquals(at, c[3] == 1 ? c[1] : 0, prefs.getLong("TDFW"));
        }

        // With KTLU and KTFU set, the first call arms 300 s and clears KTFU. The next call arms
        // 1800 s and leaves KTSE at 120.
        prefs.putString("KTLU", "Y");
        prefs.putString("KTFU", "Y");
        receiver.scheduleUpdate(app);
        assertUpdateIn("screen off", 300);
        assertEquals("N", prefs.getString("KTFU"));
        receiver.scheduleUpdate(app);
        assertUpdateIn("screen still off", 1800);
        assertEquals(120, prefs.getInt("KTSE"));
    }

    @Test
    public void planWindowTakesOneStartAndOneStopSnapshotAndWakesAtItsEdge() {
        TestKit.Counters counters = TestKit.counters().mobile(2_000_000, 1_000_000);
        String uid = String.valueOf(app.getApplicationInfo().uid);

        // Without KSTC there is no PLAN alarm and no snapshot.
        MobileCounterReceiver.scheduleDailyPlan(app);
        assertNull(alarm("PLAN"));
        assertEquals(0, prefs.getLong("TCVT"));

        prefs.putString("KSTC", "Y");
        prefs.putInt("KSTCT", 0);
        prefs.putInt("KSTCTS", 24);
        MobileCounterReceiver.scheduleDailyPlan(app);
        assertEquals(at(1, 0), alarm("PLAN").triggerAtTime);
        assertEquals(978, prefs.getLong("TCVT"));
        assertEquals(1954, prefs.getLong("TCVR"));
        // The app's uid goes into appexcludedstart together with the start snapshot.
        assertTrue(app.getSharedPreferences("appexcludedstart", 0).contains(uid));
        counters.mobile(4_000_000, 2_000_000);
        // A second call inside the same window takes neither a new start snapshot nor a stop
        // snapshot.
        MobileCounterReceiver.scheduleDailyPlan(app);
        assertEquals(978, prefs.getLong("TCVT"));
        assertFalse(app.getSharedPreferences("appexcludedstop", 0).contains(uid));

        // an overnight window from 24:00 to 00:00 of the same day: now lies between its end and start
        prefs.putInt("KSTCT", 24);
        prefs.putInt("KSTCTS", 0);
        // Now outside the window, the stop snapshot of the raised counters goes to TCVST and
        // TCVSR, and the uid goes into appexcludedstop.
        MobileCounterReceiver.scheduleDailyPlan(app);
        assertEquals(at(1, 0), alarm("PLAN").triggerAtTime);
        assertEquals(1954, prefs.getLong("TCVST"));
        assertEquals(3907, prefs.getLong("TCVSR"));
        assertTrue(app.getSharedPreferences("appexcludedstop", 0).contains(uid));
    }

    @Test
    public void midnightClosesTheDayOnlyFrom235945AndRearmsForTomorrow() {
        TestKit.Counters counters = TestKit.counters().wifi(5_000_000, 1_000_000).mobile(2_000_000, 1_000_000);
        TestKit.bindRunningService();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        mobile.setSubtype(13, "LTE");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        for (NetworkInfo up : new NetworkInfo[]{mobile, wifi}) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", up));
            TestKit.idle();
        }
        counters.wifi(9_000_000, 2_000_000).mobile(9_000_000, 2_000_000);
        TrafficPreferences db = PreferencesHolder.getDatabase(app);

        fire("MIDNIGHT");
        // Away from 23:59:45 the start values move, but no DAY_TRAFFIC row is written.
        assertEquals("5862 2932 null", db.getWifiSentStart() + " " + db.getMobileSentStart() + " " + dayTraffic());

        // the same instant on a clock that reads 23:59:50, the alarm's own time being 23:59:45
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        long late = at(1, 0) - 10_000;
        // The offset grows by late minus now, so the local clock reads 23:59:50 while the real
        // instant stays the same.
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(now) + (int) (late - now), "late"));
        try {
            fire("MIDNIGHT");
            // In the shifted zone, today's 23:59:45 passed 5 s ago, so the alarm rearms for the
            // next day's.
            assertEquals(at(2, 0) - 15_000, alarm("MIDNIGHT").triggerAtTime);
        } finally {
            // The zone is restored even when an assert fails, so later tests see the real clock.
            TimeZone.setDefault(zone);
        }
        // Closing the day writes one DAY_TRAFFIC sum per type and sets both start values to the
        // same figure.
        assertEquals("10744 10744 M 7812 W 4882", db.getWifiSentStart() + " " + db.getMobileSentStart() + " " + dayTraffic());
        // The day's running totals go back to zero.
        assertEquals(0, db.getWifiSentTotal() + db.getMobileSentTotal());
    }

    private String dayTraffic() {
        // Sums the DAY_TRAFFIC values per type, ordered by type, as "type sum" pairs, and returns
        // null when there are no rows.
        Cursor c = DatabaseManager.getInstance(app).getDatabase().rawQuery(
                "SELECT type, SUM(value) FROM Traffic WHERE key = 'DAY_TRAFFIC' GROUP BY type ORDER BY type", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            rows.append(rows.length() > 0 ? " " : "").append(c.getString(0)).append(' ').append(c.getLong(1));
        }
        c.close();
        return rows.length() > 0 ? rows.toString() : null;
    }
}
