/*
 * Checks UsageUnits' date arithmetic: getBillingStart for each KSTT value, and setPeriodEnd and
 * addPeriod from a fixed day for several length and unit pairs. The fixed day is 2024-03-10 at
 * noon, so every expected date is a constant string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lannoRen.testing.TestKit;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Billing-period starts, plan ends and the roll of a custom period, as UsageUnits and the app compute them. */
@RunWith(RobolectricTestRunner.class)
public class DataPeriodTest {
    private static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");

    private Application app;
    private SharedPrefs prefs;

    @Before
    public void setUp() {
        TestKit.reset();
        app = TestKit.app();
        prefs = TestKit.prefs();
    }

    @Test
    public void billingStartFollowsCountingPeriodType() {
        // KSTT 0 gives a start 30 days back, compared in milliseconds with one minute of slack.
        prefs.putInt("KSTT", 0);
        Calendar rolling = Calendar.getInstance();
        rolling.add(Calendar.DATE, -30);
        assertEquals(rolling.getTimeInMillis(), UsageUnits.getBillingStart(app).getTime(), 60000);

        prefs.putInt("KSTT", 1);
        Calendar month = Calendar.getInstance();
        month.setTime(UsageUnits.getBillingStart(app));
        assertEquals(1, month.get(Calendar.DAY_OF_MONTH));

        // KSTT 2 returns the stored period date unchanged.
        prefs.putInt("KSTT", 2);
        PreferencesHolder.getDatabase(app).setPeriodDate("2024-03-10");
        assertEquals("2024-03-10", YMD.format(UsageUnits.getBillingStart(app)));
    }

    @Test
    public void planEndAndPeriodLengthByUnit() {
        // setPeriodEnd and addPeriod differ for the same pair: for length 1 in unit 2 one gives
        // 2024-04-30 and the other 2024-04-09, and a unit of -1 still gives a date, the last day
        // of March.
        assertEquals("2024-03-15", periodEnd(5, 0));
        assertEquals("2024-03-23", periodEnd(2, 1));
        assertEquals("2024-04-30", periodEnd(1, 2));
        assertEquals("2024-05-10", periodEnd(2, 3));
        assertEquals("2024-03-31", periodEnd(1, -1));

        assertEquals("2024-03-15", addPeriod(5, 0));
        assertEquals("2024-03-23", addPeriod(2, 1));
        assertEquals("2024-04-09", addPeriod(1, 2));
        assertEquals("2024-05-31", addPeriod(2, 3));
    }

    private static String periodEnd(int length, int unit) {
        Calendar c = march10();
        UsageUnits.setPeriodEnd(c, length, unit);
        return YMD.format(c.getTime());
    }

    private static String addPeriod(int length, int unit) {
        Calendar c = march10();
        UsageUnits.addPeriod(c, length, unit);
        return YMD.format(c.getTime());
    }

    private static Calendar march10() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, seconds and milliseconds included, before the date and noon
        // are set.
        c.clear();
        c.set(2024, Calendar.MARCH, 10, 12, 0);
        return c;
    }
}
