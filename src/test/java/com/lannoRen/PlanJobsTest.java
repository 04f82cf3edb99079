/*
 * Robolectric tests that open each plan and alarm screen from the Plan page's buttons, fill in
 * fields, then save or dismiss and check the stored preferences; they also walk the first-run
 * wizard chain. countTasks routes AsyncTasks onto real daemon threads and counts them. settle
 * alternates idling the main looper with short sleeps until that count is zero and the looper is
 * idle, so background saves are finished before assertions. open follows the intent a click starts
 * through the package manager, which tests the manifest's mapping too. Saved screens are reopened
 * to check that fields reload, and dismiss is checked to leave storage unchanged.
 */
package com.lannoRen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.cycle.single.library.DatePickerNew;
import com.lannoRen.testing.TestKit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.PreferencesHolder;
import unnamed.SharedPrefs;

/** Each plan screen opened as the app opens it, typed into, saved or left. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
    /**
     * Pager index of the Plan page in the default page list.
     */
    static final int PLAN_PAGE = 2;
    /**
     * Formats stored account dates as yyyy-MM-dd text for comparison.
     */
    static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Number of AsyncTasks handed to the executor and not yet finished; settle waits for this to
     * reach zero.
     */
    static final AtomicInteger TASKS = new AtomicInteger();
    /**
     * Daemon threads, so a task still running after a test cannot keep the JVM alive. The cached
     * pool gives each concurrent task a thread.
     */
    static final ExecutorService THREADS = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });
    ActivityController<MainActivity> main;
    SharedPrefs prefs;

    @Before
    public void setUp() {
        TestKit.reset();
        // The counters are set up without keeping them; these tests check only settings.
        TestKit.counters();
        // Installed before any activity is built, so the very first tasks are counted too.
        countTasks();
        prefs = TestKit.prefs();
    }

    @After
    public void tearDown() {
        try {
            // settle runs inside try so the executor is restored in finally, even when background
            // work never ends and settle fails.
            settle();
        } finally {
            ShadowPausedAsyncTask.reset();
        }
    }

    /** The app started after its first run, showing its Plan page. */
    static ActivityController<MainActivity> startOnPlanPage() {
        // FTF is set to 1 before setup. j19 builds the activity without it and gets the wizard.
        TestKit.prefs().putInt("FTF", 1);
        TestKit.bindRunningService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Passing false jumps without smooth scrolling; settling again lets the page's own loading
        // finish.
        MainActivity.getPager(main.get()).setCurrentItem(PLAN_PAGE, false);
        settle();
        return main;
    }

    /** The intent the click started, opened as the manifest resolves it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int clicked, Class<T> expected) throws Exception {
        // Drains intents left from earlier clicks, so the next one read comes from this click.
        while (shadowOf(from).getNextStartedActivity() != null) { }
        from.findViewById(clicked).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, intent.getAction());
        // Resolving through the package manager checks that the manifest maps the pick intent to
        // the expected screen.
        ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
        assertEquals(expected.getName(), info.activityInfo.name);
        // The screen is built with that exact intent, so it sees any data the app put on it.
        return Robolectric.buildActivity((Class<T>) Class.forName(info.activityInfo.name), intent).setup().get();
    }

    /** The app's AsyncTasks run on threads of their own, counted until they end. */
    static void countTasks() {
        // The count rises on submit, before the thread starts, so settle cannot see zero between a
        // submit and its start.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            TASKS.incrementAndGet();
            THREADS.execute(() -> {
                try {
                    task.run();
                } finally {
                    // Decremented in finally, so a task that throws still counts as ended.
                    TASKS.decrementAndGet();
                }
            });
        });
    }

    /** Runs the main thread until it and the app's background tasks are quiet. */
    static void settle() {
        // Up to 5000 rounds with a 2 ms sleep each, at least 10 seconds of waiting, before the
        // test fails.
        for (int i = 0; i < 5000; i++) {
            // Background tasks post results to the main looper, and that work may start more
            // tasks, so the looper is idled every round.
            ShadowLooper.idleMainLooper();
            // Both conditions must hold in the same round. A task that ends after posting leaves
            // the looper busy, and the loop goes on.
            if (TASKS.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("background work did not end");
    }

    /** The wizard's intent among those the activity started, or null. */
    static Intent startedWizard(Activity a) {
        // Consumes started intents up to and including the wizard's. Those read before it are
        // dropped, and those after it stay queued.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            // The wizard is recognized by its "confwizard" scheme alone.
            if ("confwizard".equals(i.getScheme())) {
                return i;
            }
        }
        return null;
    }

    /** A view the user can touch: shown and enabled. */
    static View reach(Activity a, int id) {
        View view = a.findViewById(id);
        // The failure message names the view's resource entry, so the failing field is known.
        assertTrue(a.getResources().getResourceEntryName(id), view.isShown() && view.isEnabled());
        return view;
    }

    static void click(Activity a, int id) {
        reach(a, id).performClick();
        // A click may save or open a screen through background work, so each click settles.
        settle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) reach(a, id)).setText(text);
    }

    static void select(Activity a, int id, int position) {
        ((Spinner) reach(a, id)).setSelection(position);
        // Spinner selection listeners are delivered through the looper, so idle runs them before
        // the next step.
        TestKit.idle();
    }

    static void check(Activity a, int id, boolean checked) {
        ((CheckBox) reach(a, id)).setChecked(checked);
    }

    /** Picks a day in the date popup that a click on dateView opens, and confirms it. */
    static void pickDate(Activity a, int dateView, int year, int month, int day) {
        // Months are zero-based as in Calendar: month 4 is May, as the stored "2030-05-20" shows.
        click(a, dateView);
        PopupWindow popup = shadowOf(TestKit.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((DatePickerNew) popup.getContentView().findViewById(R.id.date_picker)).updateDate(year, month, day);
        popup.getContentView().findViewById(R.id.yes).performClick();
        assertFalse(popup.isShowing());
    }

    static long endOfDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar.set leaves seconds and milliseconds at the current time. Dividing by 60000
        // gives whole minutes, so callers compare minutes, as with MENDA / 60000.
        c.set(year, month, day, 23, 59);
        return c.getTimeInMillis() / 60000;
    }

    /** A line of the Plan page, as the app shows it when it is opened again. */
    String planPageText(int id) {
        // Rebuilds the main activity, so the line is read from stored settings rather than from
        // the view left behind by the plan screen.
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity.getPager(main.get()).setCurrentItem(PLAN_PAGE, false);
        settle();
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    @Test
    public void j15MobilePlanSavedAndShownOnPlanPage() throws Exception {
        main = startOnPlanPage();
        SettingsPlan plan = open(main.get(), R.id.plan, SettingsPlan.class);
        // 500 in unit position 0 saves as 512000 KB with unit "MB". The 100 typed as used saves as
        // an elapsed transfer of 102400 KB (100 × 1024).
        type(plan, R.id.m_original_package_edittext, "500");
        select(plan, R.id.transfer_limit_unit, 0);
        type(plan, R.id.startdataedit, "100");
        // The picked 2030, 4, 20 is stored as MEDA "2030-05-20" and as MENDA at 23:59 that day.
        pickDate(plan, R.id.clientEditCreate_DateDayPicker, 2030, 4, 20);
        check(plan, R.id.m_resetTransfer_checkbox, true);
        type(plan, R.id.limit_time_repeat, "2");
        select(plan, R.id.limit_time_repeat_unit, 1);
        check(plan, R.id.m_include_not_used_transfer, true);
        click(plan, R.id.save);

        assertTrue(plan.isFinishing());
        assertEquals(512000, prefs.getLong("KMCOD"));
        assertEquals("MB", prefs.getString("KLUN"));
        assertEquals("2030-05-20", prefs.getString("MEDA"));
        assertEquals(endOfDay(2030, 4, 20), prefs.getLong("MENDA") / 60000);
        assertEquals(2, prefs.getInt("KLRP"));
        assertEquals(1, prefs.getInt("KLRPU"));
        assertEquals("Y", prefs.getString("ASP"));
        assertEquals("Y", prefs.getString("KLIOT"));
        assertEquals(102400, PreferencesHolder.getDatabase(plan).getMobileEntity().getElapsedTransfer());

        // Reopening must show the saved values. The edits below followed by dismiss must leave the
        // plan size and the account date as saved.
        plan = open(main.get(), R.id.plan, SettingsPlan.class);
        assertEquals("500", ((EditText) plan.findViewById(R.id.m_original_package_edittext)).getText().toString());
        assertEquals("2", ((EditText) reach(plan, R.id.limit_time_repeat)).getText().toString());
        assertEquals(1, ((Spinner) plan.findViewById(R.id.limit_time_repeat_unit)).getSelectedItemPosition());
        assertTrue(((CheckBox) plan.findViewById(R.id.m_include_not_used_transfer)).isChecked());
        type(plan, R.id.m_original_package_edittext, "7");
        pickDate(plan, R.id.clientEditCreate_DateDayPicker, 2031, 0, 5);
        click(plan, R.id.dismiss);
        assertTrue(plan.isFinishing());
        assertEquals(512000, prefs.getLong("KMCOD"));
        assertEquals("2030-05-20", YMD.format(PreferencesHolder.getDatabase(plan).getAccountDate()));
        assertTrue(planPageText(R.id.remainingGsm).endsWith(": 100.0 MB"));
    }

    @Test
    public void j16WifiPlanSavedAndShownOnPlanPage() throws Exception {
        main = startOnPlanPage();
        SettingsPlanWifi plan = open(main.get(), R.id.planWifi, SettingsPlanWifi.class);
        // 2.5 GB saves as 2621440 KB (2.5 × 1024 × 1024) and 1.5 GB used as 1572864 KB, with both
        // unit keys set to "GB".
        type(plan, R.id.m_original_package_edittext, "2.5");
        select(plan, R.id.transfer_limit_unit, 1);
        type(plan, R.id.startdataedit, "1.5");
        select(plan, R.id.transfer_used_unit, 1);
        pickDate(plan, R.id.clientEditCreate_DateDayPicker, 2030, 4, 20);
        click(plan, R.id.save);

        assertTrue(plan.isFinishing());
        assertEquals(2621440, prefs.getLong("KMCODFI"));
        assertEquals("GB", prefs.getString("KLUNFI"));
        assertEquals("GB", prefs.getString("KUUNFI"));
        assertEquals("2030-05-20", prefs.getString("MEDAFI"));
        assertEquals(1572864, PreferencesHolder.getDatabase(plan).getWifiEntity().getElapsedTransfer());
        assertTrue(planPageText(R.id.remainingWifi).endsWith(": 1.5 GB"));

        plan = open(main.get(), R.id.planWifi, SettingsPlanWifi.class);
        assertEquals("2.5", ((EditText) plan.findViewById(R.id.m_original_package_edittext)).getText().toString());
        type(plan, R.id.m_original_package_edittext, "9");
        pickDate(plan, R.id.clientEditCreate_DateDayPicker, 2031, 0, 5);
        click(plan, R.id.dismiss);
        assertTrue(plan.isFinishing());
        assertEquals(2621440, prefs.getLong("KMCODFI"));
        assertEquals("2030-05-20", YMD.format(PreferencesHolder.getDatabase(plan).getAccountDateFi()));
    }

    @Test
    public void j17MobileAlarmsSaved() throws Exception {
        // KSAPR is set to "Y" before the main screen opens.
        prefs.putString("KSAPR", "Y");
        main = startOnPlanPage();
        AlarmPlan alarm = open(main.get(), R.id.alarm, AlarmPlan.class);
        check(alarm, R.id.enable_alarm_notif, true);
        check(alarm, R.id.enable_alarm_notif_earlier, true);
        // 5 saves as 5120 in MNSTD and the interval 20 as 20480 in KIST, each the typed number
        // times 1024; the days value 3 is stored as typed.
        type(alarm, R.id.settings_alarm_earlier_data_edit, "5");
        check(alarm, R.id.notif_intervalcheckbox_id, true);
        type(alarm, R.id.notif_interval_edit, "20");
        check(alarm, R.id.enable_alarm_notif_earlier_data, true);
        type(alarm, R.id.settings_alarm_earlier_days_data_edit, "3");
        check(alarm, R.id.enable_vibrate, true);
        click(alarm, R.id.save);
        assertTrue(alarm.isFinishing());
        assertEquals("Y", prefs.getString("AWN"));
        assertEquals("Y", prefs.getString("AAST"));
        assertEquals(5120, prefs.getInt("MNSTD"));
        assertEquals("Y", prefs.getString("KAWI"));
        assertEquals(20480, prefs.getInt("KIST"));
        assertEquals("Y", prefs.getString("KADC"));
        assertEquals(3, prefs.getInt("MNSTP"));
        assertEquals("Y", prefs.getString("KEV"));

        alarm = open(main.get(), R.id.alarm, AlarmPlan.class);
        assertTrue(((CheckBox) alarm.findViewById(R.id.enable_alarm_notif)).isChecked());
        assertEquals("5", ((EditText) alarm.findViewById(R.id.settings_alarm_earlier_data_edit)).getText().toString());
        // Unchecking and then dismissing must leave AWN at "Y".
        check(alarm, R.id.enable_alarm_notif, false);
        click(alarm, R.id.dismiss);
        assertTrue(alarm.isFinishing());
        assertEquals("Y", prefs.getString("AWN"));
    }

    @Test
    public void j18WifiAlarmSaved() throws Exception {
        main = startOnPlanPage();
        AlarmPlanWifi alarm = open(main.get(), R.id.alarmWifi, AlarmPlanWifi.class);
        check(alarm, R.id.enable_alarm_notif, true);
        click(alarm, R.id.save);
        assertTrue(alarm.isFinishing());
        assertEquals("Y", prefs.getString("AWNW"));

        alarm = open(main.get(), R.id.alarmWifi, AlarmPlanWifi.class);
        assertTrue(((CheckBox) alarm.findViewById(R.id.enable_alarm_notif)).isChecked());
        // As with the mobile alarm, a dismiss after unchecking must keep AWNW at "Y".
        check(alarm, R.id.enable_alarm_notif, false);
        click(alarm, R.id.dismiss);
        assertTrue(alarm.isFinishing());
        assertEquals("Y", prefs.getString("AWNW"));
    }

    @Test
    public void j19FirstRunWizard() throws Exception {
        // No FTF is set here, so building MainActivity starts the wizard.
        TestKit.bindRunningService();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Intent first = startedWizard(main.get());
        assertNotNull(first);
        assertEquals(ConfigWizardActivity.class.getName(), main.get().getPackageManager().resolveActivity(first, 0).activityInfo.name);
        ConfigWizardActivity period = Robolectric.buildActivity(ConfigWizardActivity.class, first).setup().get();
        // Calendar type position 2, repeat 2 and unit position 1 store as KSTT 2, KLRPB 2 and
        // KLRPUB 1. The picked 2030, 0, 10 is stored as APD "2030-01-10".
        select(period, R.id.show_calendar_type, 2);
        type(period, R.id.limit_time_repeat, "2");
        select(period, R.id.limit_time_repeat_unit, 1);
        pickDate(period, R.id.clientEditCreate_DateDayPicker, 2030, 0, 10);
        click(period, R.id.save);

        assertTrue(period.isFinishing());
        assertEquals(2, prefs.getInt("KSTT"));
        assertEquals("2030-01-10", prefs.getString("APD"));
        assertEquals(2, prefs.getInt("KLRPB"));
        assertEquals(1, prefs.getInt("KLRPUB"));
        // Saving the period step starts the plan step, which is resolved through the manifest like
        // the first step.
        Intent next = shadowOf(period).getNextStartedActivity();
        assertEquals(ConfigWizardPlan.class.getName(), period.getPackageManager().resolveActivity(next, 0).activityInfo.name);

        ConfigWizardPlan plan = Robolectric.buildActivity(ConfigWizardPlan.class, next).setup().get();
        // 3 GB saves as 3145728 KB. The 200 used, with its unit left as it was, is stored with
        // unit "MB" as 204800 KB.
        type(plan, R.id.m_original_package_edittext, "3");
        select(plan, R.id.transfer_limit_unit, 1);
        type(plan, R.id.startdataedit, "200");
        pickDate(plan, R.id.clientEditCreate_DateDayPicker, 2030, 4, 20);
        click(plan, R.id.save);

        assertTrue(plan.isFinishing());
        assertEquals(3145728, prefs.getLong("KMCOD"));
        assertEquals("GB", prefs.getString("KLUN"));
        assertEquals("MB", prefs.getString("KUUN"));
        assertEquals("2030-05-20", prefs.getString("MEDA"));
        assertEquals(204800, PreferencesHolder.getDatabase(plan).getMobileEntity().getElapsedTransfer());
        // After the last wizard step, a hint popup holding the swipe_finger view is showing.
        PopupWindow hint = shadowOf(TestKit.app()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        assertNotNull(hint.getContentView().findViewById(R.id.swipe_finger));
        // A fresh MainActivity built after the wizard must not start the wizard again.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertNull(startedWizard(again.get()));
    }
}
