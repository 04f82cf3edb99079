/*
 * Follows traffic from the byte counters TestKit controls into the Traffic and Logs tables and the
 * entity sums. Two tests drive a full session through RunningService and connectivity broadcasts.
 * The rest call commit, which sets a mobile session's start and total directly, runs a forced
 * TrafficUpdater pass and reads the KB charged from TrafficUpdater.extraTransfer. AsyncTasks run
 * inline on the calling thread in every test, and Traffic rows are compared as "key value count"
 * strings in insert order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elreNia.base.Type;
import com.elreNia.interfaces.IEntity;
import com.elreNia.service.RunningService;
import com.lannoRen.testing.TestKit;
import com.lannoRen.testing.UidTrafficShadow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Traffic counted from the device counters, committed in KB, summed by day, week, month and period. */
@RunWith(RobolectricTestRunner.class)
public class DataCountingTest {
    /**
     * One MiB in bytes; as a KB count it is also the figure getElapsedTransfer starts from in
     * these tests, so MB - 4096 is what is left after 4096 KB.
     */
    private static final long MB = 1048576;

    private Application app;
    private TrafficPreferences db;

    @Before
    public void setUp() {
        TestKit.reset();
        app = TestKit.app();
        // Runs every AsyncTask inline so the work a broadcast or an update starts is finished
        // before the next line; tearDown restores the default executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void mobileSessionIsCommittedInKbAndSummed() {
        TestKit.Counters counters = TestKit.counters().mobile(MB, MB / 2);
        RunningService service = Robolectric.buildService(RunningService.class).create().get();
        // The period started three days ago, so the session also falls inside the billing period.
        PreferencesHolder.getDatabase(app).setPeriodDate(day(-3));
        app.sendBroadcast(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        TestKit.idle();
        // Received rises by 3 MB and sent by 1 MB, 4 MB in all, so every sum is 4096 KB.
        counters.mobile(4 * MB, MB / 2 + MB);
        app.sendBroadcast(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        TestKit.idle();

        assertEquals(Arrays.asList("DAY_TRAFFIC 4096 0", "WEEK_TRAFFIC 4096 0", "MONTH_TRAFFIC 4096 0"), rows("M"));
        assertEquals(Arrays.asList("4096 M LTE"), query("select value, type, gsmtype from Logs"));
        // Index 1 of the reloaded entities holds the mobile figures checked here.
        IEntity m = service.notifier.reloadEntities()[1];
        assertEquals(Arrays.asList(4096L, 4096L, 4096L, 4096L, 4096L, 4096L, MB - 4096),
                Arrays.asList(m.getDayTraffic(), m.getWeekTraffic(), m.getMonthTraffic(), m.getCalendarMonthTransfer(),
                        m.getLastWeekTransfer(), m.getAccountPeriodMonth(), m.getElapsedTransfer()));
        // The daily list holds seven values with today last.
        assertEquals(Arrays.asList(0d, 0d, 0d, 0d, 0d, 0d, 4096d), service.notifier.getMobileDailyTraffic());
    }

    @Test
    public void wifiSessionIsCommittedInKb() {
        TestKit.Counters counters = TestKit.counters().wifi(MB, MB);
        Robolectric.buildService(RunningService.class).create();
        app.sendBroadcast(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        TestKit.idle();
        // Both directions rise by 3 MB in total, so the Wi-Fi rows hold 3072 KB.
        counters.wifi(3 * MB, 2 * MB);
        app.sendBroadcast(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        TestKit.idle();

        assertEquals(Arrays.asList("DAY_TRAFFIC 3072 0", "WEEK_TRAFFIC 3072 0", "MONTH_TRAFFIC 3072 0"), rows("W"));
        assertEquals(Arrays.asList("3072 W"), query("select value, type from Logs"));
        // Index 6 is today in the seven-day Wi-Fi list; the delta 0 makes the double comparison
        // exact.
        assertEquals(3072, new AppTrafficLoader(null, app).getWifiDailyTraffic().get(6), 0);
    }

    @Test
    public void roundingUnitChargesWholeBlocks() {
        open();
        // Without a rounding unit 1536 KB is charged as is; with a report day of 1024 it rounds up
        // to 2048, and 100 KB costs a whole 1024, 4608 in all.
        assertEquals(1536, commit(1536));
        db.setReportDay("1024");
        assertEquals(2048, commit(1536));
        assertEquals(1024, commit(100));
        assertEquals(Arrays.asList("DAY_TRAFFIC 4608 0", "WEEK_TRAFFIC 4608 0", "MONTH_TRAFFIC 4608 0"), rows("M"));
    }

    @Test
    public void splitCountingRoundsEachDirection() {
        open();
        // With SRD at Y each direction is rounded on its own: 1536 received becomes 2048 and 100
        // sent becomes 1024, 3072 in all, where the joint 1636 would round to 2048.
        TestKit.prefs().putString("SRD", "Y");
        db.setReportDay("1024");
        db.setMobileRxCounter(1000);
        db.setMobileRxTotal(1000 + 1536);
        db.setMobileTxCounter(500);
        db.setMobileTxTotal(500 + 100);
        assertEquals(3072, commit(1636));
    }

    @Test
    public void stopCountingWindowIsLeftOut() {
        open();
        SharedPrefs prefs = TestKit.prefs();
        prefs.putString("KSTC", "Y");
        prefs.putLong("TCVT", 1500);
        prefs.putLong("TCVR", 2000);
        prefs.putLong("TCVST", 1700);
        prefs.putLong("TCVSR", 2824);
        // The four values give (1700 - 1500) + (2824 - 2000) = 1024 KB, taken off the 4096
        // session; afterwards all four are cleared.
        assertEquals(4096 - 1024, commit(4096));
        assertEquals(0, prefs.getLong("TCVST") + prefs.getLong("TCVSR") + prefs.getLong("TCVT") + prefs.getLong("TCVR"));

        // With only the first pair set again and the other two at 0, the same session is charged
        // 2048.
        prefs.putLong("TCVT", 1500);
        prefs.putLong("TCVR", 1548);
        assertEquals(2048, commit(4096));
    }

    @Test
    public void excludedAppTrafficIsSubtracted() {
        open();
        int uid = app.getApplicationInfo().uid;
        SharedPrefs prefs = TestKit.prefs();
        prefs.putInt("APMN", 2);
        // The app's own uid is listed in MEA with APMN 2; its received bytes grow by 1024 KB after
        // the update, so a 4096 KB session is charged 3072.
        prefs.putString("MEA", uid + ";");
        UidTrafficShadow.rx.put(uid, 100 * 1024L);
        UidTrafficShadow.tx.put(uid, 10 * 1024L);
        // startTypeUpdate runs while the uid stands at 100 KB received and 10 KB sent, before the
        // growth that is later subtracted.
        new TrafficUpdater(app).startTypeUpdate(Type.MOBILE, app);
        UidTrafficShadow.rx.put(uid, (100 + 1024) * 1024L);
        assertEquals(3072, commit(4096));
    }

    @Test
    public void newDayWeekAndMonthStartNewRows() {
        open();
        commit(1024);
        // Moving the day row to yesterday makes the next commit open a new day row.
        DatabaseManager.getInstance(app).getDatabase().execSQL(
                "update Traffic set updstmp = ? where key = 'DAY_TRAFFIC'", new Object[] {day(-1)});
        // SD 10 days back gives a new week row with count 1; SD 40 days back gives new week and
        // month rows with counts 5 and 1, the whole weeks and months in those spans.
        TestKit.prefs().putString("SD", day(-10));
        commit(2048);
        TestKit.prefs().putString("SD", day(-40));
        commit(512);

        assertEquals(Arrays.asList("DAY_TRAFFIC 1024 0", "WEEK_TRAFFIC 1024 0", "MONTH_TRAFFIC 3072 0",
                "DAY_TRAFFIC 2560 1", "WEEK_TRAFFIC 2048 1", "WEEK_TRAFFIC 512 5", "MONTH_TRAFFIC 512 1"), rows("M"));
        // Yesterday holds the first commit and today the later two, 2048 + 512 = 2560.
        assertEquals(Arrays.asList(0d, 0d, 0d, 0d, 0d, 1024d, 2560d), new AppTrafficLoader(null, app).getMobileDailyTraffic());
        db.setPeriodDate(day(0));
        IEntity m = db.getMobileEntity();
        // With the period starting today only today's 2560 counts for it, while the last week and
        // the total take yesterday's 1024 as well, 3584.
        new TrafficUpdater(app).updateMobileTraffic(false, m);
        assertEquals(Arrays.asList(2560L, 3584L, 3584L), Arrays.asList(m.getAccountPeriodMonth(), m.getLastWeekTransfer(), m.getTotalTransfer()));
    }

    @Test
    public void dataLeftStopsAtZero() {
        open();
        db.setMobileDayTotal(500);
        // 500 KB left for the day minus 1024 would be negative; both figures stop at 0.
        commit(1024);
        assertEquals(Arrays.asList(0L, 0L), Arrays.asList(db.getMobileEntity().getElapsedTransfer(), db.getMobileDayTotal()));
    }

    @Test
    public void countedFiguresOutliveTheProcess() {
        open();
        commit(1024);
        // The figures are read back after TestKit.reset, and the mobile entity still has the 1024
        // KB day and MB - 1024 left.
        TestKit.reset();
        IEntity m = PreferencesHolder.getDatabase(app).getMobileEntity();
        assertEquals(Arrays.asList("M", 1024L, MB - 1024), Arrays.asList(m.getType(), m.getDayTraffic(), m.getElapsedTransfer()));
    }

    private void open() {
        TestKit.counters();
        DatabaseManager.getInstance(app).getDatabase();
        db = PreferencesHolder.getDatabase(app);
        // MS at C, the value a mobile connect leaves, so commit runs against an open session.
        TestKit.prefs().putString("MS", "C");
    }

    /** A forced update over a session of kb KB, as the UPDATE alarm and the session close run it; gives the KB charged. */
    private int commit(long kb) {
        // The start 1000 and total 1000 + kb make the session exactly kb KB; the true argument
        // forces the update.
        db.setMobileSentStart(1000);
        db.setMobileSentTotal(1000 + kb);
        new TrafficUpdater(app).updateMobileTraffic(true, db.getMobileEntity());
        // extraTransfer is static, so it reports the most recent update made by any
        // TrafficUpdater.
        return TrafficUpdater.extraTransfer;
    }

    private static Intent network(int type, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 13, true, state);
        // The subtype is set through ReflectionHelpers; the name LTE lands in the gsmtype column
        // of Logs.
        ReflectionHelpers.callInstanceMethod(info, "setSubtype",
                ClassParameter.from(int.class, 13), ClassParameter.from(String.class, "LTE"));
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info);
    }

    private List<String> rows(String type) {
        // The type is pasted into the SQL text; these tests pass only M or W.
        return query("select key, value, count from Traffic where type = '" + type + "' order by _id");
    }

    static List<String> query(String sql) {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor; every column is read as a string and joined by
        // single spaces.
        try (Cursor c = DatabaseManager.getInstance(TestKit.app()).getDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder(c.getString(0));
                for (int i = 1; i < c.getColumnCount(); i++) {
                    row.append(' ').append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Offset in days from today, formatted in the default time zone as yyyy-MM-dd, the form
        // the stored dates are compared in.
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
