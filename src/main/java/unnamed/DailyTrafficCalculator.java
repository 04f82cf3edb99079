/*
 * Builds mobile and wifi traffic totals from a given day up to now. For each network it takes the
 * live counter from NetworkUsageMonitor and subtracts the start mark kept by PreferencesHolder. It
 * then sums the DAY_TRAFFIC rows of that type stamped on or after the day, using
 * dbHelper.rawQuery3, and stores sum plus live delta with setAccountPeriodMonth. The dbHelper and
 * context fields must be set before getDailyEntities is called.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elreNia.base.Entity;
import com.elreNia.interfaces.IEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyTrafficCalculator {
    protected TrafficTableDao dbHelper;
    protected DatabaseOps appTrafficDao;
    public Context context;


    /**
     * Return the wifi and mobile entities with the traffic counted since the given day
     *
     * @param date the date
     * @return The entities, wifi first
     */

    public final IEntity[] getDailyEntities(Date date) {

            // One cursor serves both queries; each finally block closes it before the next query
            // reuses the variable.
            Cursor mCursor = null;

            Entity dailyEntityMobile = new Entity("M");
            Entity dailyEntityWifi = new Entity("W");

            // The zero-padded text makes the updstmp >= comparison below match date order only for
            // rows stamped in this same format.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateFill = sdf.format(date);

            // The mobile live counter is received bytes plus sent bytes.
            long usageOffset = NetworkUsageMonitor.getInstance().getMobileRxTraffic(context) + NetworkUsageMonitor.getInstance().getMobileTxTraffic(context);

            long currentTraffic = 0;
            // The live part counts only when the counter is above the start mark, e.g. counter
            // 12000 and start 5000 give 7000; a counter at or below the start adds 0 rather than a
            // negative amount.
            if(usageOffset - PreferencesHolder.getDatabase(context).getMobileSentStart() > 0) {
                currentTraffic = usageOffset - PreferencesHolder.getDatabase(context).getMobileSentStart();
            }
            try {
                String sum_value;
                try {
                    // The date is spliced into the SQL text as a quoted literal.
                    mCursor = dbHelper.rawQuery3("SELECT SUM(VALUE) FROM TRAFFIC " +
                            "WHERE key = \"DAY_TRAFFIC\" and type IN (\'M\') and updstmp >= \'" +
                            dateFill + "\'");

                    if (mCursor.moveToFirst()) {
                        sum_value = String.valueOf(mCursor.getLong(0));
                        try {
                            if (sum_value != null) {
                                // Stored sum plus live delta, e.g. 30000 from the table plus 7000
                                // live gives 37000.
                                dailyEntityMobile.setAccountPeriodMonth(Long.parseLong(sum_value) + currentTraffic);
                            } else {
                                dailyEntityMobile.setAccountPeriodMonth(currentTraffic);
                            }


                        } catch (NumberFormatException e) {
                            dailyEntityMobile.setAccountPeriodMonth(currentTraffic);
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(e);
                        }
                    }

                } catch (Exception e) {
                    // If the query fails, the entity still gets the live delta alone.
                    dailyEntityMobile.setAccountPeriodMonth(currentTraffic);
                    Log.d("BLAD", e.getMessage(), e.getCause());
                    CounterLogger.getInstance(context);
                 CounterLogger.logException(e);

                }

            } finally {

                if (mCursor != null && !mCursor.isClosed()) {
                    mCursor.close();
                }
            }

            // Reset here so the wifi total does not include the mobile delta.
            currentTraffic = 0;
            // Wifi takes a single getTotalBytes reading instead of separate rx and tx calls.
            long mCOffset = NetworkUsageMonitor.getInstance().getTotalBytes(context);
            if (mCOffset > PreferencesHolder.getDatabase(context).getWifiSentStart()) {
                currentTraffic = mCOffset - PreferencesHolder.getDatabase(context).getWifiSentStart();

            } else if (mCOffset < PreferencesHolder.getDatabase(context).getWifiSentStart()) {
                // If the counter has dropped below the wifi start, e.g. counter 2000 and start
                // 9000, the start moves down to 2000 so later deltas count from there, and this
                // run adds 0; the mobile branch above leaves its start unchanged in the same case.
                PreferencesHolder.getDatabase(context).setWifiSentStart(mCOffset);
            }
            try {

                String sum_value;
                try {
                    mCursor = dbHelper.rawQuery3("SELECT SUM(VALUE) FROM TRAFFIC " +
                            "WHERE key = \"DAY_TRAFFIC\" and type IN (\'W\') and updstmp >= \'" +
                            dateFill + "\'");
                    if (mCursor.moveToFirst()) {
                        sum_value = String.valueOf(mCursor.getLong(0));
                        try {
                            if (sum_value != null) {
                                dailyEntityWifi.setAccountPeriodMonth(Long.parseLong(sum_value) + currentTraffic);
                            } else {
                                dailyEntityWifi.setAccountPeriodMonth(currentTraffic);
                            }

                        } catch (NumberFormatException e) {
                            dailyEntityWifi.setAccountPeriodMonth(currentTraffic);
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(e);
                        }
                    }


                } catch (Exception e) {
                    dailyEntityWifi.setAccountPeriodMonth(currentTraffic);
                    Log.d("BLAD", e.getMessage(), e.getCause());
                    CounterLogger.getInstance(context);
                    CounterLogger.logException(e);

                }

            } finally {
                if (mCursor != null && !mCursor.isClosed()) {
                    mCursor.close();
                }
            }

        // Callers rely on position: index 0 is wifi and index 1 is mobile.
        Entity[] dEntity = new Entity[2];
        dEntity[0] = dailyEntityWifi;
        dEntity[1] = dailyEntityMobile;
        return dEntity;

    }
}
