/*
 * Drives the main screen's drawer and the settings screen under Robolectric. Each test starts from
 * a `TestKit` reset, fills in the settings and checks the prefs, database tables, alarms and
 * activity results that saving or cancelling leaves behind. `startMain` binds the running service
 * before it builds `MainActivity`. `drawer` clears the shadow's started-activity queues before it
 * taps a row, so the intent read back is the one that tap sent. `await` turns the main looper
 * until an activity finishes, because saving completes through queued work.
 */
package com.lannoRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.elreNia.base.TrafficUnit;
import com.lannoRen.testing.TestKit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DatabaseManager;
import unnamed.FontUtils;
import unnamed.FragmentRegistry;
import unnamed.LicenseChecker;
import unnamed.LogsDaoImpl;
import unnamed.NetworkUsageMonitor;
import unnamed.PreferencesHolder;
import unnamed.AppTrafficDao;
import unnamed.TrafficDaoImpl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetSettingsTest {

    /**
     * Fake traffic counters, set per test to give the reset check non-zero mobile and Wi-Fi
     * readings.
     */
    private TestKit.Counters counters;

    @Before
    public void setUp() {
        // Reset comes before the counters are fetched, so each test gets counters tied to its own
        // fresh state.
        TestKit.reset();
        counters = TestKit.counters();
    }

    /** Runs the main thread, letting background tasks work, until {@code done} holds. */
    public static void await(BooleanSupplier done) {
        // Gives up after 500 rounds of idling plus 10 ms of sleep, about five seconds of real
        // time. It then fails with "timed out" if `done` still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The main screen as the app starts it, with its bound service. */
    public static MainActivity startMain() {
        // The service binder must be registered before the activity is built, or the activity's
        // bind finds no service.
        TestKit.bindRunningService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestKit.idle();
        return main;
    }

    /** Taps drawer row {@code row}; returns what it started, checked to resolve to {@code target}. */
    public static ShadowActivity.IntentForResult drawer(MainActivity main, int row, Class<? extends Activity> target) {
        // Drained first, because the host keeps one list of started activities and an older entry
        // would otherwise be read as this tap's.
        drain(main);
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(row);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Checks that the intent resolves through the package manager to the expected class, not
        // just that some activity was started.
        assertEquals(target.getName(), main.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);
        return started;
    }

    /** Forgets the activities started so far (the host keeps one list for all). */
    public static void drain(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // The loop body is empty: each check pops one entry. Because of `||`, the result queue is
        // polled only once the plain queue returns null, and the loop ends when both are empty.
        while (shadow.getNextStartedActivity() != null || shadow.getNextStartedActivityForResult() != null) {
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestKit.idle();
        return activity;
    }

    /** What the drawer's settings row sends. */
    private static Intent settingsIntent() {
        return new Intent(Intent.ACTION_PICK, Uri.parse("lightSettingsMainActivity://lightSettingsMainActivity"));
    }

    private static long rows(String table) {
        // Counts every row of `table` in the app's open database.
        return DatabaseUtils.queryNumEntries(DatabaseManager.getInstance(TestKit.app()).getDatabase(), table);
    }

    private static String today() {
        // Uses the default time zone, the same one the app's date stamp is compared against.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void drawerSettingsSaveAppliesAndReturnsChanged() {
        MainActivity main = startMain();
        ShadowActivity.IntentForResult started = drawer(main, 0, SettingsMainActivity.class);
        // The drawer starts settings for a result with request code 1, so `MainActivity` hears
        // back when settings close.
        assertEquals(1, started.requestCode);
        SettingsMainActivity settings = open(SettingsMainActivity.class, started.intent);

        ((Spinner) settings.findViewById(R.id.format_date_spinner)).setSelection(4);
        ((CheckBox) settings.findViewById(R.id.view_logs)).setChecked(false);
        ((EditText) settings.findViewById(R.id.networkcountedit)).setText("5");
        settings.findViewById(R.id.save).performClick();
        await(settings::isFinishing);

        // Date format position 4 is stored as KFFD 4, which `FontUtils` reads as "dd.MM.yyyy".
        assertEquals(4, TestKit.prefs().getInt("KFFD"));
        assertEquals("dd.MM.yyyy", FontUtils.getDateFormat(settings));
        assertEquals("5", TestKit.prefs().getString("MRD"));
        assertEquals(5, PreferencesHolder.getDatabase(settings).getReportDay());
        // Unchecking the logs view removes LogsFragment from both the stored KVTD list and the
        // live fragment registry.
        assertFalse(TestKit.prefs().getString("KVTD").contains("LogsFragment"));
        assertFalse(FragmentRegistry.getInstance(settings).fragmentNames.contains("LogsFragment"));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();
        assertNotNull(result);
        // The result is RESULT_OK with Views_changed set to "true", because the set of views
        // changed.
        assertEquals("true", result.getStringExtra("Views_changed"));
    }

    @Test
    public void resetAllClearsDataAndCancelSavesNothing() {
        SettingsMainActivity settings = open(SettingsMainActivity.class, drawer(startMain(), 0, SettingsMainActivity.class).intent);
        Context ctx = TestKit.app();
        // One row each goes into the Traffic, Logs and Apptraffic tables, so the reset has
        // something to clear.
        new TrafficDaoImpl(ctx).insertTrafficUnit(new TrafficUnit("DAY_TRAFFIC", "2020-05-05", "700", "M", "0"));
        new LogsDaoImpl(ctx).insertLog("300", "M", "3G");
        new AppTrafficDao(ctx).insertTrafficEntry(10, 20, "5", "10050", "2020-05-05", "M");
        counters.mobile(3_000_000, 1_000_000).wifi(9_000_000, 2_000_000);
        TestKit.prefs().putString("SD", "2000-01-01");

        ((ViewPager) settings.findViewById(R.id.pager)).setCurrentItem(1);
        settings.findViewById(R.id.clear).performClick();
        PopupWindow popup = shadowOf(TestKit.app()).getLatestPopupWindow();
        // The date is taken before and after the click, so the stamp check still passes if the
        // clock crosses midnight during the click.
        String before = today();
        popup.getContentView().findViewById(R.id.yes).performClick();
        String stamp = TestKit.prefs().getString("SD");

        assertFalse(popup.isShowing());
        assertEquals(0, rows("Traffic"));
        assertEquals(0, rows("Logs"));
        assertEquals(0, rows("Apptraffic"));
        assertTrue(stamp.equals(before) || stamp.equals(today()));
        long mobile = NetworkUsageMonitor.getInstance().getMobileTraffic(ctx);
        long wifi = NetworkUsageMonitor.getInstance().getTotalBytes(ctx);
        // After the reset, MST and WST hold the current mobile and Wi-Fi readings, and both are
        // checked to be non-zero and distinct.
        assertTrue(mobile > 0 && wifi > mobile);
        assertEquals(mobile, TestKit.prefs().getLong("MST"));
        assertEquals(wifi, TestKit.prefs().getLong("WST"));

        ((Spinner) settings.findViewById(R.id.format_date_spinner)).setSelection(6);
        settings.findViewById(R.id.cancel).performClick();
        await(settings::isFinishing);
        // Cancel stores nothing: the spinner's new position 6 is not saved, KFFD reads -1, and the
        // result is RESULT_CANCELED.
        assertEquals(-1, TestKit.prefs().getInt("KFFD"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }

    @Test
    public void proSettingsRefusedUnlicensedAndAppliedWhenPro() {
        SettingsMainActivity free = open(SettingsMainActivity.class, settingsIntent());
        CheckBox keep = (CheckBox) free.findViewById(R.id.settings_keep_session);
        assertFalse(keep.isEnabled());
        assertTrue(keep.getText().toString().endsWith("(PRO VERSION)"));
        assertFalse(free.findViewById(R.id.stop_counting_checkbox_id).isEnabled());
        Spinner icon = (Spinner) free.findViewById(R.id.spinner_show_icon);
        // Without a licence, choosing a pro icon position (3) jumps back to 1 and shows a popup.
        // Notification type 4 falls back to 0 in the same way.
        icon.setSelection(3);
        TestKit.idle();
        assertEquals(1, icon.getSelectedItemPosition());
        assertTrue(shadowOf(TestKit.app()).getLatestPopupWindow().isShowing());
        Spinner type = (Spinner) free.findViewById(R.id.spinner_notification_type);
        type.setSelection(4);
        TestKit.idle();
        assertEquals(0, type.getSelectedItemPosition());
        keep.setChecked(true);
        ((CheckBox) free.findViewById(R.id.stop_counting_checkbox_id)).setChecked(true);
        free.findViewById(R.id.save).performClick();
        await(free::isFinishing);
        // Checks forced on the disabled pro boxes are not saved: ISKE and KSTC stay empty.
        assertEquals("", TestKit.prefs().getString("ISKE"));
        assertEquals("", TestKit.prefs().getString("KSTC"));
        assertEquals(1, TestKit.prefs().getInt("KIiN"));
        assertEquals(0, TestKit.prefs().getInt("KNBL"));

        TestKit.prefs().putString("KSAPR", "Y");
        SettingsMainActivity pro = open(SettingsMainActivity.class, settingsIntent());
        ((CheckBox) pro.findViewById(R.id.settings_keep_session)).setChecked(true);
        ((CheckBox) pro.findViewById(R.id.stop_counting_checkbox_id)).setChecked(true);
        ((SeekBar) pro.findViewById(R.id.seekBarFrom)).setProgress(22);
        ((SeekBar) pro.findViewById(R.id.seekBarTo)).setProgress(6);
        ((Spinner) pro.findViewById(R.id.spinner_notification_type)).setSelection(4);
        TestKit.idle();
        pro.findViewById(R.id.save).performClick();
        await(pro::isFinishing);
        assertEquals("Y", TestKit.prefs().getString("ISKE"));
        assertEquals(4, TestKit.prefs().getInt("KNBL"));
        // The seek bars' 22 and 6 are stored unchanged as KSTCT and KSTCTS.
        assertEquals(22, TestKit.prefs().getInt("KSTCT"));
        assertEquals(6, TestKit.prefs().getInt("KSTCTS"));
        AlarmManager alarms = (AlarmManager) TestKit.app().getSystemService(Context.ALARM_SERVICE);
        boolean planAlarm = false;
        // Each scheduled alarm with action PLAN resets `planAlarm`, so the last such alarm found
        // decides. It passes if it fires at hour 22 or 6 and in the future.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("PLAN".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.triggerAtTime);
                int hour = at.get(Calendar.HOUR_OF_DAY);
                planAlarm = (hour == 22 || hour == 6) && alarm.triggerAtTime > System.currentTimeMillis();
            }
        }
        assertTrue(planAlarm);
    }

    @Test
    public void licenceFlagsGateAdsAndProSeparately() {
        LicenseChecker fresh = new LicenseChecker(TestKit.app());
        assertFalse(fresh.isLicensed() || fresh.isAdFree());
        // Each case sets one flag on its own. The first expected column is whether the ad view is
        // present, and the second is whether the pro keep-session box is enabled.
        String[][] cases = {{"KSAPR", "N"}, {"KSAPA", "Y"}, {"KSAPR", "Y"}, {"KSAP", "Y"}};
        boolean[][] expected = {{true, false}, {false, false}, {true, true}, {false, true}};
        for (int i = 0; i < cases.length; i++) {
            // The `appsettings` file is cleared on each pass, so flags from an earlier case cannot
            // carry over.
            TestKit.app().getSharedPreferences("appsettings", 0).edit().clear().commit();
            TestKit.prefs().putString(cases[i][0], cases[i][1]);
            SettingsMainActivity settings = open(SettingsMainActivity.class, settingsIntent());
            // Used as the assertion message, so a failure names the case that broke.
            String flag = cases[i][0] + "=" + cases[i][1];
            assertEquals(flag, expected[i][0], settings.findViewById(R.id.adView) != null);
            assertEquals(flag, expected[i][1], settings.findViewById(R.id.settings_keep_session).isEnabled());
        }
    }
}
