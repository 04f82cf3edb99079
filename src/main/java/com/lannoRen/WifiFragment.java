/*
 * Shows Wi-Fi usage as a line chart of daily Wi-Fi traffic labelled with the last seven weekdays,
 * three DataViewLight counters, a title carrying a short SSID and a caption giving the current
 * billing period. onCreateView inflates the phone or large-screen layout, binds every view,
 * prepares the chart and fills the chart and caption once. onStart then refreshes the title,
 * chart, counters and caption each time the fragment starts again, so it depends on onCreateView
 * having bound the views first. Chart data comes from the service held by TrafficService when one
 * is connected; otherwise it comes from the RunningService instance, which is started if it is
 * absent.
 */
package com.lannoRen;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.lannoRen.components.DataViewLight;
import com.elreNia.base.Unit;
import com.elreNia.service.RunningService;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.support.v4.content.ContextCompat;
import unnamed.TypefaceCache;
import unnamed.FontUtils;
import unnamed.UnitEntry;
import unnamed.TrafficPreferences;
import unnamed.TrafficService;
import unnamed.UsageUnits;
import unnamed.SharedPrefs;
import unnamed.ScreenUtils;
import unnamed.LicenseChecker;
import unnamed.PreferencesHolder;

public final class WifiFragment extends BaseFragment {

    /**
     * Counter views bound in onCreateView from the layout; the fragment only invalidates them, and
     * each reads its own figure when it draws.
     */
    public DataViewLight monthView ;
    public DataViewLight dayView ;
    private DataViewLight weekView;
    FloatingActionsMenu floatingMenu;
    /**
     * Becomes true the first time updateChart finds daily Wi-Fi data, and nothing shown here sets
     * it back to false.
     */
    public boolean hasData = false;
    private View rootView = null;
    /**
     * Sansation Light face loaded in onCreateView and applied to the titles, the caption and the
     * chart legend.
     */
    Typeface typeface;
    TextView last7DaysView;
    private TextView billingPeriodView;

    @Override
    public final void onStart() {
        FontUtils.getInstance().refreshTraffic();

        // The SSID suffix is looked up again on every start, so the title follows a network change
        // while the view is kept.
        titleView.setText(getString(R.string.wifi_activity_title) + getSSID());
        titleView.invalidate();

        // toUpperCase without a locale argument upper-cases by the device's default locale.
        last7DaysView.setText(getString(R.string.last7days).toUpperCase());
        last7DaysView.invalidate();

        // updateChart only replaces the data set, and the invalidate after it makes the chart draw
        // the new data.
        updateChart();
        chart.invalidate();
        // invalidate only schedules a redraw, and the counter views read their figures from the
        // database in onDraw, so these calls are what bring the numbers up to date.
        monthView.invalidate();
        dayView.invalidate();
        weekView.invalidate();

        updateBillingPeriod();
        super.onStart();


    }


    /**
     * Writes the billing-period caption by the KSTT mode: 0 counts back 30 days from today, 1
     * spans the current calendar month, and 2 starts at the stored account date and runs for a
     * configured length. Any other mode leaves the caption text as it was.
     */
    private void updateBillingPeriod() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(FontUtils.getDateFormat(getActivity()));
        SharedPrefs sharedPrefs = new SharedPrefs(getActivity());

        switch(sharedPrefs.getInt("KSTT")) {
            case (0) : {
                String periodEnd = dateFormat.format(calendar.getTime());
                // Field 5 is Calendar.DAY_OF_MONTH, so the start is today minus 30 days, rolling
                // back into the previous month as needed; on the 31st of a 31-day month the start
                // is the 1st.
                calendar.add(5, -30);

                billingPeriodView.setText("*" + getContext().getString(R.string.billing) + " - " + getActivity().getString(R.string.billing_period) + " " + dateFormat.format(calendar.getTime()) + " " + getActivity().getString(R.string.billing_period_and) + " " + periodEnd );
                break;
        }
            case (1) : {
                // The start is formatted with the day set to 1, then the day moves to the month's
                // actual last day for the end, for example 30 in a 30-day month or 29 for February
                // in a leap year.
                calendar.set(5, 1);
                String periodStart =  dateFormat.format(calendar.getTime());
                calendar.set(5, calendar.getActualMaximum(5));

                billingPeriodView.setText("*" + getContext().getString(R.string.billing) + " - " + getActivity().getString(R.string.billing_period) + " " + periodStart + " " + getActivity().getString(R.string.billing_period_and) + " " + dateFormat.format(calendar.getTime()));
                break;
            }
            case (2) : {
                // The account start is stored as yyyy-MM-dd; if it is null, empty or fails to
                // parse, the calendar keeps today and the period starts today.
                String accountStartDateString = PreferencesHolder.getDatabase(getActivity()).getPeriodDate();
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                if (accountStartDateString != null && accountStartDateString.length() > 0) {
                    try {
                        calendar.setTime(dateFormatter.parse(accountStartDateString));
                    } catch (Exception e) {
                    }
                }
                String strStart = dateFormat.format(calendar.getTime());

                // KLRPB is the number of units and KLRPUB the unit kind: 0 for days, 1 for weeks,
                // and 2 handed to UsageUnits.addPeriod. Any other kind leaves the end equal to the
                // start.
                int billingPeriodRepeat = sharedPrefs.getInt("KLRPB");
                int billingPeriodUnits = sharedPrefs.getInt("KLRPUB");
                switch (billingPeriodUnits) {
                    case 0:
                        calendar.add(Calendar.DAY_OF_YEAR, billingPeriodRepeat);
                        break;
                    case 1:
                        // Weeks end one day early so the end is the last day inside the period: a
                        // start on the 10th with 2 weeks reaches the 24th, then steps back to the
                        // 23rd. The day case has no such step, so 30 days from the 10th of a
                        // 31-day month ends on the 9th.
                        calendar.add(Calendar.WEEK_OF_YEAR, billingPeriodRepeat);
                        calendar.add(Calendar.DAY_OF_YEAR, -1);
                        break;
                    case 2:
                        UsageUnits.addPeriod(calendar, billingPeriodRepeat, billingPeriodUnits);
                        break;
                }

                billingPeriodView.setText("*" + getContext().getString(R.string.billing) + " - " + getActivity().getString(R.string.billing_period) + " " + strStart + " " + getActivity().getString(R.string.billing_period_and) + " " + dateFormat.format(calendar.getTime()));

            }
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    // Upper-cased SSID in parentheses, surrounding quotes stripped; empty when missing or longer than 8 chars
    private String getSSID() {
        // Android wraps a readable SSID in double quotes, so the limit of 8 counts those quotes,
        // and a quoted name is shown only when it has at most 6 characters.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid != null && ssid.length() > 0 && ssid.length() <= 8) {
            if (ssid.contains("\"")) {
                // If any quote is present, the first and last characters are dropped, so a quoted
                // HOME becomes HOME and then (HOME).
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            ssid = " (" + ssid.toUpperCase() + ")";
        } else {
            ssid = "";
        }
        return ssid;
    }

    /**
     * Replays the X-axis animation over 500 ms and does nothing until onCreateView has bound the
     * chart.
     */
    public final void animateChart() {
        if (chart != null) {
            chart.animateX(500);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Showing the page collapses the menu with its animation, and hiding it collapses the menu
        // at once so it is closed when the page returns; with no menu set, nothing happens.
        if (isVisibleToUser && floatingMenu != null) {
            floatingMenu.collapse();
        } else if (!isVisibleToUser && floatingMenu != null) {
            floatingMenu.collapseImmediately();
        }
    }

    @Override
    protected final void setupChart() {
        super.setupChart();
        // Replaces the description left by the base setup with an empty one.
        chart.setDescription("");
    }

    public final void updateChart() {
        TrafficService trafficService = FontUtils.getInstance().getTrafficService();

        new ArrayList<>();
        final Context activity = getActivity();
        // Takes the current service from the static connection on each call, so a service
        // connected after the first draw is picked up by a later update.
        if (TrafficService.serviceConnection != null) {
            trafficService.service = TrafficService.serviceConnection.getService();
        }

        ArrayList<Double> arrayList1 = null;
        if (trafficService.service != null) {
            arrayList1 = trafficService.service.getWifiDailyTraffic();
        } else {
            // startService returns before the service is created, so on the call that starts it
            // the instance is normally still null and the chart keeps its previous data until a
            // later update.
            if (RunningService.getInstance() == null) {
                final Intent intent = new Intent(activity.getApplicationContext(), RunningService.class);
                activity.getApplicationContext().startService(intent);
            }
            if (RunningService.getInstance() != null) {
                arrayList1 = RunningService.getInstance().notifier.getWifiDailyTraffic();
            }
        }

        // With no data from either source, the chart and hasData are left unchanged.
        if (arrayList1 != null) {
            hasData = true;
            double[] values = new double[arrayList1.size()];
            for (int q = 0; q < arrayList1.size(); q++) {
                values[q] = arrayList1.get(q);
            }
            // One unit is chosen from the largest day so every point shares one scale: if the
            // biggest day rounds to gigabytes, all values, small days included, are converted to
            // gigabytes. If the unit is none of KB, MB or GB, values stay as read and the chart
            // unit is not changed.
            UnitEntry yUnit = UsageUnits.toSizeUnitRounded((float) UsageUnits.maxOf(values));
            if (yUnit.unit.isKB()) {
                for (int i = 0; i < arrayList1.size(); i++) {
                    values[i] = UsageUnits.getKilobytes(values[i]);
                }
                chart.setUnit(" " + Unit.UNIT_KB.getName());
            } else if (yUnit.unit.isMB()) {
                for (int i = 0; i < arrayList1.size(); i++) {
                    values[i] = UsageUnits.getMegabytes(values[i]);
                }
                chart.setUnit(" " + Unit.UNIT_MB.getName());
            } else if (yUnit.unit.isGB()) {
                for (int i = 0; i < arrayList1.size(); i++) {
                    values[i] = UsageUnits.getGigabytes(values[i]);
                }
                chart.setUnit(" " + Unit.UNIT_GB.getName());
            }

            ArrayList<Entry> yVals1 = new ArrayList<>();

            // Each point's x is its list index, which LineData matches to the label at the same
            // index in xVals.
            for (int i = 0; i < values.length; i++)
                yVals1.add(new Entry((float) values[i], i));

            // The data set's legend label is the unit name.
            LineDataSet set1 = new LineDataSet(yVals1, yUnit.unit.getName());
            int[] colors = {ContextCompat.getColor(getContext(), R.color.stats_light)};
            set1.setLineWidth(3.0f);
            set1.setColors(colors);
            set1.setCircleColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
            set1.setCircleSize(6);
            set1.setDrawFilled(true);
            set1.setDrawCubic(true);

            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // Last-7-days

            FontUtils fontUtils = FontUtils.getInstance();
            Locale locale = fontUtils.getLocale(getActivity());
            DateFormatSymbols symbols = new DateFormatSymbols(locale);

            ArrayList<String> xVals = new ArrayList<>();
            // getShortWeekdays leaves index 0 unused and holds Sunday at 1 through Saturday at 7,
            // matching Calendar.DAY_OF_WEEK values.
            String weekdays[] = symbols.getShortWeekdays();

            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int today = calendar.get(Calendar.DAY_OF_WEEK);

            // The two loops list the day after today through Saturday, then Sunday through today,
            // giving seven labels that end on today; for a Wednesday (4) they give Thu, Fri, Sat,
            // Sun, Mon, Tue, Wed. Names longer than three characters are cut to three.
            for (int i = today + 1; i < weekdays.length; i++) {
                if (weekdays[i].length() > 3)
                    xVals.add(weekdays[i].substring(0, 3));
                else
                    xVals.add(weekdays[i]);
            }

            for (int i = 1; i <= today; i++) {
                if (weekdays[i].length() > 3)
                    xVals.add(weekdays[i].substring(0, 3));
                else
                    xVals.add(weekdays[i]);
            }

            LineData data = new LineData(xVals, dataSets);
            chart.setData(data);

            Legend legend = chart.getLegend();
            // The legend uses the fragment typeface, so it must be loaded before the first
            // updateChart call in onCreateView.
            legend.setTypeface(typeface);
            legend.setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
            legend.setTextSize(getResources().getDimension(R.dimen.font_chart_values));
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final boolean isTablet = ScreenUtils.isLargeScreen(getActivity());

        // The typeface is loaded before inflation because updateChart, called below, applies it to
        // the legend.
        typeface = TypefaceCache.getTypeface(getActivity().getApplicationContext(), "Sansation-Light.ttf");

        // With a null inflater nothing is inflated, and the kept rootView is returned; on first
        // creation it is null.
        if (inflater != null) {
            new LicenseChecker(getActivity());
            if (!isTablet) {
                this.rootView = inflater.inflate(R.layout.activity_wifi_new, container, false);
            } else {
                this.rootView = inflater.inflate(R.layout.activity_wifi_tablet_new, container, false);
            }
        }

        if (rootView != null) {
            chart = (LineChart) rootView.findViewById(R.id.chart);
            // setupChart must run before updateChart, which writes data, unit and legend into the
            // chart bound just above.
            setupChart();

            updateChart();

            monthView = (DataViewLight) rootView.findViewById(R.id.monthid);

            weekView = (DataViewLight) rootView.findViewById(R.id.weekid);

            dayView = (DataViewLight) rootView.findViewById(R.id.dayid);

            titleView = (TextView) rootView.findViewById(R.id.textView);
            titleView.setTypeface(typeface);

            last7DaysView = (TextView) rootView.findViewById(R.id.textView1);
            last7DaysView.setTypeface(typeface);

            billingPeriodView = (TextView) rootView.findViewById(R.id.descgsm);
            billingPeriodView.setTypeface(typeface);

            titleView.setTextSize(getResources().getDimension(R.dimen.font_title_new));
            last7DaysView.setTextSize(getResources().getDimension(R.dimen.font_title_new));

            billingPeriodView.setTextSize(getResources().getDimension(R.dimen.font_desc_activity));

            // Runs only after billingPeriodView is bound, because it writes the caption there.
            updateBillingPeriod();

        }
        return rootView;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds a marker entry only when the superclass saved nothing, so the bundle handed back is
        // never empty.
        if (outState.isEmpty()) {
            outState.putBoolean("bug:fix", true);
        }
    }

    /**
     * Title view bound in onCreateView; onStart rewrites its text with the SSID suffix.
     */
    TextView titleView;
}
