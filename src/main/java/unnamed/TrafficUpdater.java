/*
 * Fills the traffic counters of a Wi-Fi entity and a mobile entity from rows of a Traffic table
 * plus an amount not yet stored, and on forced calls writes that amount into the table. Each
 * update method first works out that amount from live byte counters or stored totals. It then
 * reads the latest day, week and month rows for its type, fills rolling, calendar-month and period
 * sums with SUM queries, and derives an elapsed figure from a stored total. Every insert and
 * update on the table is guarded by forceUpdate, so other calls only preview. Both update methods
 * synchronize on the instance and share its fields.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.elreNia.base.Entity;
import com.elreNia.base.Type;
import com.elreNia.interfaces.IEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Updates the Wi-Fi and mobile traffic counters of an entity from the
 * traffic database and, on forced updates, writes the new traffic back.
 */
public final class TrafficUpdater extends DailyTrafficCalculator {

    //preferences
    SharedPrefs settings;

    //totals and baselines
    private long sessionTraffic = 0;
    /**
     * Static, so every instance and any other class that reads it share one value, while the
     * synchronized update methods lock only their own instance. Only the forced branch of
     * updateMobileTraffic assigns it. It holds the session traffic rounded up to a multiple of the
     * report day, or 0 when the stored mobile total has not passed its start.
     */
    public static int extraTransfer = 0;
    /**
     * Mobile bytes seen since the stored start that are not yet in the table, with other apps'
     * share taken off. Only the non-forced branch sets it, and that branch clamps it at 0. The
     * finally block of updateMobileTraffic puts it back to 0, so each call starts from 0 unless
     * something else sets this package-visible field between calls. Previews add it to every
     * stored mobile sum.
     */
    long pendingTraffic = 0;
    /**
     * Read only by the elapsed step of updateMobileTraffic when 'KSTC' is "Y". There it is
     * subtracted from the stored day total, and a forced call stores the result only when this
     * value is above 0.
     */
    long elapsedBaseline = 0;

    /**
     * Anchor for the week and month row counters: the whole days from it to now choose which
     * WEEK_TRAFFIC and MONTH_TRAFFIC row is read or written. It is set once in the constructor. It
     * falls back to the current time, and that makes both counters 0 until days pass.
     */
    private Date startDate;

    //----------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------

    /**
     * Initializes helpers and resolves start date from preferences.
     *
     * @param context for accessing the database and preferences
     */
    public TrafficUpdater(Context context) {
        // The application context lives as long as the process, so keeping it in this updater does
        // not hold on to a shorter-lived component. The helpers and preferences built below all
        // take this context.
        this.context = context.getApplicationContext();
        // dbHelper runs every Traffic query, insert and update in both update methods. It is
        // created once here and reused by every call.
        dbHelper = new TrafficDaoImpl (this.context);
        this.appTrafficDao = new AppTrafficDao(this.context);
        // settings supplies the string preferences that switch branches in both updates. They are
        // read again at each call, so a changed preference takes effect on the next update without
        // rebuilding this object.
        settings = new SharedPrefs(this.context);

        // With the pattern yyyy-MM-dd the time of day is dropped, so a parsed startDate falls at
        // local midnight of the stored day. The update methods use the same pattern for updstmp
        // stamps.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String startdateString = settings.getString("SD");
        String rDay = settings.getString("MRD");

        // An empty 'MRD' falls back to report day "1". The forced mobile update divides traffic by
        // the report day and rounds up to a whole multiple of it, so with 1 the byte count is kept
        // as it is.
        if(rDay.length() > 0)
            PreferencesHolder.getDatabase(this.context).setReportDay(rDay);
        else
            PreferencesHolder.getDatabase(this.context).setReportDay("1");

        // An empty 'SD' leaves startDate at the current time, and so does one that does not parse.
        // DateFormat.parse reads from the start of the string, so trailing text after a valid date
        // is ignored, not rejected.
        if(startdateString.length() > 0){
            try {
                startDate = formatter.parse(startdateString);
            } catch (ParseException e) {
                // in case of issues
                startDate = new Date();
            }
        }
        else startDate = new Date();
    }

    //---------------------------------------------------------------------------
    // Public update methods for traffic and usage counters
    //---------------------------------------------------------------------------

    /**
     * Update day/week/month counters for Wi-Fi traffic.
     *
     * @param forceUpdate apply full update if true, otherwise preview only
     * @param wifiEntity target entity to populate
     * @return true if operation completed
     */
    public final synchronized boolean updateWifiTraffic(boolean forceUpdate, IEntity wifiEntity)
    {
        //determine the session traffic for this update
        //based on different conditions depending on the
        //force parameter
        if (forceUpdate == false)
        {
            // Preview path: the live byte counter minus the stored Wi-Fi start gives the session,
            // counted only while 'WS' is "C". Example: counter 8,000,000 and start 6,500,000 give
            // 1,500,000. A counter below the start moves the start down to that reading, so the
            // next preview measures from there. An equal counter, or 'WS' other than "C", gives 0
            // and leaves the start as it is.
            String isWiFiConnectedPref = settings.getString("WS");
            boolean isWiFiConnected = isWiFiConnectedPref.equals("C") ? true : false;
            long currentTraffic = NetworkUsageMonitor.getInstance().getTotalBytes(context);
            if (currentTraffic > PreferencesHolder.getDatabase(context).getWifiSentStart() && isWiFiConnected)
                sessionTraffic = currentTraffic - PreferencesHolder.getDatabase(context).getWifiSentStart();
            else {
                //save the snapshot for the future calculations
                if (currentTraffic < PreferencesHolder.getDatabase(context).getWifiSentStart())
                    PreferencesHolder.getDatabase(context).setWifiSentStart(currentTraffic);
                sessionTraffic = 0;
            }
        }
        else
        {
            //we use total statistics
            //& subtract beginning value for this session
            if (PreferencesHolder.getDatabase(context).getWifiSentTotal() - PreferencesHolder.getDatabase(context).getWifiSentStart() > 0)
                sessionTraffic = PreferencesHolder.getDatabase(context).getWifiSentTotal() - PreferencesHolder.getDatabase(context).getWifiSentStart();
            else
                sessionTraffic = 0;
        }

        // By this point sessionTraffic holds the amount to add. On a forced call it is the stored
        // Wi-Fi total minus the stored start, or 0 when that is not positive; for example
        // 5,000,000 − 3,200,000 = 1,800,000. The hotspot preferences are read once here and reused
        // by the day, rolling, calendar-month and period hotspot blocks below.
        String hotspotEnabledPref = settings.getString("KHE");
        boolean isHotspotEnabled = hotspotEnabledPref.equals("Y") ? true : false;
        String hotspotNetworkName = settings.getString("KHON");

        try
        {
            String key = null;
            // Every block below reuses key and cur. Each block reassigns cur and closes it in its
            // own finally, so a failure in one query does not leave a cursor open while the next
            // block runs.
            Cursor cur = null;
            // A new formatter is built per call because SimpleDateFormat keeps parse state in the
            // instance and is not safe to share between threads.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            // Only an entity typed "W" is filled. Any other type skips every query, yet the entity
            // is still stored below and true is returned. A null entity throws here, and the outer
            // catch returns false.
            if (wifiEntity.getType().equals("W"))
            {
                try
                {
                    // Selects the DAY_TRAFFIC "W" row with the newest updstmp. Columns 0, 2, 3 and
                    // 5 are read below as key, value, stamp and count. Every day-row lookup for
                    // the other types in this class uses the same query shape.
                    cur = dbHelper.queryTraffic("key = \"DAY_TRAFFIC\" and type=\"W\" and updstmp = (select max(updstmp) from Traffic where key = \"DAY_TRAFFIC\" AND type=\"W\")");

                    if (cur.moveToFirst() == true)
                    {
                        key = cur.getString(0);
                        String value = cur.getString(2);
                        String updstmp = cur.getString(3);
                        String count = cur.getString(5);

                        // Both sides are reduced to local midnight: the stamp by parsing, and
                        // today by formatting and then parsing. Equal milliseconds therefore mean
                        // the newest row belongs to today.
                        Date updatedDate = formatter.parse(updstmp);
                        String current = formatter.format(new Date().getTime());
                        Date today = formatter.parse(current);

                        // Same day: the shown value is the stored value plus the session. A forced
                        // call rewrites that row through updateDayTraffic, which is handed the
                        // entity, so setDayTraffic has to run first. Example: stored 4,000,000
                        // plus session 1,500,000 give 5,500,000. A zero session writes nothing.
                        if (today.getTime() == updatedDate.getTime())
                        {
                            wifiEntity.setDayTraffic(Long.parseLong(value) + sessionTraffic);

                            if (forceUpdate && sessionTraffic > 0)
                                dbHelper.updateDayTraffic(key, wifiEntity);
                        }
                        else
                        {
                            // The newest row is from an earlier day, so today starts from the
                            // session alone. A forced call inserts a new row whose count is the
                            // old row's count plus 1, for example 12 becomes 13. A count that is
                            // not a number throws in Integer.valueOf after the entity is set; the
                            // catch below logs it, and no row is inserted.
                            wifiEntity.setDayTraffic(sessionTraffic);
                            if (forceUpdate && sessionTraffic > 0) {
                                int counter = Integer.valueOf(count).intValue() + 1;
                                dbHelper.insertDayTraffic(wifiEntity, String.valueOf(counter));
                            }
                        }
                    }
                    else
                    {
                        // No day row exists yet, so the first forced call with a positive session
                        // inserts one with count "0".
                        wifiEntity.setDayTraffic(sessionTraffic);
                        if (forceUpdate && sessionTraffic > 0)
                            dbHelper.insertDayTraffic(wifiEntity, "0");
                    }

                } catch (Exception ex) {
                    // Failures in this block are logged and the method continues, so the later
                    // counters are still filled. CounterLogger.getInstance is called with the
                    // context, and its result is not kept, before the static logException call.
                    Log.d("BLAD", ex.getMessage(), ex.getCause());
                    CounterLogger.getInstance(context);
                    CounterLogger.logException(ex);
                } finally {
                    if (cur != null && !cur.isClosed())
                        cur.close();
                }

                //check the day traffic of the hotspot interface too; the session
                //traffic counts toward it only if the hotspot network name
                //contains the interface name

                String interfaceType = settings.getString("KHN");
                // Lowercasing this value, and lowercasing the 'KHON' name at each check, makes the
                // name match case-insensitive. The same lowercased value is also the Traffic type
                // under which hotspot rows are queried and inserted.
                interfaceType = interfaceType.toLowerCase();

                // Hotspot rows are read and written only while 'KHE' is "Y". Otherwise every
                // hotspot field of the entity keeps whatever value it had before this call.
                if (isHotspotEnabled)
                {
                    try
                    {
                        // The lowercased 'KHN' value is placed into the query text as the row
                        // type, both in the outer condition and in the newest-stamp subquery.
                        cur = dbHelper.queryTraffic("key = \"DAY_TRAFFIC\" and type=\"" + interfaceType + "\" and updstmp = (select max(updstmp) from Traffic where key = \"DAY_TRAFFIC\" AND type=\"" + interfaceType + "\")");

                        if (cur.moveToFirst() == true)
                        {
                            key = cur.getString(0);
                            String value = cur.getString(2);
                            String updstmp = cur.getString(3);
                            String count = cur.getString(5);

                            Date updatedDate = formatter.parse(updstmp);
                            String current = formatter.format(new Date().getTime());
                            Date today = formatter.parse(current);

                            // Same day: a matching name adds the session to the shown value, and a
                            // forced call stores value plus session through updateTrafficValue. A
                            // name that does not match shows the stored value only and writes
                            // nothing.
                            if (today.getTime() == updatedDate.getTime())
                            {
                                //check if the given network name contains the interface name
                                if (hotspotNetworkName.toLowerCase().contains(interfaceType))
                                {
                                    wifiEntity.setHotspotToday(Long.parseLong(value) + sessionTraffic);
                                    if (forceUpdate && sessionTraffic > 0)
                                        dbHelper.updateTrafficValue(key, Long.parseLong(value) + sessionTraffic);
                                }
                                else
                                    wifiEntity.setHotspotToday(Long.parseLong(value));
                            }
                            else
                            {
                                //check if the given network name contains the interface name
                                if (hotspotNetworkName.toLowerCase().contains(interfaceType))
                                    wifiEntity.setHotspotToday(sessionTraffic);
                                else
                                    wifiEntity.setHotspotToday(0);
                                // On a new day a forced write needs both a positive session and a
                                // matching name. The inserted hotspot row holds the session as its
                                // value and the old count plus 1.
                                if (forceUpdate && sessionTraffic > 0 && hotspotNetworkName.toLowerCase().contains(interfaceType))
                                {
                                    int counter = Integer.valueOf(count).intValue() + 1;
                                    dbHelper.insertTrafficValue(sessionTraffic, String.valueOf(counter), interfaceType);
                                }
                            }
                        }
                        else
                        {
                            //check if the given network name contains the interface name
                            if (hotspotNetworkName.toLowerCase().contains(interfaceType))
                                wifiEntity.setHotspotToday(sessionTraffic);
                            else
                                wifiEntity.setHotspotToday(0);
                            // No hotspot day row exists yet: under the same conditions the first
                            // one is inserted with count "0".
                            if (forceUpdate && sessionTraffic > 0 && hotspotNetworkName.toLowerCase().contains(interfaceType))
                                dbHelper.insertTrafficValue(sessionTraffic, "0", interfaceType);
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed())
                            cur.close();
                    }
                }

                //Weekly traffic conditions
                //set the important weekly traffic for quick updates
                long diff = new Date().getTime() - startDate.getTime();
                // Whole days since startDate, by integer division of the millisecond gap by
                // 86,400,000. Days 0 to 7 use week 0, and later days use ceil(days/7) − 1. So days
                // 8 to 14 give 1 (14 gives ceil(2.0) − 1 = 1) and 15 to 21 give 2. A startDate in
                // the future gives a negative gap and week 0.
                long diffDays = diff / (24 * 60 * 60 * 1000);

                int week = 0;
                if (diffDays <= 7)
                    week = 0;
                else if (diffDays > 7)
                    week = (int) Math.ceil(diffDays / 7.0) - 1;

                try
                {
                    // Selects the newest WEEK_TRAFFIC "W" row with this week counter, so a new
                    // counter value finds no row and starts a fresh one. This block has no catch:
                    // a query or number parse failure leaves through the outer catch. The method
                    // then returns false and does not store the entity.
                    cur = dbHelper.queryTraffic("key = \"WEEK_TRAFFIC\" and type=\"W\" and updstmp = (select max(updstmp) from Traffic where key = \"WEEK_TRAFFIC\" AND type=\"W\" AND count=" + String.valueOf(week) + ")");

                    if (cur.moveToFirst() == true)
                    {
                        String value = cur.getString(2);
                        key = cur.getString(0);
                        // Existing week row: the shown value is the row value plus the session. A
                        // forced call rewrites the row with updateWeekTraffic, which receives the
                        // entity after setWeekTraffic.
                        wifiEntity.setWeekTraffic(Long.parseLong(value) + sessionTraffic);

                        if (forceUpdate && sessionTraffic > 0)
                            dbHelper.updateWeekTraffic(key, wifiEntity);
                    }
                    else
                    {
                        // No row for this counter: a forced call inserts one tagged with the week
                        // counter as its count, so later lookups with the same counter find it.
                        wifiEntity.setWeekTraffic(sessionTraffic);
                        if (forceUpdate && sessionTraffic > 0)
                            dbHelper.insertWeekTraffic(wifiEntity, String.valueOf(week));
                    }
                } finally {
                    if (cur != null && !cur.isClosed())
                        cur.close();
                }

                //Monthly traffic conditions
                //set the important monthly traffic for quick access
                int month = 0;
                // The same scheme in 30-day blocks: days 0 to 30 give month 0, days 31 to 60 give
                // 1 (ceil(31/30.0) − 1 = 1 and ceil(60/30.0) − 1 = 1), and day 61 gives 2. These
                // counters follow days since startDate, not calendar months; calendar-month sums
                // come from the DAY_TRAFFIC query further down.
                if (diffDays <= 30)
                    month = 0;
                else if (diffDays > 30)
                    month = (int) Math.ceil(diffDays / 30.0) - 1;

                try
                {
                    // As in the week block, a failure here propagates to the outer catch, which
                    // makes the method return false without storing the entity.
                    cur = dbHelper.queryTraffic("key = \"MONTH_TRAFFIC\" and type=\"W\" and updstmp = (select max(updstmp) from Traffic where key = \"MONTH_TRAFFIC\" AND type=\"W\" AND count=" + String.valueOf(month) + ")");

                    if (cur.moveToFirst() == true)
                    {
                        String value = cur.getString(2);
                        key = cur.getString(0);
                        wifiEntity.setMonthTraffic(Long.parseLong(value) + sessionTraffic);

                        if (forceUpdate && sessionTraffic > 0)
                            dbHelper.updateMonthTraffic(key, wifiEntity);
                    }
                    else
                    {
                        wifiEntity.setMonthTraffic(sessionTraffic);
                        if (forceUpdate && sessionTraffic > 0)
                            dbHelper.insertMonthTraffic(wifiEntity, String.valueOf(month));
                    }
                } finally {
                    if (cur != null && !cur.isClosed())
                        cur.close();
                }

                // A forced update has written the session into the rows above, so the sums below
                // do not add it again, as the mobile update keeps its pending amount at 0; the
                // elapsed figure still takes it off once.
                long committedTraffic = sessionTraffic;
                // sessionTraffic is a field, but both branches at the top of this method reassign
                // it. Zeroing it here therefore only affects the sums in this call.
                if (forceUpdate)
                    sessionTraffic = 0;

                String query;

                if (isHotspotEnabled)
                {
                    //Per Device Hotspot Traffic Query for Last 7 days
                    try
                    {
                        Date date = new Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        // Moving back six days by DAY_OF_YEAR gives a window of today plus the six
                        // days before it. Comparing updstmp as text with >= gives date order
                        // because yyyy-MM-dd is fixed-width and runs year, month, day.
                        calendar.add(Calendar.DAY_OF_YEAR, -6);
                        String startTime = formatter.format(calendar.getTime());

                        // An aggregate SUM returns one row. With a matching name the session is
                        // added to the stored hotspot days; otherwise only the stored days are
                        // shown.
                        query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "' AND TYPE=\"" + interfaceType + "\"";
                        cur = dbHelper.rawQuery3(query);

                        if (cur.moveToFirst() == true)
                        {
                            String value = String.valueOf(cur.getLong(0));

                            //check if the given network name contains the interface name
                            if (hotspotNetworkName.toLowerCase().contains(interfaceType))
                                wifiEntity.setHotspotLast7(Long.parseLong(value) + sessionTraffic);
                            else
                                wifiEntity.setHotspotLast7(Long.parseLong(value));
                        }
                        else
                        {
                            //check if the given network name contains the interface name
                            if (hotspotNetworkName.toLowerCase().contains(interfaceType))
                                wifiEntity.setHotspotLast7(sessionTraffic);
                            else
                                wifiEntity.setHotspotLast7(0);
                        }
                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed())
                            cur.close();
                    }

                    //Per Device Hotspot Traffic Query for Last 30 days
                    try
                    {
                        Date date = new Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        // Moving back 29 days gives a 30-day window that includes today. If this
                        // block fails, HotspotLast30 keeps its previous value.
                        calendar.add(Calendar.DAY_OF_YEAR, -29);
                        String startTime = formatter.format(calendar.getTime());

                        query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "' AND TYPE=\"" + interfaceType + "\"";
                        cur = dbHelper.rawQuery3(query);

                        if (cur.moveToFirst() == true)
                        {
                            String value = String.valueOf(cur.getLong(0));

                            //check if the given network name contains the interface name
                            if (hotspotNetworkName.toLowerCase().contains(interfaceType))
                                wifiEntity.setHotspotLast30(Long.parseLong(value) + sessionTraffic);
                            else
                                wifiEntity.setHotspotLast30(Long.parseLong(value));
                        }
                        else
                        {
                            //check if the given network name contains the interface name
                            if (hotspotNetworkName.toLowerCase().contains(interfaceType))
                                wifiEntity.setHotspotLast30(sessionTraffic);
                            else
                                wifiEntity.setHotspotLast30(0);
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed())
                            cur.close();
                    }
                }

                //Get traffic for current calendar month
                try
                {
                    Date date = new Date();
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    // Setting DAY_OF_MONTH to 1 keeps the month and year, so the sum covers day
                    // rows from the first of this month through today.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    String startTime = formatter.format(calendar.getTime());

                    // Only rows typed "W" are summed here. Hotspot rows stored under the 'KHN'
                    // type are summed separately for the hotspot calendar-month figure.
                    query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "' AND TYPE=\"W\"";
                    cur = dbHelper.rawQuery3(query);

                    if (cur.moveToFirst() == true)
                    {
                        String value = String.valueOf(cur.getLong(0));
                        try {
                            if (value != null)
                                wifiEntity.setCalendarMonthTransfer(Long.parseLong(value) + sessionTraffic);
                            else wifiEntity.setCalendarMonthTransfer(sessionTraffic);
                        } catch (NumberFormatException numexc) {
                            wifiEntity.setCalendarMonthTransfer(sessionTraffic);
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(numexc);
                        }
                    }

                } catch (Exception ex) {
                    Log.d("BLAD", ex.getMessage(), ex.getCause());
                    CounterLogger.getInstance(context);
                    CounterLogger.logException(ex);
                } finally {
                    if (cur != null && !cur.isClosed())
                        cur.close();
                }

                //Per Device Hotspot Traffic Query for current calendar month
                if (isHotspotEnabled)
                {
                    try
                    {
                        Date date = new Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        // Unlike the 7-day and 30-day hotspot sums, this block has no branch for
                        // an empty cursor, so HotspotCalendarMonth is left unchanged in that case.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        String startTime = formatter.format(calendar.getTime());

                        query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "' AND TYPE=\"" + interfaceType + "\"";
                        cur = dbHelper.rawQuery3(query);

                        if (cur.moveToFirst() == true)
                        {
                            String value = String.valueOf(cur.getLong(0));

                            //check if the given network name contains the interface name
                            if (hotspotNetworkName.toLowerCase().contains(interfaceType))
                                wifiEntity.setHotspotCalendarMonth(Long.parseLong(value) + sessionTraffic);
                            else
                                wifiEntity.setHotspotCalendarMonth(Long.parseLong(value));
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed())
                            cur.close();
                    }
                }

                //Get traffic last week, last month and overall
                try
                {
                    Date date = new Date();
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    // Moving back six days by DAY_OF_MONTH also crosses month ends. This gives the
                    // same seven-day window as the hotspot 7-day sum, here for LastWeekTransfer.
                    calendar.add(Calendar.DAY_OF_MONTH, -6);
                    String startTime = formatter.format(calendar.getTime());

                    query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp >= '" + startTime + "'";
                    cur = dbHelper.rawQuery3(query);

                    if (cur.moveToFirst() == true)
                    {
                        String value = String.valueOf(cur.getLong(0));
                        try {
                            if (value != null)
                                wifiEntity.setLastWeekTransfer(Long.parseLong(value) + sessionTraffic);
                            else wifiEntity.setLastWeekTransfer(sessionTraffic);
                        } catch (NumberFormatException numexc) {
                            wifiEntity.setLastWeekTransfer(sessionTraffic);
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(numexc);
                        }
                    }

                } catch (Exception ex) {
                    Log.d("BLAD", ex.getMessage(), ex.getCause());
                    CounterLogger.getInstance(context);
                    CounterLogger.logException(ex);
                } finally {
                    if (cur != null && !cur.isClosed())
                        cur.close();
                }

                try
                {
                    Date date = new Date();
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    // A 30-day window, today and the 29 days before it, for LastMonthTransfer. A
                    // failure is logged through CounterLogger only.
                    calendar.add(Calendar.DAY_OF_MONTH, -29);
                    String startTime = formatter.format(calendar.getTime());

                    query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp >= '" + startTime + "'";
                    cur = dbHelper.rawQuery3(query);

                    if (cur.moveToFirst() == true)
                    {
                        String value = String.valueOf(cur.getLong(0));
                        try {
                            if (value != null)
                                wifiEntity.setLastMonthTransfer(Long.parseLong(value) + sessionTraffic);
                            else wifiEntity.setLastMonthTransfer(sessionTraffic);
                        } catch (NumberFormatException numexc) {
                            wifiEntity.setLastMonthTransfer(sessionTraffic);
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(numexc);
                        }
                    }

                } catch (Exception ex) {
                    CounterLogger.getInstance(context);
                    CounterLogger.logException(ex);
                } finally {
                    if (cur != null && !cur.isClosed())
                        cur.close();
                }

                //Query last period traffic
                String costAccountStartTime = PreferencesHolder.getDatabase(context).getPeriodDate();

                // An empty period date skips the period-week sum. The same test below also skips
                // the period-month and hotspot period sums, leaving those fields unchanged.
                if (costAccountStartTime.length() > 0)
                {
                    try
                    {
                        // The period date is parsed with the same pattern. A value that does not
                        // parse throws ParseException, which is caught below, and
                        // AccountPeriodWeek is left unchanged.
                        Date date = formatter.parse(costAccountStartTime);
                        Calendar startDateCal = Calendar.getInstance();
                        startDateCal.setTime(date);

                        Date date2 = new Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date2);
                        calendar.add(Calendar.DAY_OF_MONTH, -6);

                        // Example: a period that started three days ago is later than six days
                        // ago, so the sum starts at the period start. One that started twenty days
                        // ago is earlier, so the sum starts six days ago. The period's midnight is
                        // compared with the current time six days ago, so a period starting
                        // exactly six days ago gives the same date string either way.
                        String startTime;
                        //count from the later of the period start and six days ago
                        if (startDateCal.getTimeInMillis() < calendar.getTimeInMillis())
                            startTime = formatter.format(calendar.getTime());
                        else startTime = formatter.format(startDateCal.getTime());

                        query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp >= '" + startTime + "'";
                        cur = dbHelper.rawQuery3(query);

                        if (cur.moveToFirst() == true)
                        {
                            String value = String.valueOf(cur.getLong(0));
                            try {
                                if (value != null)
                                    wifiEntity.setAccountPeriodWeek(Long.parseLong(value) + sessionTraffic);
                                else wifiEntity.setAccountPeriodWeek(sessionTraffic);
                            } catch (NumberFormatException numexc) {
                                wifiEntity.setAccountPeriodWeek(sessionTraffic);
                                CounterLogger.getInstance(context);
                                CounterLogger.logException(numexc);
                            }
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed())
                            cur.close();
                    }
                }

                //Query traffic since the period start
                costAccountStartTime = PreferencesHolder.getDatabase(context).getPeriodDate();

                if (costAccountStartTime.length() > 0)
                {
                    try
                    {
                        // The stored period date string goes into the query unchanged. It must be
                        // in yyyy-MM-dd form for the text comparison with updstmp to match by
                        // date.
                        query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp >= '" + costAccountStartTime + "'";
                        cur = dbHelper.rawQuery3(query);

                        if (cur.moveToFirst() == true)
                        {
                            String value = String.valueOf(cur.getLong(0));
                            try {
                                if (value != null)
                                    wifiEntity.setAccountPeriodMonth(Long.parseLong(value) + sessionTraffic);
                                else wifiEntity.setAccountPeriodMonth(sessionTraffic);
                            } catch (NumberFormatException numexc) {
                                wifiEntity.setAccountPeriodMonth(sessionTraffic);
                                CounterLogger.getInstance(context);
                                CounterLogger.logException(numexc);
                            }
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed())
                            cur.close();
                    }
                }

                //hotspot traffic since the period start
                if (costAccountStartTime.length() > 0)
                {
                    if (isHotspotEnabled)
                    {
                        try
                        {
                            // The hotspot sum since the period start needs both a period date and
                            // 'KHE' "Y". The session is added only when the hotspot name matches.
                            query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('" + interfaceType + "') and updstmp >= '" + costAccountStartTime + "'";
                            cur = dbHelper.rawQuery3(query);

                            if (cur.moveToFirst() == true)
                            {
                                String value = String.valueOf(cur.getLong(0));
                                if (hotspotNetworkName.toLowerCase().contains(interfaceType))
                                    wifiEntity.setHotspotPeriodMonth(Long.parseLong(value) + sessionTraffic);
                                else
                                    wifiEntity.setHotspotPeriodMonth(Long.parseLong(value));
                            }
                        } catch (Exception ex) {
                            Log.d("BLAD", ex.getMessage(), ex.getCause());
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(ex);
                        } finally {
                            if (cur != null && !cur.isClosed())
                                cur.close();
                        }
                    }
                }

                //Get total traffic overall
                try
                {
                    // Sums every "W" day row ever stored, plus the session. A number parse failure
                    // here sets 0, not the session.
                    query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\"  AND TYPE=\"W\" ";
                    cur = dbHelper.rawQuery3(query);

                    if (cur.moveToFirst() == true)
                    {
                        String value = String.valueOf(cur.getLong(0));
                        try {
                            if (value != null)
                                wifiEntity.setTotalTransfer(Long.parseLong(value) + sessionTraffic);
                            else wifiEntity.setTotalTransfer(0);
                        } catch (NumberFormatException numexc) {
                            wifiEntity.setTotalTransfer(0);
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(numexc);
                        }
                    }

                } catch (Exception ex) {
                    CounterLogger.getInstance(context);
                    CounterLogger.logException(ex);
                } finally {
                    if (cur != null && !cur.isClosed())
                        cur.close();
                }

                // The stored total read by getMobileDayTotalFi is lowered on a forced call with a
                // positive committed session, and the result is saved. Example: stored 10,000,000
                // and committed 1,500,000 give 8,500,000, which becomes the new stored total. A
                // committed amount at or above the stored total saves 0. A preview shows the total
                // less sessionTraffic without saving, and a forced call with nothing committed
                // shows it unchanged.
                long previousTraffic = PreferencesHolder.getDatabase(context).getMobileDayTotalFi();
                wifiEntity.getElapsedTransfer();

                //fill Wi-Fi elapsed traffic
                if ((committedTraffic > 0 && forceUpdate))
                {
                    if (previousTraffic - committedTraffic > 0)
                    {
                        wifiEntity.setElapsedTransfer(previousTraffic - committedTraffic);
                        PreferencesHolder.getDatabase(context).setMobileDayTotalFi(previousTraffic - committedTraffic);
                    }
                    else
                    {
                        wifiEntity.setElapsedTransfer(0);
                        PreferencesHolder.getDatabase(context).setMobileDayTotalFi(0);
                    }
                }
                else
                {
                    if (previousTraffic - sessionTraffic > 0)
                        wifiEntity.setElapsedTransfer(previousTraffic - sessionTraffic);
                    else
                        wifiEntity.setElapsedTransfer(0);
                }

            }
        }
        catch (Exception ex) {
            // Failures outside the per-block catches end here, such as the week and month blocks
            // or a null entity. Returning false also skips storing the entity below.
            CounterLogger.getInstance(context);
            CounterLogger.logException(ex);
            Log.d("BLAD", ex.getMessage(), ex.getCause());
            return false;
        }

        //update current day-traffic storage
        TrafficPreferences entityStore = PreferencesHolder.getDatabase(context);
        // The entity is kept in the wifiEntity field and under "ENWR" in entityStore. The cast
        // requires an Entity, and since it sits outside the try, another IEntity implementation
        // throws ClassCastException to the caller.
        entityStore.wifiEntity = wifiEntity;
        entityStore.entityStore.putObject("ENWR", (Entity) wifiEntity);

        return true;
    }

    // updates the mobile traffic
    public final synchronized boolean updateMobileTraffic(boolean forceUpdate, IEntity mobileEntity)
    {
        //get the session preferences saved by the user
        String simultaneousCountingPref = settings.getString("SRD");
        // 'SRD' selects the two-counter forced calculation. 'KSTC' turns on the TrafficCalculator
        // adjustments and the baseline-based elapsed figure. Both are compared with "Y", and a
        // null value counts as off.
        String intersectionCountingPref = settings.getString("KSTC");

        //determine the session traffic for this update
        //based on different conditions depending on the
        //force parameter
        if (forceUpdate == false)
        {
            // Preview path: live rx plus tx minus the stored mobile start gives the pending amount
            // while 'MS' is "C". Example: rx 3,000,000 plus tx 1,000,000 with start 2,500,000 give
            // 1,500,000. Otherwise pendingTraffic keeps its value, which is 0 at the start of a
            // call.
            long currentRxTraffic = NetworkUsageMonitor.getInstance().getMobileRxTraffic(context);
            long currentTxTraffic = NetworkUsageMonitor.getInstance().getMobileTxTraffic(context);
            long mobileTotal = currentRxTraffic + currentTxTraffic;

            settings.getString("MEA");
            String isMobileTrackingOnPref = settings.getString("MS");

            boolean isDataTrackingOn = isMobileTrackingOnPref.equals("C") ? true : false;

            if ((mobileTotal - PreferencesHolder.getDatabase(context).getMobileSentStart() > 0) && isDataTrackingOn)
            {
                pendingTraffic = mobileTotal - PreferencesHolder.getDatabase(context).getMobileSentStart();
            }

            //subtract the traffic of other apps
            long appTraffic = new AppTraffic(context).getOtherTraffic(pendingTraffic);
            // The share that AppTraffic reports for other apps is subtracted, for example
            // 1,500,000 − 200,000 = 1,300,000. A share larger than the amount makes it negative
            // until the clamp below.
            pendingTraffic = pendingTraffic - appTraffic;

            if (intersectionCountingPref != null && intersectionCountingPref.equals("Y") && isDataTrackingOn)
            {
                TrafficCalculator tCalc = new TrafficCalculator(context);
                // With 'KSTC' "Y" and tracking on, TrafficCalculator receives the settings, the
                // amount before clamping, and a callback built on this updater.
                tCalc.computeSimpleAdjustment(settings, pendingTraffic, new FieldUpdateCallback(this));
            }
            // The clamp keeps a negative amount from lowering the previews, since every stored
            // mobile sum below adds pendingTraffic.
            if(pendingTraffic < 0)
                pendingTraffic = 0;
        }
        else
        {
            //correct the traffic by substituting app traffic
            AppTraffic appTrafficCalc = new AppTraffic(context);

            // Forced path with 'SRD' "Y": it works from stored totals and counters and runs only
            // when the stored mobile total is past the stored start. Otherwise it sets
            // extraTransfer to 0.
            if (simultaneousCountingPref != null && simultaneousCountingPref.compareTo("Y") == 0)
            {
                if (PreferencesHolder.getDatabase(context).getMobileSentTotal() > PreferencesHolder.getDatabase(context).getMobileSentStart())
                {
                    // Each session figure is a stored total minus a stored counter.
                    // distributeTraffic receives them in the order shown. Any result other than a
                    // two-element array, including null, leaves both app figures at 0, so the
                    // session figures are used uncorrected.
                    long sessionMobileRx = PreferencesHolder.getDatabase(context).getMobileTxTotal() - PreferencesHolder.getDatabase(context).getMobileTxCounter();
                    long sessionMobileTx = PreferencesHolder.getDatabase(context).getMobileRxTotal() - PreferencesHolder.getDatabase(context).getMobileRxCounter();
                    long[] appTrafficArr;
                    long appTxTraffic = 0, appRxTraffic = 0;

                    if ((appTrafficArr = appTrafficCalc.distributeTraffic(sessionMobileTx, sessionMobileRx)) != null && appTrafficArr.length == 2)
                    {
                        appTxTraffic = appTrafficArr[0];
                        appRxTraffic = appTrafficArr[1];
                    }

                    long correctedRxTraffic = sessionMobileRx - appTxTraffic;
                    long correctedTxTraffic = sessionMobileTx - appRxTraffic;

                    float transfer1 = ((float) correctedRxTraffic) / PreferencesHolder.getDatabase(context).getReportDay();

                    // Rounded up to a multiple of the report day: a share between 0 and 1 becomes
                    // one report day, and a larger share becomes ceil(share) × report day. Example
                    // with report day 1024: 1,500 bytes give 1.46, ceil 2, so 2,048; 100 bytes
                    // give 0.098, so 1,024. A share of 0 or below stays as the share itself and is
                    // truncated to int later.
                    if (transfer1 > 0 && transfer1 < 1)
                        transfer1 = PreferencesHolder.getDatabase(context).getReportDay();
                    else if (transfer1 >= 1)
                        transfer1 = (int) (Math.ceil(transfer1) * PreferencesHolder.getDatabase(context).getReportDay());

                    float transfer2 = ((float) correctedTxTraffic) / PreferencesHolder.getDatabase(context).getReportDay();

                    // Here any share below 1 becomes one full report day, including 0 and negative
                    // shares, so this part is never below the report day. Example: report day 1024
                    // and 0 bytes give 1,024.
                    if (transfer2 < 1)
                        transfer2 = PreferencesHolder.getDatabase(context).getReportDay();
                    else transfer2 = (int) (Math.ceil(transfer2) * PreferencesHolder.getDatabase(context).getReportDay());

                    // Both parts are truncated to int and added. This sum is what the forced path
                    // adds to the mobile day, week, month, roaming and tethering rows.
                    extraTransfer = (int)transfer1 + (int)transfer2;

                    if (intersectionCountingPref != null && intersectionCountingPref.equals("Y"))
                    {
                        TrafficCalculator tCalc = new TrafficCalculator(context);
                        // With 'KSTC' "Y", computeDualAdjustment receives both raw session figures
                        // and a callback built on this updater.
                        tCalc.computeDualAdjustment(settings, sessionMobileRx, sessionMobileTx, new CountUpdateCallback(this));
                    }

                    // A negative elapsed figure on the entity returned by getMobileEntity is
                    // raised to 0.
                    if (PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer() < 0)
                        PreferencesHolder.getDatabase(context).getMobileEntity().setElapsedTransfer(0);
                }
                else extraTransfer = 0;

            }
            else
            {
                //we have just one account
                long currentMobileTraffic = PreferencesHolder.getDatabase(context).getMobileSentTotal();

                // Single-counter forced path: the stored total minus the stored start, less other
                // apps' share, divided by the report day and rounded up as above. Any share below
                // 1 becomes one report day. Example with report day 1: 2,000,000 − 300,000 =
                // 1,700,000, which stays 1,700,000.
                if (currentMobileTraffic - PreferencesHolder.getDatabase(context).getMobileSentStart() > 0)
                {
                    long sessionMobileTraffic = currentMobileTraffic - PreferencesHolder.getDatabase(context).getMobileSentStart();

                    long otherTraffic = appTrafficCalc.getOtherTraffic(sessionMobileTraffic);
                    float transfer = ((float) (sessionMobileTraffic - otherTraffic))/ PreferencesHolder.getDatabase(context).getReportDay();
                    if (transfer < 1) transfer = PreferencesHolder.getDatabase(context).getReportDay();
                    else transfer = (int) (Math.ceil(transfer) * PreferencesHolder.getDatabase(context).getReportDay());

                    extraTransfer = (int)transfer;

                    if (intersectionCountingPref != null && intersectionCountingPref.equals("Y"))
                    {
                        TrafficCalculator tCalc = new TrafficCalculator(context);
                        // computeAdjustment receives the raw session figure together with the
                        // rounded extraTransfer.
                        tCalc.computeAdjustment(settings, sessionMobileTraffic, extraTransfer, new CountUpdateCallbackReversed(this));
                    }

                    if (PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer() < 0)
                        PreferencesHolder.getDatabase(context).getMobileEntity().setElapsedTransfer(0);
                }
                else extraTransfer = 0;
            }
        }

        // 'KISR' decides whether roaming rows take and show the new traffic. 'KERO' decides
        // whether the roaming sums are queried at all.
        boolean showRoamingPref = settings.getString("KISR").equals("Y") ? true : false;
        boolean monitorRoamingPref = settings.getString("KERO").equals("Y") ? true : false;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try
        {
            // A null entity, or one not typed "M", skips every query. That entity is still passed
            // to setMobileEntity, and the call returns true.
            if (mobileEntity != null)
            {
                if (mobileEntity.getType() != null && mobileEntity.getType().equals("M"))
                {
                    String key = null;
                    Cursor cur = null;

                    try
                    {
                        cur = dbHelper.queryTraffic("key = \"DAY_TRAFFIC\" and type=\"M\" and updstmp = (select max(updstmp) from Traffic where key = \"DAY_TRAFFIC\" AND type=\"M\")");

                        if (cur.moveToFirst() == true)
                        {
                            key = cur.getString(0);
                            String value = cur.getString(2);
                            String updstmp = cur.getString(3);
                            String count = cur.getString(5);

                            Date updatedDate = formatter.parse(updstmp);
                            String current = formatter.format(new Date().getTime());
                            Date today = formatter.parse(current);

                            // Same day: a forced call with a positive extraTransfer stores value
                            // plus extraTransfer. Otherwise the shown value is the stored value
                            // plus pendingTraffic, which the forced path does not set. A forced
                            // call with nothing to add therefore shows the stored value.
                            if (today.getTime() == updatedDate.getTime())
                            {
                                if (forceUpdate && extraTransfer > 0) {
                                    mobileEntity.setDayTraffic(Long.parseLong(value) + extraTransfer);
                                    dbHelper.updateDayTraffic(key, mobileEntity);
                                }
                                else mobileEntity.setDayTraffic(Long.parseLong(value) + pendingTraffic);
                            }
                            else
                            {
                                // New day: a forced write inserts a row with the old count plus 1.
                                // A preview shows pendingTraffic alone.
                                if (forceUpdate && extraTransfer > 0)
                                {
                                    mobileEntity.setDayTraffic(extraTransfer);
                                    int counter = Integer.valueOf(count).intValue() + 1;
                                    dbHelper.insertDayTraffic(mobileEntity, String.valueOf(counter));
                                }
                                else mobileEntity.setDayTraffic(pendingTraffic);
                            }
                        }
                        else
                        {
                            if (forceUpdate && extraTransfer > 0) {
                                mobileEntity.setDayTraffic(extraTransfer);
                                dbHelper.insertDayTraffic(mobileEntity, "0");
                            }
                            else mobileEntity.setDayTraffic(pendingTraffic);
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed())
                            cur.close();
                    }

                    //check the roaming day traffic too
                    try
                    {
                        // Roaming day rows are typed "R". New traffic goes into them only while
                        // 'KISR' is "Y".
                        cur = dbHelper.queryTraffic("key = \"DAY_TRAFFIC\" and type=\"R\" and updstmp = (select max(updstmp) from Traffic where key = \"DAY_TRAFFIC\" AND type=\"R\")");

                        if (cur.moveToFirst() == true)
                        {
                            key = cur.getString(0);
                            String value = cur.getString(2);
                            String updstmp = cur.getString(3);
                            String count = cur.getString(5);

                            Date updatedDate = formatter.parse(updstmp);
                            String current = formatter.format(new Date().getTime());
                            Date today = formatter.parse(current);

                            // Same day: a forced call with a positive extraTransfer writes value
                            // plus extraTransfer. A preview adds a positive pendingTraffic, and
                            // otherwise the stored value is shown as it is.
                            if (today.getTime() == updatedDate.getTime())
                            {
                                if (forceUpdate && extraTransfer > 0 && showRoamingPref) {
                                    dbHelper.updateTrafficValue(key, Long.parseLong(value) + extraTransfer);
                                    mobileEntity.setRoamingToday(Long.parseLong(value) + extraTransfer);
                                }
                                else if (showRoamingPref && pendingTraffic > 0)
                                    mobileEntity.setRoamingToday(Long.parseLong(value) + pendingTraffic);
                                else mobileEntity.setRoamingToday(Long.parseLong(value));
                            }
                            else
                            {
                                // New day: without a forced write or a pending amount the roaming
                                // figure is 0, since the newest row belongs to an earlier day.
                                if (forceUpdate && extraTransfer > 0 && showRoamingPref)
                                {
                                    int counter = Integer.valueOf(count).intValue() + 1;
                                    dbHelper.insertTrafficValue(extraTransfer, String.valueOf(counter), "R");
                                    mobileEntity.setRoamingToday(extraTransfer);
                                }
                                else if (showRoamingPref && pendingTraffic > 0)
                                    mobileEntity.setRoamingToday(pendingTraffic);
                                else mobileEntity.setRoamingToday(0);
                            }
                        }
                        else
                        {
                            // No roaming row exists yet: the first forced write with 'KISR' "Y"
                            // inserts one with count "0".
                            if (showRoamingPref)
                            {
                                if (forceUpdate && extraTransfer > 0) {
                                    dbHelper.insertTrafficValue(extraTransfer, "0", "R");
                                    mobileEntity.setRoamingToday(extraTransfer);
                                }
                                else if (pendingTraffic > 0)
                                    mobileEntity.setRoamingToday(pendingTraffic);
                                else mobileEntity.setRoamingToday(0);
                            }
                            else mobileEntity.setRoamingToday(0);

                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed())
                            cur.close();
                    }

                    //Get traffic for current calendar month
                    if (monitorRoamingPref)
                    {
                        try
                        {
                            Date date = new Date();
                            Calendar calendar = new GregorianCalendar();
                            calendar.setTime(date);
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            String startTime = formatter.format(calendar.getTime());

                            String query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "' AND TYPE=\"R\"";
                            cur = dbHelper.rawQuery3(query);

                            if (cur.moveToFirst() == true)
                            {
                                String value = String.valueOf(cur.getLong(0));
                                // pendingTraffic is added only when 'KISR' is "Y", the same rule
                                // as for the roaming day row.
                                if (showRoamingPref)
                                {
                                    try {
                                        if (value != null)
                                            mobileEntity.setRoamingCalendarMonth(Long.parseLong(value) + pendingTraffic);
                                        else mobileEntity.setRoamingCalendarMonth(pendingTraffic);
                                    } catch (NumberFormatException numexc) {
                                        mobileEntity.setRoamingCalendarMonth(pendingTraffic);
                                        CounterLogger.getInstance(context);
                                        CounterLogger.logException(numexc);
                                    }
                                }
                                else
                                {
                                    try {
                                        if (value != null)
                                            mobileEntity.setRoamingCalendarMonth(Long.parseLong(value));
                                        else mobileEntity.setRoamingCalendarMonth(0);
                                    } catch (NumberFormatException numexc) {
                                        mobileEntity.setRoamingCalendarMonth(0);
                                        CounterLogger.getInstance(context);
                                        CounterLogger.logException(numexc);
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            Log.d("BLAD", ex.getMessage(), ex.getCause());
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(ex);
                        } finally {
                            if (cur != null && !cur.isClosed())
                                cur.close();
                        }

                        //Per Device Roaming Traffic Query for Last 30 days
                        try
                        {
                            // A 30-day window, today and the 29 days before it, over "R" rows. An
                            // empty cursor falls back to pendingTraffic or 0, by 'KISR'.
                            Date date = new Date();
                            Calendar calendar = new GregorianCalendar();
                            calendar.setTime(date);
                            calendar.add(Calendar.DAY_OF_YEAR, -29);
                            String startTime = formatter.format(calendar.getTime());

                            String query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "' AND TYPE=\"R\"";
                            cur = dbHelper.rawQuery3(query);

                            if (showRoamingPref)
                            {
                                if (cur.moveToFirst() == true)
                                {
                                    String value = String.valueOf(cur.getLong(0));
                                    mobileEntity.setRoamingLast30(Long.parseLong(value) + pendingTraffic);
                                }
                                else mobileEntity.setRoamingLast30(pendingTraffic);
                            }
                            else
                            {
                                if (cur.moveToFirst() == true)
                                {
                                    String value = String.valueOf(cur.getLong(0));
                                    mobileEntity.setRoamingLast30(Long.parseLong(value));
                                }
                                else mobileEntity.setRoamingLast30(0);
                            }

                        } catch (Exception ex) {
                            Log.d("BLAD", ex.getMessage(), ex.getCause());
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(ex);
                        } finally {
                            if (cur != null && !cur.isClosed())
                                cur.close();
                        }

                        //Per Device Roaming Traffic Query for Last 7 days
                        try
                        {
                            // A seven-day window, today and the six days before it, over "R" rows,
                            // with the same 'KISR' rule.
                            Date date = new Date();
                            Calendar calendar = new GregorianCalendar();
                            calendar.setTime(date);
                            calendar.add(Calendar.DAY_OF_YEAR, -6);
                            String startTime = formatter.format(calendar.getTime());

                            String query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "' AND TYPE=\"R\"";
                            cur = dbHelper.rawQuery3(query);

                            if (showRoamingPref)
                            {
                                if (cur.moveToFirst() == true)
                                {
                                    String value = String.valueOf(cur.getLong(0));
                                    mobileEntity.setRoamingLast7(Long.parseLong(value) + pendingTraffic);
                                }
                                else mobileEntity.setRoamingLast7(pendingTraffic);
                            }
                            else
                            {
                                if (cur.moveToFirst() == true)
                                {
                                    String value = String.valueOf(cur.getLong(0));
                                    mobileEntity.setRoamingLast7(Long.parseLong(value));
                                }
                                else mobileEntity.setRoamingLast7(0);
                            }

                        } catch (Exception ex) {
                            Log.d("BLAD", ex.getMessage(), ex.getCause());
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(ex);
                        } finally {
                            if (cur != null && !cur.isClosed())
                                cur.close();
                        }
                    }

                    //tethering traffic is recorded together with the mobile day traffic
                    //when tethering tracking ("KETE") is enabled
                    String hotspotPref = settings.getString("KITH");
                    // 'KITH' marks the hotspot as on, and 'KETE' turns on tracking of the "T"
                    // tethering rows. Both are compared with "Y".
                    boolean isHotspotOn = hotspotPref.equals("Y") ? true : false;
                    String trackHotspotPref = settings.getString("KETE");
                    boolean isHotspotTrackingOn = trackHotspotPref.equals("Y") ? true : false;

                    //detect an active hotspot through reflection when it is not yet marked as on
                    if (isHotspotTrackingOn && !isHotspotOn)
                    {
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        // When tracking is on but 'KITH' is not yet "Y", the runtime class's
                        // declared methods are searched for isWifiApEnabled. getDeclaredMethods
                        // lists only methods declared on that class itself, not inherited ones.
                        // This class only ever writes "Y" to 'KITH', so once set it stays on for
                        // later calls.
                        Method[] methods = wifiManager.getClass().getDeclaredMethods();

                        for (Method method: methods) {
                            if (method.getName().equals("isWifiApEnabled"))
                            {
                                try {
                                    // A true result saves 'KITH' as "Y" and turns tethering on for
                                    // this call. A failed invoke is swallowed and leaves
                                    // isHotspotOn false.
                                    if (((Boolean) method.invoke(wifiManager)).booleanValue()) {
                                        settings.putString("KITH", "Y");
                                        isHotspotOn = true;
                                    }
                                } catch (IllegalArgumentException e) {
                                    //either do nothing or log an error
                                } catch (IllegalAccessException e) {
                                    //either do nothing or log an error
                                } catch (InvocationTargetException e) {
                                    //either do nothing or log an error
                                }
                            }
                        }
                    }

                    if (isHotspotTrackingOn)
                    {
                        try
                        {
                            cur = dbHelper.queryTraffic("key = \"DAY_TRAFFIC\" and type=\"T\" and updstmp = (select max(updstmp) from Traffic where key = \"DAY_TRAFFIC\" AND type=\"T\")");

                            if (cur.moveToFirst() == true)
                            {
                                key = cur.getString(0);
                                String value = cur.getString(2);
                                String updstmp = cur.getString(3);
                                String count = cur.getString(5);

                                Date updatedDate = formatter.parse(updstmp);
                                String current = formatter.format(new Date().getTime());
                                Date today = formatter.parse(current);

                                // Same day: while the hotspot is on, a forced call with a positive
                                // extraTransfer stores value plus extraTransfer, and a preview
                                // adds a positive pendingTraffic. Otherwise the stored value is
                                // shown.
                                if (today.getTime() == updatedDate.getTime())
                                {
                                    if (forceUpdate && extraTransfer > 0 && isHotspotOn) {
                                        mobileEntity.setTetheringToday(Long.parseLong(value) + extraTransfer);
                                        dbHelper.updateTrafficValue(key, Long.parseLong(value) + extraTransfer);
                                    }
                                    else if (isHotspotOn && pendingTraffic > 0)
                                        mobileEntity.setTetheringToday(Long.parseLong(value) + pendingTraffic);
                                    else mobileEntity.setTetheringToday(Long.parseLong(value));
                                }
                                else
                                {
                                    if (isHotspotOn)
                                        mobileEntity.setTetheringToday(extraTransfer);
                                    else mobileEntity.setTetheringToday(0);
                                    // On a new day the last assignment decides the shown value. It
                                    // is extraTransfer after a forced insert with the old count
                                    // plus 1. Otherwise it is a positive pendingTraffic while the
                                    // hotspot is on, and 0 in any other case.
                                    if (forceUpdate && extraTransfer > 0 && isHotspotOn)
                                    {
                                        mobileEntity.setTetheringToday(extraTransfer);
                                        int counter = Integer.valueOf(count).intValue() + 1;
                                        dbHelper.insertTrafficValue(extraTransfer, String.valueOf(counter), "T");
                                    }
                                    else if (isHotspotOn && pendingTraffic > 0)
                                        mobileEntity.setTetheringToday(pendingTraffic);
                                    else mobileEntity.setTetheringToday(0);
                                }
                            }
                            else
                            {
                                // No tethering row exists yet: the first forced write while the
                                // hotspot is on inserts one with count "0".
                                if (forceUpdate && extraTransfer > 0 && isHotspotOn) {
                                    mobileEntity.setTetheringToday(extraTransfer);
                                    dbHelper.insertTrafficValue(extraTransfer, "0", "T");
                                }
                                else if (isHotspotOn && pendingTraffic > 0)
                                    mobileEntity.setTetheringToday(pendingTraffic);
                                else mobileEntity.setTetheringToday(0);
                            }

                        } catch (Exception ex) {
                            Log.d("BLAD", ex.getMessage(), ex.getCause());
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(ex);
                        } finally {
                            if (cur != null && !cur.isClosed())
                                cur.close();
                        }
                    }

                    //Per Device Hotspot Traffic Query for Last 7 days
                    if (isHotspotTrackingOn)
                    {
                        try
                        {
                            // A seven-day window over "T" rows. pendingTraffic is added whenever
                            // the hotspot is on.
                            Date date = new Date();
                            Calendar calendar = new GregorianCalendar();
                            calendar.setTime(date);
                            calendar.add(Calendar.DAY_OF_YEAR, -6);
                            String startTime = formatter.format(calendar.getTime());

                            String query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "' AND TYPE=\"T\"";
                            cur = dbHelper.rawQuery3(query);

                            if (cur.moveToFirst() == true)
                            {
                                String value = String.valueOf(cur.getLong(0));
                                if (isHotspotOn)
                                    mobileEntity.setTetheringLast7(Long.parseLong(value) + pendingTraffic);
                                else mobileEntity.setTetheringLast7(Long.parseLong(value));
                            }
                            else
                            {
                                if (isHotspotOn)
                                    mobileEntity.setTetheringLast7(pendingTraffic);
                                else mobileEntity.setTetheringLast7(0);
                            }

                        } catch (Exception ex) {
                            Log.d("BLAD", ex.getMessage(), ex.getCause());
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(ex);
                        } finally {
                            if (cur != null && !cur.isClosed())
                                cur.close();
                        }

                        //Per Device Hotspot Traffic Query for Last 30 days
                        try
                        {
                            // A 30-day window over "T" rows, with the same hotspot rule.
                            Date date = new Date();
                            Calendar calendar = new GregorianCalendar();
                            calendar.setTime(date);
                            calendar.add(Calendar.DAY_OF_YEAR, -29);
                            String startTime = formatter.format(calendar.getTime());

                            String query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "' AND TYPE=\"T\"";
                            cur = dbHelper.rawQuery3(query);

                            if (cur.moveToFirst() == true)
                            {
                                String value = String.valueOf(cur.getLong(0));
                                if (isHotspotOn)
                                    mobileEntity.setTetheringLast30(Long.parseLong(value) + pendingTraffic);
                                else mobileEntity.setTetheringLast30(Long.parseLong(value));
                            }
                            else
                            {
                                if (isHotspotOn)
                                    mobileEntity.setTetheringLast30(pendingTraffic);
                                else mobileEntity.setTetheringLast30(0);
                            }

                        } catch (Exception ex) {
                            Log.d("BLAD", ex.getMessage(), ex.getCause());
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(ex);
                        } finally {
                            if (cur != null && !cur.isClosed())
                                cur.close();
                        }
                    }

                    String query;

                    //Per Device Tethering Traffic Query for current calendar month
                    if (isHotspotTrackingOn)
                    {
                        try
                        {
                            Date date = new Date();
                            Calendar calendar = new GregorianCalendar();
                            calendar.setTime(date);
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            String startTime = formatter.format(calendar.getTime());

                            // "T" rows from the first of the month. A failed query leaves
                            // TetheringCalendarMonth unchanged.
                            query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "' AND TYPE=\"T\"";
                            cur = dbHelper.rawQuery3(query);

                            if (cur.moveToFirst() == true)
                            {
                                String value = String.valueOf(cur.getLong(0));

                                if (isHotspotOn)
                                {
                                    try {
                                        if (value != null)
                                            mobileEntity.setTetheringCalendarMonth(Long.parseLong(value) + pendingTraffic);
                                        else mobileEntity.setTetheringCalendarMonth(pendingTraffic);
                                    } catch (NumberFormatException numexc) {
                                        mobileEntity.setTetheringCalendarMonth(pendingTraffic);
                                        CounterLogger.getInstance(context);
                                        CounterLogger.logException(numexc);
                                    }
                                }
                                else
                                {
                                    try {
                                        if (value != null)
                                            mobileEntity.setTetheringCalendarMonth(Long.parseLong(value));
                                        else mobileEntity.setTetheringCalendarMonth(0);
                                    } catch (NumberFormatException numexc) {
                                        mobileEntity.setTetheringCalendarMonth(0);
                                        CounterLogger.getInstance(context);
                                        CounterLogger.logException(numexc);
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            Log.d("BLAD", ex.getMessage(), ex.getCause());
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(ex);
                        } finally {
                            if (cur != null && !cur.isClosed())
                                cur.close();
                        }
                    }

                    //Weekly traffic conditions
                    //set the important weekly traffic for quick updates
                    long diff = new Date().getTime() - startDate.getTime();
                    // The same week counter as in the Wi-Fi update: 15 days since startDate give
                    // ceil(15/7.0) − 1 = 2. Here failures are caught, logged and skipped, so a bad
                    // mobile week row does not make the method return false.
                    long diffDays = diff / (24 * 60 * 60 * 1000);

                    int week = 0;
                    try
                    {
                        if (diffDays <= 7)
                            week = 0;
                        else if (diffDays > 7)
                            week = (int) Math.ceil(diffDays / 7.0) - 1;

                        cur = dbHelper.queryTraffic("key = \"WEEK_TRAFFIC\" and type=\"M\" and updstmp = (select max(updstmp) from Traffic where key = \"WEEK_TRAFFIC\" AND type=\"M\" AND count=" + String.valueOf(week) + ")");

                        if (cur.moveToFirst() == true)
                        {
                            String value = cur.getString(2);
                            key = cur.getString(0);

                            // Forced with a positive extraTransfer: the existing row is rewritten,
                            // or a new row tagged with the week counter is inserted. Otherwise the
                            // shown value is the row plus pendingTraffic, or pendingTraffic alone
                            // when no row exists.
                            if (forceUpdate && extraTransfer > 0) {
                                mobileEntity.setWeekTraffic(Long.parseLong(value) + extraTransfer);
                                dbHelper.updateWeekTraffic(key, mobileEntity);
                            }
                            else mobileEntity.setWeekTraffic(Long.parseLong(value) + pendingTraffic);
                        }
                        else
                        {
                            if (forceUpdate && extraTransfer > 0) {
                                mobileEntity.setWeekTraffic(extraTransfer);
                                dbHelper.insertWeekTraffic(mobileEntity, String.valueOf(week));
                            }
                            else mobileEntity.setWeekTraffic(pendingTraffic);
                        }
                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed())
                            cur.close();
                    }

                    //Monthly traffic conditions
                    //set the important monthly traffic for quick access
                    int month = 0;
                    try
                    {
                        // The 30-day counter as in the Wi-Fi update: 45 days give ceil(1.5) − 1 =
                        // 1. This block also logs failures and continues.
                        if (diffDays <= 30)
                            month = 0;
                        else if (diffDays > 30)
                            month = (int) Math.ceil(diffDays / 30.0) - 1;

                        cur = dbHelper.queryTraffic("key = \"MONTH_TRAFFIC\" and type=\"M\" and updstmp = (select max(updstmp) from Traffic where key = \"MONTH_TRAFFIC\" AND type=\"M\" AND count=" + String.valueOf(month) + ")");

                        if (cur.moveToFirst() == true)
                        {
                            String value = cur.getString(2);
                            key = cur.getString(0);

                            if (forceUpdate && extraTransfer > 0) {
                                mobileEntity.setMonthTraffic(Long.parseLong(value) + extraTransfer);
                                dbHelper.updateMonthTraffic(key, mobileEntity);
                            }
                            else mobileEntity.setMonthTraffic(Long.parseLong(value) + pendingTraffic);
                        }
                        else
                        {
                            if (forceUpdate && extraTransfer > 0) {
                                mobileEntity.setMonthTraffic(extraTransfer);
                                dbHelper.insertMonthTraffic(mobileEntity, String.valueOf(month));
                            }
                            else mobileEntity.setMonthTraffic(pendingTraffic);
                        }
                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed()) {
                            cur.close();
                            // Clearing cur after closing means a later block whose query fails
                            // before assigning cur finds null in its finally, not an old cursor.
                            cur = null;
                        }
                    }

                    //Get traffic for current calendar week
                    try
                    {
                        // 'KFDI' picks the first weekday. Calendar.set(DAY_OF_WEEK) moves within
                        // the week as the default locale defines it, so the chosen day can land
                        // after today; that case steps back one week. For values 0 to 2 the result
                        // is the latest chosen weekday not after today. Example in a Sunday-first
                        // locale: on a Sunday, setting Monday gives tomorrow, so the start becomes
                        // the Monday six days earlier.
                        int firstDayOfTheWeek = settings.getInt("KFDI");

                        Date today = new Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(today);

                        Calendar calToday = new GregorianCalendar();
                        calToday.setTime(today);

                        //0 = Monday, 1 = Saturday, 2 = Sunday as the first day of the week
                        switch(firstDayOfTheWeek)
                        {
                            case 0:
                                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                if (calendar.getTime().getTime() > today.getTime())
                                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                                break;
                            case 1:
                                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                                // When today is Saturday, setting Saturday gives today itself.
                                // That is never later than today plus the added milliseconds, so
                                // the week starts today.
                                if (calToday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY)
                                {
                                    if (calendar.getTime().getTime() > today.getTime())
                                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                                }
                                else if ((calToday.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) &&
                                        (calendar.getTime().getTime() > (today.getTime() + 172800000L)))
                                {
                                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                                }
                                break;
                            case 2:
                                // Sunday follows the same rule: today when today is Sunday,
                                // otherwise the latest Sunday before today.
                                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                                if (calToday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
                                {
                                    if (calendar.getTime().getTime() > today.getTime())
                                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                                }
                                else if ((calToday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) &&
                                        (calendar.getTime().getTime() > (today.getTime() + 172800000L)))
                                {
                                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                                }
                                break;
                            default:
                                // Any other value sets Monday of the locale's current week, with
                                // no step-back check.
                                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                break;
                        }

                        String startTime = formatter.format(calendar.getTime());

                        // Sums "M" day rows from the week start through today and adds
                        // pendingTraffic.
                        query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "'  and TYPE='M'";
                        cur = dbHelper.rawQuery3(query);

                        if (cur.moveToFirst() == true)
                        {
                            String value = String.valueOf(cur.getLong(0));
                            try {
                                if (value != null)
                                    mobileEntity.setCalendarWeekTransfer(Long.parseLong(value) + pendingTraffic);
                                else mobileEntity.setCalendarWeekTransfer(pendingTraffic);
                            } catch (NumberFormatException numexc) {
                                mobileEntity.setCalendarWeekTransfer(pendingTraffic);
                                CounterLogger.getInstance(context);
                                CounterLogger.logException(numexc);
                            }
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed()) {
                            cur.close();
                            cur = null;
                        }
                    }

                    //Get traffic for current calendar month
                    try
                    {
                        Date date = new Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        String startTime = formatter.format(calendar.getTime());

                        // "M" day rows from the first of this month, plus pendingTraffic.
                        query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='" + startTime + "'  and TYPE='M'";
                        cur = dbHelper.rawQuery3(query);

                        if (cur.moveToFirst() == true)
                        {
                            String value = String.valueOf(cur.getLong(0));
                            try {
                                if (value != null)
                                    mobileEntity.setCalendarMonthTransfer(Long.parseLong(value) + pendingTraffic);
                                else mobileEntity.setCalendarMonthTransfer(pendingTraffic);
                            } catch (NumberFormatException numexc) {
                                mobileEntity.setCalendarMonthTransfer(pendingTraffic);
                                CounterLogger.getInstance(context);
                                CounterLogger.logException(numexc);
                            }
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed()) {
                            cur.close();
                            cur = null;
                        }
                    }

                    try
                    {
                        Date date = new Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        calendar.add(Calendar.DAY_OF_MONTH, -6);
                        String startTime = formatter.format(calendar.getTime());

                        // A seven-day window over "M" rows for LastWeekTransfer.
                        query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp >= '" + startTime + "'";
                        cur = dbHelper.rawQuery3(query);

                        if (cur.moveToFirst() == true)
                        {
                            String value = String.valueOf(cur.getLong(0));
                            try {
                                if (value != null)
                                    mobileEntity.setLastWeekTransfer(Long.parseLong(value) + pendingTraffic);
                                else mobileEntity.setLastWeekTransfer(pendingTraffic);
                            } catch (NumberFormatException numexc) {
                                mobileEntity.setLastWeekTransfer(pendingTraffic);
                                CounterLogger.getInstance(context);
                                CounterLogger.logException(numexc);
                            }
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed()) {
                            cur.close();
                            cur = null;
                        }
                    }

                    try
                    {
                        Date date = new Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        calendar.add(Calendar.DAY_OF_MONTH, -29);
                        String startTime = formatter.format(calendar.getTime());

                        // A 30-day window over "M" rows for LastMonthTransfer.
                        query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp >= '" + startTime + "'";
                        cur = dbHelper.rawQuery3(query);

                        if (cur.moveToFirst() == true)
                        {
                            String value = String.valueOf(cur.getLong(0));
                            try {
                                if (value != null)
                                    mobileEntity.setLastMonthTransfer(Long.parseLong(value) + pendingTraffic);
                                else mobileEntity.setLastMonthTransfer(pendingTraffic);
                            } catch (NumberFormatException numexc) {
                                mobileEntity.setLastMonthTransfer(pendingTraffic);
                                CounterLogger.getInstance(context);
                                CounterLogger.logException(numexc);
                            }
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed()) {
                            cur.close();
                            cur = null;
                        }
                    }

                    //Query last period traffic
                    String costAccountStartTime = PreferencesHolder.getDatabase(context).getPeriodDate();

                    // The same window rule as the Wi-Fi period-week sum: the later of the period
                    // start and six days ago.
                    if (costAccountStartTime.length() > 0)
                    {
                        try
                        {
                            Date date = formatter.parse(costAccountStartTime);
                            Calendar startDateCal = Calendar.getInstance();
                            startDateCal.setTime(date);

                            Date date2 = new Date();
                            Calendar calendar = new GregorianCalendar();
                            calendar.setTime(date2);
                            calendar.add(Calendar.DAY_OF_MONTH, -6);

                            String startTime;
                            //count from the later of the period start and six days ago
                            if (startDateCal.getTimeInMillis() < calendar.getTimeInMillis())
                                startTime = formatter.format(calendar.getTime());
                            else startTime = formatter.format(startDateCal.getTime());

                            query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp >= '" + startTime + "'";
                            cur = dbHelper.rawQuery3(query);

                            if (cur.moveToFirst() == true)
                            {
                                String value = String.valueOf(cur.getLong(0));
                                try {
                                    if (value != null)
                                        mobileEntity.setAccountPeriodWeek(Long.parseLong(value) + pendingTraffic);
                                    else mobileEntity.setAccountPeriodWeek(pendingTraffic);
                                } catch (NumberFormatException numexc) {
                                    mobileEntity.setAccountPeriodWeek(pendingTraffic);
                                    CounterLogger.getInstance(context);
                                    CounterLogger.logException(numexc);
                                }
                            }

                        } catch (Exception ex) {
                            Log.d("BLAD", ex.getMessage(), ex.getCause());
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(ex);
                        } finally {
                            if (cur != null && !cur.isClosed()) {
                                cur.close();
                                cur = null;
                            }
                        }
                    }

                    //Query traffic since the period start
                    costAccountStartTime = PreferencesHolder.getDatabase(context).getPeriodDate();

                    // An empty period date skips the mobile, roaming and tethering period sums
                    // together.
                    if (costAccountStartTime.length() > 0)
                    {
                        try
                        {
                            query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp >= '" + costAccountStartTime + "'";
                            cur = dbHelper.rawQuery3(query);

                            if (cur.moveToFirst() == true)
                            {
                                String value = String.valueOf(cur.getLong(0));
                                try {
                                    if (value != null)
                                        mobileEntity.setAccountPeriodMonth(Long.parseLong(value) + pendingTraffic);
                                    else mobileEntity.setAccountPeriodMonth(pendingTraffic);
                                } catch (NumberFormatException numexc) {
                                    mobileEntity.setAccountPeriodMonth(pendingTraffic);
                                    CounterLogger.getInstance(context);
                                    CounterLogger.logException(numexc);
                                }
                            }

                        } catch (Exception ex) {
                            Log.d("BLAD", ex.getMessage(), ex.getCause());
                            CounterLogger.getInstance(context);
                            CounterLogger.logException(ex);
                        } finally {
                            if (cur != null && !cur.isClosed()) {
                                cur.close();
                                cur = null;
                            }
                        }

                        //Per Device Roaming Traffic Query since the period start
                        if (monitorRoamingPref)
                        {
                            // The roaming sum since the period start needs 'KERO'. 'KISR' decides
                            // whether pendingTraffic is added.
                            try
                            {
                                query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('R') and updstmp >= '" + costAccountStartTime + "'";
                                cur = dbHelper.rawQuery3(query);

                                if (cur.moveToFirst() == true)
                                {
                                    String value = String.valueOf(cur.getLong(0));
                                    if (showRoamingPref)
                                    {
                                        try {
                                            if (value != null)
                                                mobileEntity.setRoamingPeriodMonth(Long.parseLong(value) + pendingTraffic);
                                            else mobileEntity.setRoamingPeriodMonth(pendingTraffic);
                                        } catch (NumberFormatException numexc) {
                                            mobileEntity.setRoamingPeriodMonth(pendingTraffic);
                                            CounterLogger.getInstance(context);
                                            CounterLogger.logException(numexc);
                                        }
                                    }
                                    else
                                    {
                                        try {
                                            if (value != null)
                                                mobileEntity.setRoamingPeriodMonth(Long.parseLong(value));
                                            else mobileEntity.setRoamingPeriodMonth(0);
                                        } catch (NumberFormatException numexc) {
                                            mobileEntity.setRoamingPeriodMonth(0);
                                            CounterLogger.getInstance(context);
                                            CounterLogger.logException(numexc);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                Log.d("BLAD", ex.getMessage(), ex.getCause());
                                CounterLogger.getInstance(context);
                                CounterLogger.logException(ex);
                            } finally {
                                if (cur != null && !cur.isClosed()) {
                                    cur.close();
                                    cur = null;
                                }
                            }
                        }

                        //use of tethering enabled and valid period start date
                        if (isHotspotTrackingOn)
                        {
                            // The tethering sum since the period start needs 'KETE'. isHotspotOn,
                            // which the reflection check above may have just set, decides whether
                            // pendingTraffic is added.
                            try
                            {
                                query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('T') and updstmp >= '" + costAccountStartTime + "'";
                                cur = dbHelper.rawQuery3(query);

                                if (cur.moveToFirst() == true)
                                {
                                    String value = String.valueOf(cur.getLong(0));
                                    if (isHotspotOn)
                                    {
                                        try {
                                            if (value != null)
                                                mobileEntity.setTetheringPeriodMonth(Long.parseLong(value) + pendingTraffic);
                                            else mobileEntity.setTetheringPeriodMonth(pendingTraffic);
                                        } catch (NumberFormatException numexc) {
                                            mobileEntity.setTetheringPeriodMonth(pendingTraffic);
                                            CounterLogger.getInstance(context);
                                            CounterLogger.logException(numexc);
                                        }
                                    }
                                    else
                                    {
                                        try {
                                            if (value != null)
                                                mobileEntity.setTetheringPeriodMonth(Long.parseLong(value));
                                            else mobileEntity.setTetheringPeriodMonth(0);
                                        } catch (NumberFormatException numexc) {
                                            mobileEntity.setTetheringPeriodMonth(0);
                                            CounterLogger.getInstance(context);
                                            CounterLogger.logException(numexc);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                Log.d("BLAD", ex.getMessage(), ex.getCause());
                                CounterLogger.getInstance(context);
                                CounterLogger.logException(ex);
                            } finally {
                                if (cur != null && !cur.isClosed()) {
                                    cur.close();
                                    cur = null;
                                }
                            }
                        }
                    }

                    //Get total traffic overall
                    try
                    {
                        // Every "M" day row ever stored, plus pendingTraffic. A number parse
                        // failure sets 0.
                        query = "SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" AND TYPE=\"M\"";
                        cur = dbHelper.rawQuery3(query);

                        if (cur.moveToFirst() == true)
                        {
                            String value = String.valueOf(cur.getLong(0));
                            try {
                                if (value != null)
                                    mobileEntity.setTotalTransfer(Long.parseLong(value) + pendingTraffic);
                                else mobileEntity.setTotalTransfer(0);
                            } catch (NumberFormatException numexc) {
                                mobileEntity.setTotalTransfer(0);
                                CounterLogger.getInstance(context);
                                CounterLogger.logException(numexc);
                            }
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed()) {
                            cur.close();
                            cur = null;
                        }
                    }

                    //fill smart elapsed transfer for mobile
                    try
                    {
                        long smartElapsed = PreferencesHolder.getDatabase(context).getMobileDayTotal();
                        long currentElapsed = mobileEntity.getElapsedTransfer();

                        // With 'KSTC' "Y" the figure is the stored day total minus
                        // elapsedBaseline; for example 9,000,000 − 1,000,000 = 8,000,000. A forced
                        // call saves it when the baseline and the difference are both positive.
                        // Otherwise it is shown while the entity's incoming elapsed figure exceeds
                        // the baseline, and 0 is shown otherwise. The last check sets 0 whenever
                        // the incoming figure is below the baseline, even after a save.
                        if (intersectionCountingPref != null && intersectionCountingPref.equals("Y"))
                        {
                            //elapsed traffic when "KSTC" counting is on
                            if (elapsedBaseline > 0 && forceUpdate && smartElapsed - elapsedBaseline > 0)
                            {
                                mobileEntity.setElapsedTransfer(smartElapsed - elapsedBaseline);
                                PreferencesHolder.getDatabase(context).setMobileDayTotal(smartElapsed - elapsedBaseline);
                            }
                            else if (currentElapsed - elapsedBaseline > 0)
                                mobileEntity.setElapsedTransfer(smartElapsed - elapsedBaseline);
                            else mobileEntity.setElapsedTransfer(0);

                            if ((currentElapsed - elapsedBaseline) < 0)
                                mobileEntity.setElapsedTransfer(0);
                        }
                        else
                        {
                            // Without 'KSTC', a forced call with a positive extraTransfer lowers
                            // the stored day total by it and saves the result, floored at 0:
                            // 50,000,000 − 2,048 = 49,997,952. A preview shows the stored total
                            // less pendingTraffic without saving.
                            if ((extraTransfer > 0) && forceUpdate)
                            {
                                if (smartElapsed - extraTransfer > 0)
                                {
                                    mobileEntity.setElapsedTransfer(smartElapsed - extraTransfer);
                                    PreferencesHolder.getDatabase(context).setMobileDayTotal(smartElapsed - extraTransfer);
                                }
                                else
                                {
                                    mobileEntity.setElapsedTransfer(0);
                                    PreferencesHolder.getDatabase(context).setMobileDayTotal(0);
                                }
                            }
                            else
                            {
                                if (smartElapsed - pendingTraffic > 0)
                                    mobileEntity.setElapsedTransfer(smartElapsed - pendingTraffic);
                                else mobileEntity.setElapsedTransfer(0);
                            }
                        }

                        // These four preferences are reset to 0 only on forced calls, after the
                        // elapsed figure is set.
                        if (forceUpdate == true)
                        {
                            settings.putLong("TCVST", 0);
                            settings.putLong("TCVT", 0);
                            settings.putLong("TCVSR", 0);
                            settings.putLong("TCVR", 0);
                        }

                    } catch (Exception ex) {
                        Log.d("BLAD", ex.getMessage(), ex.getCause());
                        CounterLogger.getInstance(context);
                        CounterLogger.logException(ex);
                    } finally {
                        if (cur != null && !cur.isClosed())
                            cur.close();
                    }
                }
            }
        }
        catch (Exception ex) {
            // Failures outside the per-block catches end here. False is returned and
            // setMobileEntity is skipped, while the finally block still clears pendingTraffic.
            CounterLogger.getInstance(context);
            CounterLogger.logException(ex);
            return false;
        }
        finally {
            // Clearing in finally runs on success and on failure, so a preview amount never
            // carries into the next call through this field.
            pendingTraffic = 0;
        }

        //update current day-traffic storage
        PreferencesHolder.getDatabase(context).setMobileEntity(mobileEntity);

        return true;
    }

    /**
     * Adopts ctx only when no context is set yet. It then calls run() on a new AppTrafficTask
     * built with this updater and the type's string form. A direct run() call executes the task
     * body on the caller's thread before this method returns.
     */
    public final void startTypeUpdate(Type accountType, Context ctx) {
        if(context == null) context = ctx;
        new AppTrafficTask(this, accountType.toString()).run();
    }

    /**
     * Passes this updater, the type's string form and the three IDs to a TrafficLoader and calls
     * its start(). Unlike startTypeUpdate, it neither checks nor sets the context.
     */
    public final void startTypeUpdateWithIds(Type accountType, String mobileID, String orangeID, String wifiID) {
        new TrafficLoader(TrafficUpdater.this, accountType.toString(), mobileID, orangeID, wifiID).start();
    }
}
