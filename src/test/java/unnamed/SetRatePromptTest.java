/*
 * Drives the rating prompt under Robolectric and checks its stored state in the prompt's
 * preference file. The first test seeds that file, starts the main activity and follows the popup
 * chain from the pager and from the slider menu. The second calls RatePrompt.maybePrompt on a bare
 * activity to check the thresholds, the reminder, the opt-out and the version reset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lannoRen.MainActivity;
import com.lannoRen.R;
import com.lannoRen.SetSettingsTest;
import com.lannoRen.testing.TestKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetRatePromptTest {
    /**
     * 86,400,000 ms, kept as a long so that 4 * DAY and the offsets from currentTimeMillis stay in
     * long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private SharedPreferences rate;

    @Before
    public void setUp() {
        TestKit.reset();
        TestKit.counters();
        // The prompt's own preference file, which the tests seed and check directly by key; mode 0
        // is private.
        rate = TestKit.app().getSharedPreferences(TestKit.app().getPackageName() + ".appirater", 0);
    }

    /**
     * Each popup is reached as the latest popup window recorded on the application shadow, so this
     * follows whichever prompt opened last.
     */
    private static PopupWindow popup() {
        return shadowOf(TestKit.app()).getLatestPopupWindow();
    }

    /**
     * Checks that the popup is open before the click and closed after it, so each press also
     * proves that the button dismisses it.
     */
    private static void press(int button) {
        PopupWindow shown = popup();
        assertTrue(shown.isShowing());
        shown.getContentView().findViewById(button).performClick();
        assertFalse(shown.isShowing());
    }

    @Test
    public void promptAfterThresholdsAndFeedbackFromDrawer() {
        // Two earlier launches and a first launch four days back: starting main makes the count 3,
        // as asserted below.
        rate.edit().putInt("versioncode", 1).putLong("launch_count", 2)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        MainActivity main = SetSettingsTest.startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        TestKit.idle();
        assertNotNull(popup().getContentView().findViewById(RatePromptIds.nlike));
        press(RatePromptIds.like);
        SetSettingsTest.drain(main);
        press(RatePromptIds.rate);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(rate.getBoolean("rateclicked", false));
        assertEquals(3, rate.getLong("launch_count", 0));

        // Item 3 of the slider menu is expected to open the prompt again, even though rateclicked
        // is already set.
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(3);
        press(RatePromptIds.nlike);
        assertTrue(rate.getBoolean("dontshow", false));
        press(RatePromptIds.res1);
        assertEquals(main.getString(RatePromptStrings.response), ShadowToast.getTextOfLatestToast());
        assertTrue(rate.getLong("date_reminder_pressed", 0) > 0);
    }

    @Test
    public void promptThresholdsReminderAndOptOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        long now = System.currentTimeMillis();

        // Each call counts a launch, so three calls reach a count of 3, yet they return false
        // until the first-launch date is moved four days back.
        assertFalse(RatePrompt.maybePrompt(activity, anchor));
        assertFalse(RatePrompt.maybePrompt(activity, anchor));
        assertFalse(RatePrompt.maybePrompt(activity, anchor));
        assertEquals(3, rate.getLong("launch_count", 0));
        rate.edit().putLong("date_firstlaunch", now - 4 * DAY).commit();
        assertTrue(RatePrompt.maybePrompt(activity, anchor));
        assertNotNull(popup().getContentView().findViewById(RatePromptIds.avg));
        press(RatePromptIds.like);
        press(RatePromptIds.rateLater);
        assertTrue(rate.getLong("date_reminder_pressed", 0) >= now);
        assertFalse(RatePrompt.maybePrompt(activity, anchor));
        // A reminder that is two days old lets the prompt show again, while one pressed just now
        // blocks it.
        rate.edit().putLong("date_reminder_pressed", now - 2 * DAY).commit();
        assertTrue(RatePrompt.maybePrompt(activity, anchor));
        assertNotNull(popup().getContentView().findViewById(RatePromptIds.rate));
        press(RatePromptIds.cancel);
        assertTrue(rate.getBoolean("dontshow", false));
        assertFalse(RatePrompt.maybePrompt(activity, anchor));

        // A stored versioncode of 99 with 7 launches: the call is expected to restart the count at
        // 1 and not prompt.
        rate.edit().clear().putInt("versioncode", 99).putLong("launch_count", 7).commit();
        assertFalse(RatePrompt.maybePrompt(activity, anchor));
        assertEquals(1, rate.getLong("launch_count", 0));
    }
}
