/*
 * Robolectric tests that start MainActivity with a chosen list of pages and check what each page
 * shows once traffic has been counted. Each test sets fake mobile and Wi-Fi byte counters through
 * TestKit and announces a connection with a connectivity broadcast. It then commits the session by
 * calling MobileCounterReceiver's update path, so stored traffic comes from the app's own code.
 * start writes the page list to preferences before the activity is built, and page reads fragments
 * back from the pager adapter. Drawn texts, table rows and chart values are then read out of the
 * views and compared with expected figures.
 */
package com.lannoRen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elreNia.base.TrafficUnit;
import com.elreNia.service.MobileCounterReceiver;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.lannoRen.components.TMyView;
import com.lannoRen.testing.TestKit;
import com.lannoRen.testing.UidTrafficShadow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.LogsDaoImpl;
import unnamed.PreferencesHolder;
import unnamed.TrafficDaoImpl;
import unnamed.TrafficPreferences;

/** The main screen's pages, each showing traffic the app itself counted. */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {
    /**
     * One mebibyte in bytes. Counter values are given in bytes, and 4 * MB shows on the pages as
     * "4.0 MB" or is stored as 4096 KB.
     */
    private static final long MB = 1048576;
    /**
     * Shared by every helper. Each call to mobile or wifi sets absolute received and sent totals,
     * so a session's traffic is the rise over the previous totals.
     */
    private TestKit.Counters counters;
    /**
     * Null until a test starts the activity; tearDown destroys it only in that case.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestKit.reset();
        // Baseline totals before any session: mobile has 1 MB received and 0.5 MB sent, and Wi-Fi
        // has 2 MB received and none sent. Later sessions are measured from these.
        counters = TestKit.counters().mobile(MB, MB / 2).wifi(2 * MB, 0);
        TestKit.bindRunningService();
    }

    @After
    public void tearDown() {
        // The reset helper overrides the AsyncTask executor. Restoring it here also covers a test
        // that failed between that override and its own reset call.
        ShadowPausedAsyncTask.reset();
        if (controller != null) {
            // Runs the activity's teardown callbacks before settle, so work they post drains in
            // this test rather than spilling into the next.
            controller.pause().stop().destroy();
        }
        TestKit.settle();
    }

    private static void broadcast(int type, NetworkInfo.State state, boolean roaming) {
        // The detailed state follows the coarse one: CONNECTED maps to CONNECTED, and anything
        // else maps to DISCONNECTED. Subtype 13 named "LTE" is what the logs page later shows as
        // "MOBILE [LTE]".
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 13, true, state);
        info.setSubtype(13, "LTE");
        info.setRoaming(roaming);
        // The info travels in the "networkInfo" extra of a CONNECTIVITY_ACTION broadcast. idle
        // then runs the registered receivers before the helper returns.
        TestKit.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
        TestKit.idle();
    }

    private static void commit() {
        // Both flags are set to "Y" before each update. The "UPDATE" intent is then handed
        // straight to MobileCounterReceiver instead of waiting for an alarm, and idle lets any
        // work it posts finish.
        TestKit.prefs().putString("KTLU", "Y");
        TestKit.prefs().putString("KTFU", "Y");
        new MobileCounterReceiver().onReceive(TestKit.app(), new Intent("UPDATE"));
        TestKit.idle();
    }

    /** A mobile session of 3 MB received and 1 MB sent, committed by the update alarm: 4096 KB. */
    private void countMobile(boolean roaming) {
        // Connect first, so the counter rise that follows belongs to a mobile session. From the
        // baseline (1 MB, 0.5 MB), the totals (4 MB, 1.5 MB) add 3 MB received and 1 MB sent.
        broadcast(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED, roaming);
        counters.mobile(4 * MB, MB / 2 + MB);
        commit();
    }

    /** A Wi-Fi session on the given network of 2 MB received and 1 MB sent: 3074 KB. */
    private void countWifi(String ssid) {
        // The SSID is put on the WifiManager's connection info before the broadcast, so the
        // session carries that network name. The pages show it upper-cased, e.g. "home" as "WI-FI
        // (HOME)".
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) TestKit.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        broadcast(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED, false);
        // From the Wi-Fi baseline (2 MB, 0), these totals add 2 MB received and 1 MB sent.
        counters.wifi(4 * MB, MB);
        commit();
    }

    private Fragment start(String... pages) {
        // The list is written before setup builds the activity. Pages appear in the given order,
        // which is why page(0) is the first name passed.
        TestKit.prefs().putObject("KVTD", new ArrayList<>(Arrays.asList(pages)));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestKit.idle();
        // Returns the first page without waiting for background loading; show adds that wait.
        return page(0);
    }

    private Fragment show(String... pages) {
        start(pages);
        // Waits for background loading, so the page's values are final before the assertions.
        TestKit.settle();
        return page(0);
    }


    private Fragment page(int position) {
        MainActivity activity = controller.get();
        // A fragment pager adapter returns the fragment already held for that position, so this is
        // the same page the pager shows.
        return (Fragment) activity.pagerAdapter.instantiateItem(MainActivity.getPager(activity), position);
    }

    /** The texts a custom view draws, in drawing order. */
    private static String drawn(View view) {
        final StringBuilder text = new StringBuilder();
        // Only this drawText overload is intercepted; text drawn through other overloads is not
        // recorded. The 200×200 bitmap just gives the view something to draw on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                // Each text is followed by a space, so "4.0 MB" and "Today" drawn separately read
                // as "4.0 MB Today" after the trim.
                text.append(s).append(' ');
            }
        };
        view.draw(canvas);
        return text.toString().trim();
    }

    private static String drawn(Fragment page, int id) {
        return drawn(page.getView().findViewById(id));
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** Each row of a table page as "cell|cell|cell". */
    private static ArrayList<String> rows(Fragment page) {
        // Each child of applinear is one row, and each row's children are TextViews. An empty cell
        // leaves adjacent separators, as in "||2.0 MB".
        ViewGroup table = (ViewGroup) page.getView().findViewById(R.id.applinear);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            StringBuilder cells = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                cells.append(j > 0 ? "|" : "").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(cells.toString());
        }
        return rows;
    }

    private static float[] values(Chart<?> chart, int set) {
        // Reads the chart's original data set by index. Entries come back in set order, and in
        // these tests the last one is today.
        DataSet<?> data = chart.getDataOriginal().getDataSetByIndex(set);
        float[] values = new float[data.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Entry) data.getYVals().get(i)).getVal();
        }
        return values;
    }

    private static String day(int offset, String pattern) {
        // Shifts today's date by whole days and formats it in the default locale, the same way the
        // expected strings are built.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    @Test
    public void gsmPageShowsCountedMobileTraffic() {
        // The operator name is set on the telephony shadow; the page title shows it upper-cased.
        shadowOf((TelephonyManager) TestKit.app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Vodafone");
        countMobile(false);
        // A stored DAY_TRAFFIC unit of 2048 KB three days ago adds 2 MB. The week total becomes 4
        // + 2 = 6 MB, and the seven daily chart values have 2 at index 3 and today's 4 at index 6.
        new TrafficDaoImpl(TestKit.app()).insertTrafficUnit(new TrafficUnit("DAY_TRAFFIC", day(-3, "yyyy-MM-dd"), "2048", "M", "0"));
        TestKit.prefs().putInt("KFFD", 4);

        GsmFragment page = (GsmFragment) show("GsmFragment");

        assertEquals("MOBILE DATA (VODAFONE)", text(page, R.id.textView));
        assertEquals("4.0 MB Today", drawn(page.dayView));
        assertEquals("6.0 MB Week", drawn(page, R.id.weekid));
        // The earlier day counts toward the period only if it falls in the current month. That
        // gives 6.0 MB if it does, or just today's 4.0 MB if it does not.
        assertEquals((day(-3, "MM").equals(day(0, "MM")) ? "6.0" : "4.0") + " MB Period", drawn(page.monthView));
        assertArrayEquals(new float[] {0, 0, 0, 2, 0, 0, 4}, values(page.chart, 0), 0.01f);
        assertEquals("MB", page.chart.getDataOriginal().getDataSetByIndex(0).getLabel());
        assertEquals(7, page.chart.getDataOriginal().getXValCount());
        // The expected billing text spans from the first to the last day of the current calendar
        // month.
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        String first = new SimpleDateFormat("dd.MM.yyyy").format(month.getTime());
        month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals("*Billing - period between " + first + " and " + new SimpleDateFormat("dd.MM.yyyy").format(month.getTime()),
                text(page, R.id.descgsm));
    }

    @Test
    public void wifiPageShowsCountedWifiTraffic() {
        // With these three settings and a period date three days ago, the expected billing period
        // runs from that date to ten days from today.
        TestKit.prefs().putInt("KSTT", 2);
        TestKit.prefs().putInt("KLRPB", 2);
        TestKit.prefs().putInt("KLRPUB", 1);
        PreferencesHolder.getDatabase(TestKit.app()).setPeriodDate(day(-3, "yyyy-MM-dd"));
        TestKit.prefs().putInt("KFFD", 4);
        countWifi("home");

        WifiFragment page = (WifiFragment) show("WifiFragment");

        assertEquals("WI-FI (HOME)", text(page, R.id.textView));
        assertEquals("3.0 MB Today", drawn(page.dayView));
        assertEquals("3.0 MB Period", drawn(page.monthView));
        assertArrayEquals(new float[] {0, 0, 0, 0, 0, 0, 3}, values(page.chart, 0), 0.01f);
        assertEquals("*Billing - period between " + day(-3, "dd.MM.yyyy") + " and " + day(10, "dd.MM.yyyy"),
                text(page, R.id.descgsm));
    }

    @Test
    public void planPageShowsRingsRemainingBarsAndOpensPlanScreens() {
        // A mobile session of 4 MB and a Wi-Fi session of 3 MB, both committed before the page
        // opens.
        countMobile(false);
        countWifi("home");
        TrafficPreferences db = PreferencesHolder.getDatabase(TestKit.app());
        // The mobile account date nine days ahead and the Wi-Fi one four days ahead give the "9
        // days left" and "4 days left" rings.
        db.setLastAccountDate(day(-20, "yyyy-MM-dd"));
        db.setMobileAccountDate(day(9, "yyyy-MM-dd"));
        db.setMobileAccountDateFi(day(4, "yyyy-MM-dd"));

        PlanFragment page = (PlanFragment) show("PlanFragment");

        assertEquals("9 days left", drawn(page, R.id.daysViewGsm));
        assertEquals("4 days left", drawn(page, R.id.daysViewWifi));
        // The remaining amounts are below 1024 MB by exactly the counted 4 MB and 3 MB.
        assertEquals("Remaining: 1020.0 MB", text(page, R.id.remainingGsm));
        assertEquals("Remaining: 1021.0 MB", text(page, R.id.remainingWifi));
        // One bar set per network, each with two values; the first value carries that network's
        // counted megabytes.
        BarChart bars = (BarChart) page.getView().findViewById(R.id.chart1);
        assertEquals(2, bars.getDataOriginal().getDataSetCount());
        assertArrayEquals(new float[] {4, 0}, values(bars, 0), 0.01f);
        assertArrayEquals(new float[] {3, 0}, values(bars, 1), 0.01f);

        int[] fabs = {R.id.plan, R.id.alarm, R.id.planWifi, R.id.alarmWifi};
        String[] screens = {"lightsettings_plan://lightsettings_plan", "lightfloating_btn_alarm://lightalarm_plan",
                "lightsettings_plan_wifi://lightsettings_plan_wifi", "lightfloating_btn_alarm_wifi://lightalarm_plan_wifi"};
        // Emptying the started-activity queue first makes each getNextStartedActivity call return
        // the intent of the click just made.
        shadowOf(TestKit.app()).clearNextStartedActivities();
        // Each FAB must start an ACTION_PICK intent whose data is its own scheme-and-host URI, in
        // the same order as fabs.
        for (int i = 0; i < fabs.length; i++) {
            page.getView().findViewById(fabs[i]).performClick();
            Intent intent = shadowOf(TestKit.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, intent.getAction());
            assertEquals(Uri.parse(screens[i]), intent.getData());
        }
    }

    /** Clicks the Plan page's reset FAB and answers yes; returns the popup's text. */
    private String reset(PlanFragment page) {
        page.getView().findViewById(R.id.reset).performClick();
        // The popup text is read before confirming, because the popup closes once yes has run.
        PopupWindow popup = shadowOf(TestKit.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String shown = ((TextView) popup.getContentView().findViewById(R.id.m_elapsed_title)).getText().toString();
        // Running AsyncTasks inline on the calling thread makes the reset finish inside
        // performClick. The executor is restored straight after, and idle delivers whatever the
        // task posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        popup.getContentView().findViewById(R.id.yes).performClick();
        ShadowPausedAsyncTask.reset();
        TestKit.idle();
        assertFalse(popup.isShowing());
        return shown;
    }

    @Test
    public void planResetRestartsTheAllowanceFromTheRolloverAmount() {
        countMobile(false);
        TestKit.prefs().putInt("KFFD", 4);
        TestKit.prefs().putInt("KLRP", 2);
        TestKit.prefs().putInt("KLRPU", 0);
        // A plan of 512000 KB, which the confirmation shows as 500.0 MB.
        TestKit.prefs().putLong("KMCOD", 512000);
        TrafficPreferences db = PreferencesHolder.getDatabase(TestKit.app());
        PlanFragment page = (PlanFragment) show("PlanFragment");

        // Raises the mobile totals by 2 MB more without a commit, so 2048 KB is counted but not
        // yet stored when the reset runs.
        counters.mobile(6 * MB, MB / 2 + MB);
        assertEquals("The plan restarts with 500.0 MB, " + day(30, "dd.MM.yyyy"), reset(page));
        TestKit.settle();
        assertEquals("Y", TestKit.prefs().getString("PRR"));
        // After the reset, MED equals the plan plus that uncommitted 2048 KB. The elapsed transfer
        // and the offset equal the plan, and the new end date is thirty days ahead.
        assertEquals(512000 + 2048, TestKit.prefs().getLong("MED"));
        assertEquals(512000, db.getMobileEntity().getElapsedTransfer());
        assertEquals(512000, db.getMobileOffset());
        assertEquals(day(30, "yyyy-MM-dd"), TestKit.prefs().getString("MEDA"));

        // A second reset with MS "D", a zero plan and KSAPR "Y". The popup shows 0.0 KB and an end
        // date two days ahead, and MED drops back to 512000.
        TestKit.prefs().putString("MS", "D");
        TestKit.prefs().putLong("KMCOD", 0);
        TestKit.prefs().putString("KSAPR", "Y");
        assertEquals("The plan restarts with 0.0 KB, " + day(2, "dd.MM.yyyy"), reset(page));
        assertEquals(512000, TestKit.prefs().getLong("MED"));
        assertEquals(512000, db.getMobileOffset());
        assertEquals(day(2, "yyyy-MM-dd"), TestKit.prefs().getString("MEDA"));
    }

    @Test
    public void wifiPlanAndSpeedPagesWhenListed() throws InterruptedException {
        TestKit.prefs().putInt("APMN", 2);
        int uid = TestKit.app().getApplicationInfo().uid;
        // The app's own UID starts at 100 KB received and nothing sent, kept apart from the device
        // Wi-Fi counters.
        UidTrafficShadow.rx.put(uid, 100 * 1024L);
        UidTrafficShadow.tx.put(uid, 0L);
        countWifi("home");
        PreferencesHolder.getDatabase(TestKit.app()).setMobileAccountDateFi(day(4, "yyyy-MM-dd"));

        Fragment plan = start("PlanWifiFragment", "SpeedFragment");

        assertEquals("Wi-Fi plan (HOME)", text(plan, R.id.planTitleGsm));
        assertEquals("Remaining MB 1021.0", drawn(plan, R.id.dayid));
        assertEquals("4 days left", drawn(plan, R.id.daysViewGsm));
        // The plan clock's percent field is read straight from the custom view.
        assertEquals(99, ((TMyView) plan.getView().findViewById(R.id.planClock)).percent);

        // Makes the speed page current so its sampling runs.
        MainActivity.getPager(controller.get()).setCurrentItem(1);
        SpeedFragment speed = (SpeedFragment) page(1);
        // Sampling happens across real sleeps, so the wait is bounded in wall-clock time; the
        // assertion in the loop fails the test after 15 seconds.
        long deadline = System.currentTimeMillis() + 15000;
        // Loops until the table has a row and the chart has at least two samples. Each step raises
        // Wi-Fi received by 100 KB per step and the UID's received by 50 KB per step, so every
        // sample sees new traffic.
        for (int step = 1; rows(speed).isEmpty() || values(speed.chart, 0).length < 2; step++) {
            assertTrue(System.currentTimeMillis() < deadline);
            counters.wifi(4 * MB + step * 100 * 1024L, MB);
            UidTrafficShadow.rx.put(uid, (100 + step * 50) * 1024L);
            // Lets real time pass between samples; idle then runs whatever was posted meanwhile.
            Thread.sleep(200);
            TestKit.idle();
        }
        assertTrue(text(speed, R.id.textView2).matches(" Speed: [0-9.]+ KB/s"));
        float[] samples = values(speed.chart, 0);
        assertEquals(0, samples[0], 0);
        assertTrue(samples[samples.length - 1] > 0);
        // The failure message lists all rows. The expected row is the label, an amount in KB, and
        // a rate in Kb/s or Mb/s.
        assertTrue(rows(speed).toString(), rows(speed).get(0).matches("Data Counter\\|[0-9.]+ KB\\|[0-9.]+ [KM]b/s"));
    }

    @Test
    public void logsPageShowsLoggedSessionsThenUnloggedTrafficThenTheHint() {
        Fragment page = show("LogsFragment");
        // With nothing counted, the table holds only the hint string from logs_desc.
        assertEquals(Arrays.asList(TestKit.app().getString(R.string.logs_desc)), rows(page));
        // Each scenario builds a fresh activity, so the previous one is destroyed first and only
        // one is live.
        controller.pause().stop().destroy();

        countMobile(false);
        // The 2 MB raised after the commit is not logged yet. It shows as one row with empty date
        // and type cells.
        counters.mobile(6 * MB, MB / 2 + MB);
        page = show("LogsFragment");
        assertEquals(Arrays.asList("||2.0 MB"), rows(page));
        controller.pause().stop().destroy();

        // A log row dated in 2000 is inserted straight into the Logs table. A mobile disconnect
        // then turns the open session into a row for today.
        new LogsDaoImpl(TestKit.app()).getDatabase().execSQL("insert into Logs (value, updstmp, type, gsmtype, hour) values (?, ?, ?, ?, ?)",
                new Object[] {"1024", "12.31.2000 10:00", "M", "LTE", "10"});
        broadcast(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED, false);
        page = show("LogsFragment");
        ArrayList<String> rows = rows(page);
        // Two rows are expected. The first is today's MOBILE [LTE] session of 6.0 MB: the 4 MB
        // committed plus the 2 MB raised afterwards.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(0), rows.get(0).matches(day(0, "MM.dd.yyyy") + " \\d\\d:\\d\\d\\|MOBILE \\[LTE\\]\\|6.0 MB"));
    }

    @Test
    public void otherPageShowsRoamingAndHotspotAndSavesTheHotspotName() {
        // The hotspot name "home" and KHE "Y" are stored before counting. The mobile session is
        // roaming, and the Wi-Fi session is on "myhome".
        TestKit.prefs().putString("KHN", "home");
        TestKit.prefs().putString("KHE", "Y");
        countMobile(true);
        countWifi("myhome");

        OtherFragment page = (OtherFragment) show("OtherFragment");

        // The Wi-Fi session's 3 MB shows in dayid and monthid, the roaming session's 4 MB in
        // dayid2 and monthid2, and dayid3 stays at 0.0 KB.
        assertEquals("3.0 MB Today", drawn(page, R.id.dayid));
        assertEquals("3.0 MB Period", drawn(page, R.id.monthid));
        assertEquals("4.0 MB Today", drawn(page, R.id.dayid2));
        assertEquals("4.0 MB Period", drawn(page, R.id.monthid2));
        assertEquals("0.0 KB Today", drawn(page, R.id.dayid3));

        // KHE is set to "N" before each dialog, so its value afterwards shows what yes wrote.
        TestKit.prefs().putString("KHE", "N");
        page.getView().findViewById(R.id.conf_btn).performClick();
        PopupWindow popup = shadowOf(TestKit.app()).getLatestPopupWindow();
        EditText name = (EditText) popup.getContentView().findViewById(R.id.hotspot_name);
        // The dialog opens with the stored name.
        assertEquals("home", name.getText().toString());
        name.setText("office");
        popup.getContentView().findViewById(R.id.yes).performClick();
        assertFalse(popup.isShowing());
        assertEquals("office", TestKit.prefs().getString("KHN"));
        assertEquals("Y", TestKit.prefs().getString("KHE"));

        TestKit.prefs().putString("KHE", "N");
        page.getView().findViewById(R.id.conf_btn).performClick();
        popup = shadowOf(TestKit.app()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.hotspot_name)).setText("");
        popup.getContentView().findViewById(R.id.yes).performClick();
        assertFalse(popup.isShowing());
        assertEquals("office", TestKit.prefs().getString("KHN"));
        assertEquals("N", TestKit.prefs().getString("KHE"));
    }
}

