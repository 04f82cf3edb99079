/*
 * Loads per-app traffic in the background for the period stored under KAPSD and hands it to the
 * SyncJob callback on the UI thread. Values 0 to 3 pick a start date: the current moment, the week
 * start, the month start or the billing start. The app list comes from that date and is then
 * filtered by the traffic service. Any other value leaves owner.apps unchanged. Exceptions in
 * either step are logged, not propagated.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateRangeSyncTask extends AsyncTask {
    final SyncJob owner;

    public DateRangeSyncTask(SyncJob job) {
        this.owner = job;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast holds because start passes a String array.
        return this.loadForPeriod((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        try {
            // Delivery happens even if loading failed, so the callback may receive null or the
            // previous list.
            this.owner.callback.deliver(this.owner.apps);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BLAD", e.getMessage(), e.getCause());
            CounterLogger.getInstance(this.owner.context.getApplicationContext());
            CounterLogger.logException(e);
        }

    }

    public final void start() {
        // Runs with an empty argument array, so loadForPeriod returns an empty string.
        super.execute(new String[0]);
    }

    private String loadForPeriod(String... params) {
        String result = "";

        try {
            // The returned string only echoes the first parameter; the loaded data goes into
            // owner.apps.
            result = params != null && params.length > 0 && params[0] != null ? params[0] : "";

            SharedPrefs prefs = new SharedPrefs(this.owner.context);
            int period = prefs.getInt("KAPSD");
            Date now = new Date();
            Calendar calendar = new GregorianCalendar();
            switch(period) {
                case 0:
                    // today comes from the calendar's creation time, which is the current moment;
                    // setTime(now) right after does not change it.
                    Date today = calendar.getTime();
                    calendar.setTime(now);
                    ApplicationStore dayStore = FontUtils.getInstance().getTrafficService().getApplicationsForDate(this.owner.context.getApplicationContext(), today);
                    if (dayStore != null) {
                        this.owner.apps = dayStore.getApplications();
                        FontUtils.getInstance().getTrafficService().getFilteredApplicationsForDate(this.owner.context.getApplicationContext(), this.owner.apps, today);
                    }
                    break;
                case 1:
                    calendar.setTime(now);
                    // Field 6 is DAY_OF_YEAR, so this is six days before now. That date is used
                    // for the filter, while the list itself starts at the configured week start.
                    calendar.add(6, -6);
                    ApplicationStore weekStore = FontUtils.getInstance().getTrafficService().getApplicationsForDate(this.owner.context.getApplicationContext(), UsageUnits.getWeekStart(prefs));
                    if (weekStore != null) {
                        this.owner.apps = weekStore.getApplications();
                        FontUtils.getInstance().getTrafficService().getFilteredApplicationsForDate(this.owner.context.getApplicationContext(), this.owner.apps, calendar.getTime());
                    }
                    break;
                case 2:
                    Date monthStart = UsageUnits.getMonthStart();
                    ApplicationStore monthStore = FontUtils.getInstance().getTrafficService().getApplicationsForDate(this.owner.context.getApplicationContext(), UsageUnits.getMonthStart());
                    if (monthStore != null) {
                        this.owner.apps = monthStore.getApplications();
                        FontUtils.getInstance().getTrafficService().getFilteredApplicationsForDate(this.owner.context.getApplicationContext(), this.owner.apps, monthStart);
                    }
                    break;
                case 3:
                    Date billingStart = UsageUnits.getBillingStart(this.owner.context);
                    ApplicationStore billingStore = FontUtils.getInstance().getTrafficService().getApplicationsForDate(this.owner.context.getApplicationContext(), UsageUnits.getBillingStart(this.owner.context));
                    if (billingStore != null) {
                        this.owner.apps = billingStore.getApplications();
                        FontUtils.getInstance().getTrafficService().getFilteredApplicationsForDate(this.owner.context.getApplicationContext(), this.owner.apps, billingStart);
                    }
                    break;
                // Any other KAPSD value loads nothing and leaves owner.apps as it was.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BLAD", e.getMessage(), e.getCause());
            CounterLogger.getInstance(this.owner.context.getApplicationContext());
            CounterLogger.logException(e);
        }

        return result;
    }
}
