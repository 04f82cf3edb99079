/*
 * Shows the mobile data screen: a title with the network operator, three DataViewLight usage
 * views, a billing-period text and a line chart of daily mobile traffic. onCreateView inflates a
 * phone or tablet layout, binds the views, sets up the chart inherited from BaseFragment and fills
 * it once. onStart refreshes the titles, chart and description each time the fragment starts.
 * updateChart reads daily traffic from the connected TrafficService when there is one, otherwise
 * from RunningService, converts all values to one size unit and labels seven weekdays ending with
 * today.
 */
package com.lannoRen;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.support.v4.content.ContextCompat;
import unnamed.TypefaceCache;
import unnamed.FontUtils;
import unnamed.UnitEntry;
import unnamed.TrafficService;
import unnamed.UsageUnits;
import unnamed.ScreenUtils;
import unnamed.ScaleUtils;
import unnamed.LicenseChecker;

public final class GsmFragment extends BaseFragment {
    Typeface typeface;
    public DataViewLight monthView;
    public DataViewLight dayView;
    private DataViewLight weekView;
    FloatingActionsMenu fabMenu;
    private TextView descView;
    TextView carrierTitle;
    TextView appTitle;
    /**
     * Set to true by updateChart once traffic values were read; nothing in this class sets it back
     * to false.
     */
    public boolean hasData = false;
    /**
     * Null until onCreateView inflates a layout; it stays null when the inflater is null, and
     * onCreateView then returns null.
     */
    private View rootView = null;

    @Override
    public final void onStart() {
        // Called before updateChart, so this refresh takes place ahead of the chart rebuild.
        FontUtils.getInstance().refreshTraffic();
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getApplicationContext().getSystemService("phone");
        String carrier = telephonyManager.getNetworkOperatorName();
        String carrierSuffix;
        // short operator names are shown in brackets, CDMA phones only get the network type
        if (carrier != null && carrier.length() > 0 && carrier.length() <= 8 && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
            // Example: operator "abc" on a GSM phone gives the title suffix " (ABC)", while a
            // nine-character name gives no suffix at all.
            carrierSuffix = " (" + carrier.toUpperCase() + ")";
        } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            carrierSuffix = " (CDMA)";
        } else {
            carrierSuffix = "";
        }
        // The title is rebuilt from the string resource on every start, so the suffix reflects the
        // current operator and never accumulates.
        carrierTitle.setText(getString(R.string.gsm_activity_title) + carrierSuffix);
        carrierTitle.invalidate();
        appTitle.setText(getString(R.string.app_activity_title));
        appTitle.invalidate();
        monthView.invalidate();
        dayView.invalidate();
        weekView.invalidate();
        // updateChart only replaces the unit and data, and the invalidate call below requests the
        // redraw; when no traffic values are available the previous chart content stays.
        updateChart();
        chart.invalidate();
        updateDescription();
        super.onStart();
    }

    private void updateDescription() {
        // The billing-period text comes from UsageUnits for the activity; it is called from both
        // onCreateView and onStart, so descView must already be bound.
        descView.setText(UsageUnits.getBillingPeriodText(getActivity()));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Animates the X axis over 500 ms; does nothing before onCreateView has assigned the chart.
     */
    public final void animateChart(){
        if(chart != null){
            chart.animateX(500);
        }
    }
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // An open floating menu is collapsed with animation when the page becomes visible and
        // instantly when it is hidden; both branches are skipped while fabMenu is null.
        if (isVisibleToUser && fabMenu != null) {
            fabMenu.collapse();
        } else if (!isVisibleToUser && fabMenu != null) {
            fabMenu.collapseImmediately();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tablets get a separate layout, and both layouts must provide the same view ids because
        // the lookups below do not depend on which one was inflated.
        boolean isTabletScreen = ScaleUtils.isTablet(getActivity());
        typeface = TypefaceCache.getTypeface(getActivity().getApplicationContext(), "Sansation-Light.ttf");
        if (inflater != null) {
            new LicenseChecker(getActivity());
            if (!isTabletScreen) {
                rootView = inflater.inflate(R.layout.activity_gsm_new, container, false);
            } else {
                rootView = inflater.inflate(R.layout.activity_gsm_tablet_new, container, false);
            }
        }
        if (rootView != null) {
            chart = (LineChart) rootView.findViewById(R.id.chart);
            // setupChart must run before updateChart, which writes the unit and data into this
            // chart.
            setupChart();
            updateChart();

            monthView = (DataViewLight) rootView.findViewById(R.id.monthid);

            dayView = (DataViewLight) rootView.findViewById(R.id.dayid);

            weekView = (DataViewLight) rootView.findViewById(R.id.weekid);

            carrierTitle = (TextView) rootView.findViewById(R.id.textView);
            carrierTitle.setTypeface(typeface);

            appTitle = (TextView) rootView.findViewById(R.id.textView1);
            appTitle.setTypeface(typeface);

            descView = (TextView) rootView.findViewById(R.id.descgsm);
            descView.setTypeface(typeface);

            carrierTitle.setTextSize(getResources().getDimension(R.dimen.font_title_new));
            appTitle.setTextSize(getResources().getDimension(R.dimen.font_title_new));

            descView.setTextSize(getResources().getDimension(R.dimen.font_desc_activity));

            updateDescription();
        }
        return rootView;
    }

    @Override
    protected final void setupChart() {
        super.setupChart();
        // Clears the chart description text after the base configuration has been applied.
        chart.setDescription("");
    }

    public final void updateChart() {
        // The source order is a connected TrafficService first, then RunningService's notifier;
        // when neither is available values is null and the chart is left untouched.
        ArrayList<Double> values = new ArrayList<>();
        TrafficService trafficService = FontUtils.getInstance().getTrafficService();
        Context activity = this.getActivity();
        if (TrafficService.serviceConnection != null) {
            // The service is taken from the static connection on every call, so a binding that
            // completed since the last call is used.
            trafficService.service = TrafficService.serviceConnection.getService();
        }
        if (trafficService.service != null) {
            values = trafficService.service.getMobileDailyTraffic();
        } else {
            if (RunningService.getInstance() == null) {
                // startService returns before the service is created, so when this runs on the
                // main thread the instance check just below still sees null and the chart is
                // filled on a later call.
                Intent i = new Intent(activity.getApplicationContext(), RunningService.class);
                activity.getApplicationContext().startService(i);
            }
            if (RunningService.getInstance() != null)
                values = RunningService.getInstance().notifier.getMobileDailyTraffic();
            else
                values = null;
        }
        if (values != null) {
            hasData = true;
            double valores[] = new double[values.size()];
            for (int i = 0; i < values.size(); i++) {
                valores[i] = values.get(i);
            }
            // The unit is chosen from the largest daily value alone and every value is then
            // converted to it. For example, if the maximum rounds to MB, a day with only a few KB
            // is also plotted in MB as a small fraction.
            UnitEntry entry = UsageUnits.toSizeUnitRounded((float) UsageUnits.maxOf(valores));
            // If the unit is none of KB, MB or GB, the values stay as returned and the chart keeps
            // the unit set earlier.
            if (entry.unit.isKB()) {
                for (int i = 0; i < values.size(); i++) {
                    valores[i] = UsageUnits.getKilobytes(valores[i]);
                }
                chart.setUnit(" " + Unit.UNIT_KB.getName());
            } else if (entry.unit.isMB()) {
                for (int i = 0; i < values.size(); i++) {
                    valores[i] = UsageUnits.getMegabytes(valores[i]);
                }
                chart.setUnit(" " + Unit.UNIT_MB.getName());
            } else if (entry.unit.isGB()) {
                for (int i = 0; i < values.size(); i++) {
                    valores[i] = UsageUnits.getGigabytes(valores[i]);
                }
                chart.setUnit(" " + Unit.UNIT_GB.getName());
            }
            ArrayList<Entry> entries = new ArrayList<>();
            for (int i = 0; i < valores.length; i++) {
                float val = (float) valores[i];
                // The x index of each point is its position in the list, in the same order as the
                // labels built below.
                entries.add(new Entry(val, i));
            }
            String unit = entry.unit.getName();
            // The legend shows the name of the chosen size unit as the dataset label.
            LineDataSet dataset = new LineDataSet(entries, unit);
            int colors[] = {ContextCompat.getColor(getContext(), R.color.stats_light)};
            dataset.setLineWidth(3);
            dataset.setColors(colors);
            dataset.setCircleColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
            dataset.setCircleSize(6);
            dataset.setDrawCubic(true);
            dataset.setDrawFilled(true);
            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataset);
            FontUtils.getInstance();
            Locale defaultLocale = FontUtils.getLocale(getActivity());
            DateFormatSymbols dfs = new DateFormatSymbols(defaultLocale);
            ArrayList<String> xVals = new ArrayList<>();
            // getShortWeekdays returns an array indexed by the Calendar day constants with index 0
            // unused, so both loops below start at 1 or higher.
            String[] dias = dfs.getShortWeekdays();
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // Example: on a Wednesday day is 4, so the first loop adds indexes 5 to 7 (Thursday to
            // Saturday) and the second adds 1 to 4 (Sunday to Wednesday), giving seven labels in
            // time order with today last.
            int day = c.get(Calendar.DAY_OF_WEEK);
            // weekday labels of the last seven days, ending with today
            for (int i = day + 1; i < dias.length; i++) {
                // Labels are cut to three characters, because some locales return longer short
                // names.
                if (dias[i].length() > 3)
                    xVals.add(dias[i].substring(0, 3));
                else
                    xVals.add(dias[i]);
            }
            for (int i = 1; i <= day; i++)
                if (dias[i].length() > 3)
                    xVals.add(dias[i].substring(0, 3));
                else
                    xVals.add(dias[i]);
            LineData data = new LineData(xVals, dataSets);
            chart.setData(data);
            Legend l = chart.getLegend();
            // The legend is styled after setData, on the legend object the chart owns.
            l.setTypeface(this.typeface);
            l.setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
            l.setTextSize(this.getResources().getDimension(R.dimen.font_chart_values));
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState.isEmpty()) {
            // Adds one flag when the superclass saved nothing, so the bundle passed on is never
            // empty.
            outState.putBoolean("bug:fix", true);
        }
    }


}
