/*
 * Drives the mobile plan, Wi-Fi plan, wizard and alarm screens under Robolectric and checks what
 * they write to the preferences and the traffic store. The helpers `screen`, `text`, `savePlan`
 * and `confirmPastDate` build a screen from its pick URI, fill in its fields and save. Each test
 * then reads the stored keys, or the `TrafficPreferences` entity, and checks the values against
 * worked kilobyte and date figures. `setUp` resets the shared test state before each test, and
 * `tearDown` settles pending work. The shared `type`, `select`, `click`, `pickDate` and `settle`
 * helpers come from `PlanJobsTest`.
 */
package com.lannoRen;

import static com.lannoRen.PlanJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannoRen.testing.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.PreferencesHolder;
import unnamed.SharedPrefs;
import unnamed.TrafficPreferences;
import unnamed.TrafficUpdateTask;

/** The rules the plan screens rest on: units, dates, renewal, carry-over, past dates, empty fields. */
@RunWith(RobolectricTestRunner.class)
public class PlanRulesTest {
    static final String PLAN = "lightsettings_plan://lightsettings_plan";
    static final String PLAN_WIFI = "lightsettings_plan_wifi://lightsettings_plan_wifi";
    /**
     * Preference store from `TestKit`, re-fetched after each reset so that no test reads values
     * left by another.
     */
    SharedPrefs prefs;
    TrafficPreferences data;
    /**
     * Fake traffic counters; `counters.mobile(...)` sets what the app reads as current mobile
     * traffic.
     */
    TestKit.Counters counters;

    @Before
    public void setUp() {
        // Reset comes first, so the counters, prefs and database fetched below belong to this
        // test's fresh state.
        TestKit.reset();
        counters = TestKit.counters();
        // Task counting is started before any screen exists, so that background tasks begun by the
        // screens are tracked.
        countTasks();
        prefs = TestKit.prefs();
        data = PreferencesHolder.getDatabase(TestKit.app());
    }

    @After
    public void tearDown() {
        // `settle` sits in a try block so that the paused AsyncTask scheduler is reset even when
        // settling throws, keeping one test's tasks from leaking into the next.
        try {
            settle();
        } finally {
            ShadowPausedAsyncTask.reset();
        }
    }

    /**
     * `setup()` runs create, start and resume, so the returned screen has its views filled in from
     * the stored prefs.
     */
    static <T extends Activity> T screen(Class<T> type, String uri) {
        return Robolectric.buildActivity(type, new Intent(Intent.ACTION_PICK, Uri.parse(uri))).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types a plan into the mobile plan screen, for a day ahead, and saves it. */
    SettingsPlan savePlan(String limit, int limitUnit, String used, int usedUnit) {
        SettingsPlan plan = screen(SettingsPlan.class, PLAN);
        SettingsPlan.setYear(plan, 2030);
        type(plan, R.id.m_original_package_edittext, limit);
        select(plan, R.id.transfer_limit_unit, limitUnit);
        type(plan, R.id.startdataedit, used);
        select(plan, R.id.transfer_used_unit, usedUnit);
        click(plan, R.id.save);
        // A finishing screen shows that the save went through without a confirmation popup.
        assertTrue(plan.isFinishing());
        return plan;
    }

    @Test
    public void limitAndUsedAreStoredInKilobytes() {
        // 2.5 GB is stored as 2.5 × 1024 × 1024 = 2621440 KB, and the used 1.5 GB is stored as
        // 1572864 KB. Reopening the screen turns these back into "2.5" and "1.5" with the GB unit.
        savePlan("2.5", 1, "1.5", 1);
        assertEquals(2621440, prefs.getLong("KMCOD"));
        assertEquals(2621440, data.getMobileOffset());
        assertEquals(1572864, data.getMobileEntity().getElapsedTransfer());
        SettingsPlan shown = screen(SettingsPlan.class, PLAN);
        assertEquals("2.5", text(shown, R.id.m_original_package_edittext));
        assertEquals("1.5", text(shown, R.id.startdataedit));
        assertEquals(1, ((Spinner) shown.findViewById(R.id.transfer_used_unit)).getSelectedItemPosition());

        // Mixed units are converted one by one: 1.5 GB gives 1572864 KB and 300 MB gives 300 ×
        // 1024 = 307200 KB, and each unit name is stored separately.
        savePlan("1.5", 1, "300", 0);
        assertEquals(1572864, prefs.getLong("KMCOD"));
        assertEquals("GB", prefs.getString("KLUN"));
        assertEquals("MB", prefs.getString("KUUN"));
        assertEquals(307200, data.getMobileEntity().getElapsedTransfer());

        // With MS set to "C" and a mobile sent start of 50, the saved used amount is the typed 1
        // MB (1024 KB) plus the counter reading less the start. The day total gets the same value.
        prefs.putString("MS", "C");
        data.setMobileSentStart(50);
        counters.mobile(1048576, 1048576);
        savePlan("1", 1, "1", 0);
        assertEquals(1024 + 2050 - 50, data.getMobileEntity().getElapsedTransfer());
        assertEquals(1024 + 2050 - 50, data.getMobileDayTotal());
    }

    @Test
    public void endDateAndRenewalDates() {
        SettingsPlan plan = screen(SettingsPlan.class, PLAN);
        type(plan, R.id.m_original_package_edittext, "100");
        // `pickDate` takes a zero-based month, so 4 is May, shown as 05.20.2030, and the plan ends
        // at 23:59 that day.
        pickDate(plan, R.id.clientEditCreate_DateDayPicker, 2030, 4, 20);
        assertEquals("05.20.2030", text(plan, R.id.clientEditCreate_DateDayPicker));
        assertEquals("Plan valid until (05.20.2030 23:59)", text(plan, R.id.startdataview));
        check(plan, R.id.m_resetTransfer_checkbox, true);
        type(plan, R.id.limit_time_repeat, "2");
        // Expected renewal dates for 2 of each unit position 0 to 3, counted from 05.20.2030. The
        // last unit chosen, 3, is the one saved as KLRPU.
        String[] ends = {"05.22.2030", "06.02.2030", "07.31.2030", "07.20.2030"};
        for (int unit = 0; unit < ends.length; unit++) {
            select(plan, R.id.limit_time_repeat_unit, unit);
            assertEquals("Renews on (" + ends[unit] + " 23:59)", text(plan, R.id.limit_period_textview));
        }
        click(plan, R.id.save);
        assertEquals("2030-05-20", prefs.getString("MEDA"));
        // MENDA is stored in milliseconds; dividing by 60000 gives minutes, the scale `endOfDay`
        // is compared on.
        assertEquals(endOfDay(2030, 4, 20), prefs.getLong("MENDA") / 60000);
        assertEquals(2, prefs.getInt("KLRP"));
        assertEquals(3, prefs.getInt("KLRPU"));

        // Calendar type 2 on the wizard switches to billing-period wording. Month 0 is January, so
        // the period starts on 01.10.2030.
        ConfigWizardActivity wizard = screen(ConfigWizardActivity.class, "confwizard://confwizard");
        select(wizard, R.id.show_calendar_type, 2);
        pickDate(wizard, R.id.clientEditCreate_DateDayPicker, 2030, 0, 10);
        assertEquals("Billing period starts (01.10.2030)", text(wizard, R.id.periodaccounttext));
        type(wizard, R.id.limit_time_repeat, "2");
        String[] billingEnds = {"01.12.2030", "01.23.2030", "03.09.2030"};
        for (int unit = 0; unit < billingEnds.length; unit++) {
            select(wizard, R.id.limit_time_repeat_unit, unit);
            assertEquals("Billing period ends (" + billingEnds[unit] + " 23:59)", text(wizard, R.id.limit_period_textview));
        }
    }

    @Test
    public void periodEndRenewsPlanWithOrWithoutCarryOver() {
        // The stored plan is 512000 KB, renewing every 1 of unit 3, with a separate billing period
        // of 2 of unit 1. MEDA moves one month per update, from 2020-03-10 to 2020-04-10.
        prefs.putString("ASP", "Y");
        prefs.putLong("KMCOD", 512000);
        prefs.putInt("KLRP", 1);
        prefs.putInt("KLRPU", 3);
        prefs.putInt("KSTT", 2);
        prefs.putInt("KLRPB", 2);
        prefs.putInt("KLRPUB", 1);
        data.setPeriodDate("2020-01-01");
        // Each pass rebuilds the same past account date, used amount and offset, so that only the
        // KLIOT carry-over flag differs between the two updates.
        for (String carry : new String[] {"Y", "N"}) {
            prefs.putString("KLIOT", carry);
            data.setMobileAccountDate("2020-03-10");
            data.getMobileEntity().setElapsedTransfer(1000);
            data.setMobileOffset(7);
            new TrafficUpdateTask(TestKit.app()).update();
            // With carry-over "Y", the 1000 KB left is added to the new 512000 KB: the used amount
            // is 513000 and the offset becomes 513000. With "N", the used amount is reset to
            // 512000 and the offset stays at 7.
            long expected = carry.equals("Y") ? 1000 + 512000 : 512000;
            assertEquals(expected, data.getMobileEntity().getElapsedTransfer());
            assertEquals(expected, data.getMobileDayTotal());
            assertEquals(carry.equals("Y") ? 513000 : 7, data.getMobileOffset());
            assertEquals("2020-04-10", prefs.getString("MEDA"));
        }
        // The billing date was advanced by both updates: 2020-01-01 plus 28 days gives 2020-01-29.
        assertEquals("2020-01-29", data.getPeriodDate());
    }

    /** Save with a past end date asks first: No keeps the screen open and saves nothing, Yes saves. */
    static void confirmPastDate(Activity screen, Runnable pastDate, SharedPrefs prefs, String key, long saved) {
        // Captured before the date is moved into the past, so that each "No" can be checked to
        // have written nothing.
        long before = prefs.getLong(key);
        pastDate.run();
        // "No" is answered first, then "Yes". The checks at the start of the second pass prove
        // that "No" closed the popup, left the screen open and kept the key unchanged.
        for (int answer : new int[] {R.id.no, R.id.yes}) {
            click(screen, R.id.save);
            PopupWindow popup = shadowOf(TestKit.app()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertFalse(screen.isFinishing());
            assertEquals(before, prefs.getLong(key));
            popup.getContentView().findViewById(answer).performClick();
            // The popup answer may queue work, so it is settled before checking that the popup has
            // closed.
            settle();
            assertFalse(popup.isShowing());
        }
        assertTrue(screen.isFinishing());
        assertEquals(saved, prefs.getLong(key));
    }

    @Test
    public void pastEndDateIsSavedOnlyWhenConfirmed() {
        // MENDA is preset to 5 to check that saving a 2001 end date changes MEDA but leaves MENDA
        // as it was.
        prefs.putLong("MENDA", 5);
        SettingsPlan plan = screen(SettingsPlan.class, PLAN);
        type(plan, R.id.m_original_package_edittext, "700");
        // 700 MB is saved as 700 × 1024 = 716800 KB.
        confirmPastDate(plan, () -> SettingsPlan.setYear(plan, 2001), prefs, "KMCOD", 716800);
        assertTrue(prefs.getString("MEDA").startsWith("2001-"));
        assertEquals(5, prefs.getLong("MENDA"));

        SettingsPlanWifi wifi = screen(SettingsPlanWifi.class, PLAN_WIFI);
        type(wifi, R.id.m_original_package_edittext, "600");
        // The Wi-Fi plan writes its own key, KMCODFI: 600 × 1024 = 614400 KB.
        confirmPastDate(wifi, () -> SettingsPlanWifi.setYear(wifi, 2001), prefs, "KMCODFI", 614400);

        ConfigWizardPlan wizard = screen(ConfigWizardPlan.class, "confwizardplan://confwizardplan");
        type(wizard, R.id.m_original_package_edittext, "500");
        // The wizard writes the same KMCOD key as the mobile plan screen: 500 × 1024 = 512000 KB.
        confirmPastDate(wizard, () -> ConfigWizardPlan.setYear(wizard, 2001), prefs, "KMCOD", 512000);
    }

    @Test
    public void emptyFields() {
        long limitBefore = prefs.getLong("KMCOD");
        SettingsPlan plan = screen(SettingsPlan.class, PLAN);
        // An empty limit and a limit of "0" both leave the date, used-amount and reset controls
        // disabled; only a non-zero limit ("5") enables them.
        for (String limit : new String[] {"", "0", "5"}) {
            type(plan, R.id.m_original_package_edittext, limit);
            boolean on = limit.equals("5");
            assertEquals(on, plan.findViewById(R.id.clientEditCreate_DateDayPicker).isEnabled());
            assertEquals(on, plan.findViewById(R.id.startdataedit).isEnabled());
            assertEquals(on, plan.findViewById(R.id.m_resetTransfer_checkbox).isEnabled());
        }
        check(plan, R.id.m_resetTransfer_checkbox, true);
        // A cleared repeat count falls back to "1" on its own.
        type(plan, R.id.limit_time_repeat, "");
        assertEquals("1", text(plan, R.id.limit_time_repeat));
        SettingsPlan.setYear(plan, 2030);
        type(plan, R.id.startdataedit, "");
        // Even with a blank used amount and a 2030 date, saving still closes the screen, and KMCOD
        // keeps the value it had before the test.
        click(plan, R.id.save);
        assertTrue(plan.isFinishing());
        assertEquals(limitBefore, prefs.getLong("KMCOD"));

        SettingsPlanWifi wifi = screen(SettingsPlanWifi.class, PLAN_WIFI);
        type(wifi, R.id.m_original_package_edittext, "");
        assertFalse(wifi.findViewById(R.id.clientEditCreate_DateDayPicker).isEnabled());
        assertFalse(wifi.findViewById(R.id.startdataedit).isEnabled());

        ConfigWizardActivity wizard = screen(ConfigWizardActivity.class, "confwizard://confwizard");
        select(wizard, R.id.show_calendar_type, 2);
        type(wizard, R.id.limit_time_repeat, "");
        assertEquals("1", text(wizard, R.id.limit_time_repeat));
        // Typing "1234" leaves "234" in the repeat field.
        type(wizard, R.id.limit_time_repeat, "1234");
        assertEquals("234", text(wizard, R.id.limit_time_repeat));

        prefs.putString("KSAPR", "Y");
        prefs.putString("AAST", "Y");
        prefs.putString("KAWI", "Y");
        // MNSTD starts at 3072, so a stored 0 proves that the cleared earlier-data field was saved
        // as zero and not skipped.
        prefs.putInt("MNSTD", 3072);
        AlarmPlan alarm = screen(AlarmPlan.class, "lightfloating_btn_alarm://lightalarm_plan");
        type(alarm, R.id.settings_alarm_earlier_data_edit, "");
        type(alarm, R.id.notif_interval_edit, "7");
        click(alarm, R.id.save);
        assertEquals(0, prefs.getInt("MNSTD"));
        // The notification interval of 7 is stored multiplied by 1024.
        assertEquals(7 * 1024, prefs.getInt("KIST"));
    }

    @Test
    public void alarmProOptionsFollowTheLicence() {
        // These option keys are set to "Y" with no KSAPR, so the screen must ignore them.
        for (String key : new String[] {"KEV", "KADC", "AAST", "KAWI"}) {
            prefs.putString(key, "Y");
        }
        AlarmPlan alarm = screen(AlarmPlan.class, "lightfloating_btn_alarm://lightalarm_plan");
        for (int id : new int[] {R.id.enable_vibrate, R.id.enable_alarm_notif_earlier_data, R.id.enable_alarm_notif_earlier, R.id.notif_intervalcheckbox_id}) {
            // Without KSAPR, each of the four option boxes is shown unchecked and disabled,
            // whatever its stored key holds.
            assertFalse(((CheckBox) alarm.findViewById(id)).isChecked());
            assertFalse(alarm.findViewById(id).isEnabled());
        }
        click(alarm, R.id.save);
        // Saving writes the refused options back as "N".
        assertEquals("N", prefs.getString("KEV"));
        assertEquals("N", prefs.getString("KADC"));

        prefs.putString("KSAPR", "Y");
        prefs.putString("KEV", "Y");
        // An end date ten days ahead, together with some used traffic, is the setup in which the
        // screen enables the days-before field once its box is checked.
        prefs.putLong("MENDA", System.currentTimeMillis() + 10 * 86400000L);
        prefs.putString("MNSTDD", "Y");
        data.getMobileEntity().setElapsedTransfer(100);
        alarm = screen(AlarmPlan.class, "lightfloating_btn_alarm://lightalarm_plan");
        assertTrue(((CheckBox) alarm.findViewById(R.id.enable_vibrate)).isChecked());
        check(alarm, R.id.enable_alarm_notif_earlier_data, true);
        assertTrue(alarm.findViewById(R.id.settings_alarm_earlier_days_data_edit).isEnabled());
        type(alarm, R.id.settings_alarm_earlier_days_data_edit, "3");
        click(alarm, R.id.save);
        assertEquals("Y", prefs.getString("KEV"));
        assertEquals("Y", prefs.getString("KADC"));
        assertEquals(3, prefs.getInt("MNSTP"));
        // After this save, MNSTDD and MN both read "N".
        assertEquals("N", prefs.getString("MNSTDD"));
        assertEquals("N", prefs.getString("MN"));
    }
}
