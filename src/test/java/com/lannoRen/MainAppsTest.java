/*
 * Fills the per-app traffic table and a fake package list, opens MainActivity with the Apps page
 * as its only page, and checks the rows that page lists, the sort and period spinners, the header
 * that scrolls away, and the seven-day details screen a tapped row opens. install registers a fake
 * app with a label and an icon under a uid, and used stores a row for a uid a given number of days
 * back. listed, tapFirst and label read the page after its list is laid out at a fixed width.
 * Totals are stored in KB and printed over 1024, so 3000 KB shows as 2.93 MB while 1000 KB stays
 * as 1000.0 KB.
 */
package com.lannoRen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elreNia.base.AppTrafficUnit;
import com.elreNia.base.Application;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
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
import org.robolectric.android.controller.ActivityController;

import unnamed.AppTraffic;
import unnamed.PreferencesHolder;
import unnamed.SharedPrefs;
import unnamed.AppTrafficDao;

/** The Apps page: per-app usage of a period, sorted as chosen, and the app details screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainAppsTest {
    /**
     * The uid of the fake Mail app installed in setUp.
     */
    private static final int MAIL = 10077;
    private ActivityController<MainActivity> controller;
    /**
     * The app's own uid; its rows appear under the app's own label, Data Counter.
     */
    private int own;

    @Before
    public void setUp() {
        TestKit.reset();
        TestKit.counters();
        TestKit.bindRunningService();
        own = TestKit.app().getApplicationInfo().uid;
        install(MAIL, "Mail");
        // The app's own package gets a 48 × 48 icon, as each installed fake app does.
        shadowOf(TestKit.app().getPackageManager()).setApplicationIcon(TestKit.app().getPackageName(),
                new BitmapDrawable(TestKit.app().getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before showApps runs.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestKit.settle();
    }

    private static void install(int uid, String label) {
        PackageInfo app = new PackageInfo();
        // Package names are built from the uid, so each uid gets a package of its own.
        app.packageName = "com.example.app" + uid;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.uid = uid;
        app.applicationInfo.nonLocalizedLabel = label;
        shadowOf(TestKit.app().getPackageManager()).installPackage(app);
        // Mapping the uid to its package lets the page find a label and an icon for rows that are
        // stored by uid.
        shadowOf(TestKit.app().getPackageManager()).setPackagesForUid(uid, app.packageName);
        shadowOf(TestKit.app().getPackageManager()).setApplicationIcon(app.packageName,
                new BitmapDrawable(TestKit.app().getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
    }

    private static String day(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        // The date that lies offset days from today, in the given pattern; 0 is today and negative
        // values are past days.
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /** Per-app rows as the counting stores them: KB sent and received, type M (mobile) or W (Wi-Fi). */
    private static void used(int uid, int daysAgo, long sent, long received, String type) {
        // The uid is stored as a string and the date as yyyy-MM-dd.
        new AppTrafficDao(TestKit.app()).insertTrafficEntry(sent, received, "", String.valueOf(uid), day(-daysAgo, "yyyy-MM-dd"), type);
    }


    private AppFragment showApps() {
        // With KVTD holding only AppFragment, the pager has a single page, and position 0 is the
        // Apps page.
        TestKit.prefs().putObject("KVTD", new ArrayList<>(Arrays.asList("AppFragment")));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestKit.settle();
        MainActivity activity = controller.get();
        return (AppFragment) activity.pagerAdapter.instantiateItem(MainActivity.getPager(activity), 0);
    }

    private static RecyclerView layout(AppFragment page, int height) {
        RecyclerView list = page.recyclerView;
        // The width is fixed at 480 px. The height decides how many rows are laid out: 2000 for
        // reading rows and 300 to leave room for scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    private static List<String> listed(AppFragment page) {
        RecyclerView list = layout(page, 2000);
        List<String> rows = new ArrayList<>();
        // Only the laid-out children are read, so a row that falls outside the height would be
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.appName)).getText() + " " + ((TextView) row.findViewById(R.id.apptotal)).getText());
        }
        return rows;
    }

    /** Taps the first card of the list; returns the screen it starts. */
    private static Intent tapFirst(AppFragment page) {
        shadowOf(TestKit.app()).clearNextStartedActivities();
        // Rows arrive after loading, so the test waits until the list lays out at least one child.
        SetSettingsTest.await(() -> layout(page, 2000).getChildCount() > 0);
        RecyclerView list = page.recyclerView;
        // Aims at the vertical middle of the first row, 100 px from the left.
        float y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point make a tap, not a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, y, 0));
        return shadowOf(TestKit.app()).getNextStartedActivity();
    }

    private static String label(AppFragment page) {
        return ((TextView) page.getView().findViewById(R.id.date_panel)).getText().toString();
    }

    @Test
    public void appsPageListsTodaysUsageHidesItsHeaderOnScrollAndOpensAnApp() {
        TestKit.prefs().putInt("KFFD", 4);
        used(own, 0, 1000, 2000, "M");
        used(MAIL, 0, 1000, 4000, "W");
        used(MAIL, 0, 500, 500, "M");
        for (int uid = 20001; uid <= 20008; uid++) {
            install(uid, "App " + uid);
            used(uid, 0, 10, 10, "W");
        }

        AppFragment page = showApps();

        // With KFFD at 4 the period is today alone, so the label starts and ends today.
        assertEquals("Billing " + day(0, "dd.MM.yyyy") + " - " + day(0, "dd.MM.yyyy"), label(page));
        List<String> rows = listed(page);
        // Mail sums both types, 1000 + 4000 + 500 + 500 = 6000 KB, which is 5.86 MB. The app's own
        // 3000 KB gives 2.93 MB, and rows run largest first.
        assertEquals("Mail TOTAL: 5.86 MB", rows.get(0));
        assertEquals("Data Counter TOTAL: 2.93 MB", rows.get(1));
        // Ten rows: Mail, the app itself and the eight apps 20001 to 20008.
        assertEquals(10, page.recyclerView.getAdapter().getItemCount());

        View panel = page.getView().findViewById(R.id.panel);
        assertTrue(panel.getHeight() > 0);
        // Scrolling the 300 px list down by 1500 px moves the header panel up by its full height,
        // and scrolling back returns it to 0.
        layout(page, 300).scrollBy(0, 1500);
        assertEquals(-panel.getHeight(), panel.getTranslationY(), 0.5f);
        page.recyclerView.scrollBy(0, -1500);
        assertEquals(0, panel.getTranslationY(), 0.5f);

        // The first card is Mail, which is passed as a parcelable Application extra to the
        // lightappdetails screen.
        Intent details = tapFirst(page);
        assertEquals(Intent.ACTION_PICK, details.getAction());
        assertEquals(Uri.parse("lightappdetails://lightappdetails"), details.getData());
        assertEquals("Mail", ((Application) details.getParcelableExtra("com.elreNia.base.Application")).label);
    }

    @Test
    public void appDetailsShowTheAppsLastSevenDaysAndClose() {
        // Mail has 1000 + 1048 = 2048 KB two days ago and 1048 + 1000 = 2048 KB today, 2 MB on
        // each day.
        used(MAIL, 2, 1000, 1048, "W");
        used(MAIL, 0, 500, 548, "M");
        used(MAIL, 0, 500, 500, "W");
        // The details intent comes from a real tap on the Apps page.
        Intent details = tapFirst(showApps());
        TestKit.prefs().putString("WS", "C");
        TestKit.prefs().putInt("APMN", 2);
        // The uid counters report 0 sent and 1 MiB received, against a stored Wi-Fi snapshot of
        // zeros in the appstraffic preferences.
        UidTrafficShadow.tx.put(MAIL, 0L);
        new SharedPrefs(TestKit.app(), "appstraffic").putObject(String.valueOf(MAIL), new AppTrafficUnit(0, 0, MAIL, "W"));
        UidTrafficShadow.rx.put(MAIL, 1024 * 1024L);

        ActivityController<WeekAppStatsActivity> screen = Robolectric.buildActivity(WeekAppStatsActivity.class, details).setup();
        WeekAppStatsActivity activity = screen.get();

        assertEquals("Mail", ((TextView) activity.findViewById(R.id.titleDate)).getText().toString());
        BarChart chart = (BarChart) activity.findViewById(R.id.chart1);
        DataSet<?> bars = chart.getDataOriginal().getDataSetByIndex(0);
        float[] values = new float[bars.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Entry) bars.getYVals().get(i)).getVal();
        }
        // Seven bars, oldest first. Index 4 is two days ago at 2 MB; index 6 is today at 3 MB, the
        // stored 2 MB plus the 1 MiB received since the zero snapshot.
        assertArrayEquals(new float[] {0, 0, 0, 0, 2, 0, 3}, values, 0.01f);
        assertEquals("Mobile+Wi-Fi (MB)", bars.getLabel());
        // The chart has seven x labels, one per day shown.
        assertEquals(7, chart.getDataOriginal().getXValCount());

        // The dismiss button finishes the screen.
        activity.findViewById(R.id.dismiss).performClick();
        TestKit.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortSpinnerOrdersTheListAndPicksTheRowKind() {
        used(own, 0, 1000, 2000, "M");
        used(MAIL, 0, 1000, 4000, "W");
        used(MAIL, 0, 500, 500, "M");
        AppFragment page = showApps();

        // expected[mode] holds the rows for each mode: 0 by total, largest first; 1 by mobile,
        // largest first; 2 by Wi-Fi, largest first; 3 by total, smallest first. Mail's 1000 KB of
        // mobile traffic stays in KB.
        String[][] expected = {
                {"Mail TOTAL: 5.86 MB", "Data Counter TOTAL: 2.93 MB"},
                {"Data Counter MOBILE: 2.93 MB", "Mail MOBILE: 1000.0 KB"},
                {"Mail WI-FI: 4.88 MB", "Data Counter WI-FI: 0.0 KB"},
                {"Data Counter TOTAL: 2.93 MB", "Mail TOTAL: 5.86 MB"}};
        // Mode 0 is chosen last so that each setSelection moves to a different position, since
        // reselecting the current position does not notify the spinner's listener.
        for (int mode : new int[] {1, 2, 3, 0}) {
            page.sortSpinner.setSelection(mode);
            TestKit.idle();
            // Each choice must be stored under KASO before the list is read.
            assertEquals(mode, TestKit.prefs().getInt("KASO"));
            assertEquals(Arrays.asList(expected[mode]), listed(page));
        }
        assertEquals(-1, AppTraffic.pendingUid);
    }

    @Test
    public void periodSpinnerReloadsTheListForThatPeriod() {
        TestKit.prefs().putInt("KFFD", 4);
        // With KSTT at 2, the billing period starts 100 days ago.
        TestKit.prefs().putInt("KSTT", 2);
        PreferencesHolder.getDatabase(TestKit.app()).setPeriodDate(day(-100, "yyyy-MM-dd"));
        // The app itself has 200 KB today, and Mail has 2000 KB fifty days ago: outside today, the
        // last seven days and the current month, but inside the billing period.
        used(own, 0, 100, 100, "M");
        used(MAIL, 50, 1000, 1000, "W");
        AppFragment page = showApps();
        // With KFFD at 4 only today's rows count, so Mail is absent.
        assertEquals(Arrays.asList("Data Counter TOTAL: 200.0 KB"), listed(page));

        String today = day(0, "dd.MM.yyyy");
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        // starts[period] is the first day shown for each period: 0 is today, 1 is six days ago for
        // a seven-day span, 2 is the first of the month and 3 is the billing start 100 days ago.
        String[] starts = {today, day(-6, "dd.MM.yyyy"), new SimpleDateFormat("dd.MM.yyyy").format(monthStart.getTime()), day(-100, "dd.MM.yyyy")};
        for (int period : new int[] {1, 2, 3}) {
            page.periodSpinner.setSelection(period);
            TestKit.settle();
            // Each choice must be stored under KAPSD and must relabel the date panel.
            assertEquals(period, TestKit.prefs().getInt("KAPSD"));
            assertEquals("Billing " + starts[period] + " - " + today, label(page));
        }
        // After the billing period is chosen, Mail's 2000 KB, 1.95 MB, comes first.
        assertEquals(Arrays.asList("Mail TOTAL: 1.95 MB", "Data Counter TOTAL: 200.0 KB"), listed(page));
        // Going back to period 0 leaves only today's row.
        page.periodSpinner.setSelection(0);
        TestKit.settle();
        assertEquals(Arrays.asList("Data Counter TOTAL: 200.0 KB"), listed(page));

        // Mobile counting with KSTC: apps without a stored snapshot still list their period's rows.
        TestKit.prefs().putString("MS", "C");
        TestKit.prefs().putString("KSTC", "Y");
        // Moving from 0 back to 3 makes the spinner reload, and the same two rows must return.
        page.periodSpinner.setSelection(3);
        TestKit.settle();
        assertEquals(Arrays.asList("Mail TOTAL: 1.95 MB", "Data Counter TOTAL: 200.0 KB"), listed(page));
    }
}
