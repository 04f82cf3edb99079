/*
 * Shows a live speed line chart and a per-app traffic table. onCreateView inflates the phone or
 * tablet layout and gives the chart one empty line data set; onStart sets the headings and calls
 * startLoading, which launches a SpeedUpdateTask on the thread-pool executor unless the loading
 * flag is already set. addSpeedSample takes each speed reading, keeps a sliding window of 14
 * points and redraws the average line and label, while the static addRow and clearTable fill and
 * empty the table. Hiding, stopping or destroying the fragment calls resetChart, which empties the
 * chart and clears loading so the next onStart launches a fresh task. The byte counters are static
 * and so are shared by every instance.
 */
package com.lannoRen;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elreNia.base.Unit;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.LimitLine;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LicenseChecker;
import unnamed.ScreenUtils;
import unnamed.SpeedUpdateTask;
import unnamed.TypefaceCache;
import unnamed.UnitEntry;
import unnamed.UsageEntry;

public final class SpeedFragment extends BaseFragment {


    /**
     * Stops startLoading from launching a second task. startLoading sets it, resetChart clears it,
     * and outside code reads it through isLoading.
     */
    private boolean loading = false;
    public LicenseChecker trafficMonitor;


    TextView avgLabel;
    TextView speedLabel;
    TextView appsLabel;
    TextView totalLabel;
    TextView titleView;

    /**
     * Seconds between samples, read from outside through getSampleIntervalSec. startLoading
     * changes it from 5 to 2 before launching the task.
     */
    private int sampleIntervalSec = 5;
    /**
     * Counts added points up to 14. Once it passes 13, addSpeedSample stops incrementing it and
     * switches to shifting the window instead of growing it.
     */
    private int sampleCount = 0;

    public TextView summaryView;

    /**
     * Latest Wi-Fi and mobile readings, set through the static setters. addSpeedSample parses both
     * labels as floats, so both must hold numeric labels before the first sample arrives.
     */
    private UnitEntry wifiSpeed;
    private UnitEntry mobileSpeed;


    Object lock = new Object();

    public ArrayList<UsageEntry> samples = new ArrayList<UsageEntry>();

    public CopyOnWriteArrayList<UsageEntry> pendingSamples = new CopyOnWriteArrayList<UsageEntry>();
    DataSet dataSet;
    ChartData chartData;

    public static long getLastRx() {
        return lastRx;
    }

    public static long getLastTx() {
        return lastTx;
    }

    /**
     * Static counters shared by all instances and reached through the static getters and setters.
     * resetChart zeroes the two start values but leaves the two last values as they are.
     */
    private static long startRx = 0;
    private static long startTx = 0;
    private static long lastRx = 0;
    private static long lastTx = 0;
    /**
     * Each setter returns the value it just stored, so a caller can assign and use it in one
     * expression.
     */
    public static long setStartRx(long value) {
        startRx = value;
        return startRx;
    }
    public static long setStartTx(long value) {
        startTx = value;
        return startTx;
    }
    public static long setLastRx(long value) {
        lastRx = value;
        return lastRx;
    }
    public static long setLastTx(long value) {
        lastTx = value;
        return lastTx;
    }

    /**
     * These static accessors read and write instance state through an explicit instance argument.
     */
    public static boolean isLoading(SpeedFragment speedFragment) {
        return speedFragment.loading;
    }

    public static int getSampleIntervalSec(SpeedFragment speedFragment) {
        return speedFragment.sampleIntervalSec;
    }



    /**
     * Headings are filled before loading starts. startLoading returns at once if a task is still
     * marked as running.
     */
    @Override public void onStart() {
        titleView.setText(R.string.speed_activity_title);
        totalLabel.setText(R.string.speed_total);
        appsLabel.setText(R.string.appslist_column_apps);
        speedLabel.setText(R.string.speed_speed);
        startLoading();
        super.onStart();
    }


    /**
     * Adds one reading to data set 0 of the chart, then rebuilds the limit lines, the average text
     * and the Y range. Nothing happens while chart is null.
     */
    public void addSpeedSample(UnitEntry speed) {
        if(chart != null) {

            chartData = (chart.getDataOriginal());

            dataSet = chartData.getDataSetByIndex(0);



            // MB/s readings are scaled to KB/s so all points share one scale: a label of 1.5 in
            // MB/s is stored as 1536, while 1.5 in KB/s stays 1.5. A non-numeric label throws
            // NumberFormatException.
            float endFraction = speed.unit.isMBS() ? Float.parseFloat(speed.label) *1024 : Float.parseFloat(speed.label);


            if (sampleCount > 13) {
                // chart is full: drop the oldest entry, shift the rest left and append the new sample

                ArrayList<Entry> borrar = new ArrayList<Entry>();

                // Collects every entry except the one at x index 0, the oldest point, keeping
                // their order.
                for (int i = 0; i < dataSet.getEntryCount(); i++) {

                    if (i==0) continue;
                    borrar.add(dataSet.getEntryForXIndex(i));

                }

                // The count is read once before removing, because removal changes what
                // getEntryCount returns.
                int size = dataSet.getEntryCount();
                for (int i = 0; i < size; i++) {
                    chartData.removeEntry(i, 0);
                }

                // The kept entries are re-added at x indexes 0, 1, 2 and so on, moving each point
                // one slot left. With 14 points, 13 are kept at 0 to 12 and the new reading lands
                // at 13.
                for (int i = 0; i < borrar.size(); i++) {
                    Entry entry = borrar.get(i);
                    chartData.addEntry(new Entry(entry.getVal(), i), 0);
                }

                Entry entry = new Entry(endFraction, borrar.size());
                chartData.addEntry(entry, 0);
            } else {

                // Using the current entry count as the x index places the point right after the
                // last one.
                Entry entry = new Entry(endFraction, dataSet.getEntryCount());


                // The first call after a reset plots 0 instead of the reading, so the line always
                // starts at zero and that first reading is not drawn.
                if (sampleCount == 0) {

                    chartData.addEntry(new Entry(0, dataSet.getEntryCount()), 0);


                } else {

                    chartData.addEntry(entry, 0);


                }


                // Counting happens only in this branch. From 0, calls 1 to 14 fill x indexes 0 to
                // 13; from the 15th call on, sampleCount stays at 14 and each reading shifts the
                // window.
                sampleCount++;
            }


            LineData data = chart.getDataOriginal();
            // Old limit lines are cleared first, so each call leaves exactly one red line at the
            // chart average and one blue line at zero.
            data.resetLimitLines();

            LimitLine llAvg = new LimitLine(chart.getAverage());
            llAvg.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
            llAvg.setDrawValue(true);

            llAvg.setLineColor(Color.parseColor("#FF0000"));

            LimitLine ll2 = new LimitLine(0);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
            ll2.setDrawValue(true);
            ll2.setLineColor(Color.parseColor("#2196F3"));

            ArrayList<LimitLine> limitlines = new ArrayList<LimitLine>();
            limitlines.add(llAvg);
            limitlines.add(ll2);


            data.addLimitLines(limitlines);


            // The unit name comes from whichever speed is non-zero, and Wi-Fi wins when both are.
            // MB/s samples are held in KB/s, so they are labelled KB/s.
            // With both at zero the text falls back to "Kb/s". The average is cut to an int.
            if (Float.parseFloat(wifiSpeed.label) > 0) {

                avgLabel.setText(" " + getActivity().getString(R.string.avg) + ": " + String.valueOf((int) chart.getAverage()) + " " + (wifiSpeed.unit.isMBS() ? Unit.UNIT_KBS.getName() : wifiSpeed.unit.getName()));
            } else if (Float.parseFloat(mobileSpeed.label) > 0) {
                avgLabel.setText(" " + getActivity().getString(R.string.avg) + ": " + String.valueOf((int) chart.getAverage()) + " " + (mobileSpeed.unit.isMBS() ? Unit.UNIT_KBS.getName() : mobileSpeed.unit.getName()));
            } else
                avgLabel.setText(" " + getActivity().getString(R.string.avg) + ": " + String.valueOf((int) chart.getAverage()) + " " + "Kb/s");


            // The range runs from -10 up to 100 above the largest value, so the peak never touches
            // the top and the zero line sits 10 units above the bottom.
            chart.setYRange(-10, chartData.getYMax() + 100,true);
        }
    }

    /**
     * When the fragment becomes hidden, the chart and the loading flag are reset, so the next
     * onStart launches a new task.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            resetChart();
        }
    }


    /**
     * Clears loading and sampleCount, empties the data set and zeroes the start counters. dataSet
     * is only assigned in addSpeedSample, so before the first sample only the flags and counters
     * change.
     */
    private void resetChart() {

        loading = false;
        sampleCount = 0;

        if (dataSet != null) {
            int size = dataSet.getEntryCount();
            for (int i = 0; i < size; i++) {
                dataSet.removeEntry(i);
            }
            chartData.notifyDataChanged();
        }

        startTx = 0;
        startRx = 0;
    }

    public static UnitEntry setWifiSpeed(SpeedFragment speedFragment, UnitEntry wifiSpeed) {
        speedFragment.wifiSpeed = wifiSpeed;
        return speedFragment.wifiSpeed;
    }
    public static UnitEntry getWifiSpeed(SpeedFragment speedFragment) {
        return speedFragment.wifiSpeed;
    }

    public static long getStartRx() {
        return startRx;
    }
    public static long getStartTx() {
        return startTx;
    }

    public static UnitEntry setMobileSpeed(SpeedFragment speedFragment, UnitEntry mobileSpeed) {
        speedFragment.mobileSpeed = mobileSpeed;
        return speedFragment.mobileSpeed;
    }
    public static UnitEntry getMobileSpeed(SpeedFragment speedFragment) {
        return speedFragment.mobileSpeed;
    }


    /**
     * Returns null when no inflater is given. Otherwise it inflates the tablet layout on large
     * screens and wires up the chart and text views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,		Bundle savedInstanceState) {
        View rootView = null;

        boolean isTablet = ScreenUtils.isLargeScreen(getActivity());

        trafficMonitor = new LicenseChecker(getActivity());

        if (inflater != null) {
            if(isTablet) rootView = inflater.inflate(R.layout.activity_overview_tablet, container, false);
            else rootView = inflater.inflate(R.layout.activity_overview, container, false);
        }


        if (rootView != null) {
            chart = (LineChart) rootView.findViewById(R.id.chart);

            setupChart();

            // A single line data set holds every sample, and addSpeedSample always writes to index
            // 0. It is drawn as a smooth curve with no dots and no fill.
            LineDataSet set1 = new LineDataSet(null, "Company 1");

            int[] colorsArray1 = new int[2];
            colorsArray1[0] = Color.parseColor("#1565C0");
            colorsArray1[1] = Color.parseColor( "#1565C0");

            set1.setLineWidth(2f);
            set1.setColors(colorsArray1);
            set1.setCircleColor(Color.parseColor("#1565C0"));
            set1.setCircleSize(0f);
            set1.setDrawCubic(true);
            set1.setDrawFilled(false);

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);


            // The x axis gets twenty slots labelled 1 to 20. setupChart hides these labels, and
            // the sliding window uses at most 14 of them.
            ArrayList<String> xVals = new ArrayList<String>();

            xVals.add("1");
            xVals.add("2");
            xVals.add("3");
            xVals.add("4");
            xVals.add("5");
            xVals.add("6");
            xVals.add("7");
            xVals.add("8");
            xVals.add("9");
            xVals.add("10");
            xVals.add("11");
            xVals.add("12");
            xVals.add("13");
            xVals.add("14");
            xVals.add("15");
            xVals.add("16");
            xVals.add("17");
            xVals.add("18");
            xVals.add("19");
            xVals.add("20");

            LineData speedData = new LineData(xVals, dataSets);


            // These starting limit lines, one at 30 and a blue one at 0, are replaced on the first
            // call to addSpeedSample.
            LimitLine llAvg = new LimitLine(30f);
            llAvg.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
            llAvg.setDrawValue(true);

            LimitLine ll2 = new LimitLine(0);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
            ll2.setDrawValue(true);
            ll2.setLineColor(Color.BLUE);

            ArrayList<LimitLine> limitlines = new ArrayList<LimitLine>();
            limitlines.add(llAvg);
            limitlines.add(ll2);


            speedData.addLimitLines(limitlines);

            chart.setData(speedData);


            // One typeface, loaded through TypefaceCache, is shared by the title, summary and
            // average views.
            Typeface tf = TypefaceCache.getTypeface(getActivity().getApplicationContext(),"Sansation-Light.ttf");
            titleView = (TextView) rootView.findViewById(R.id.textView);
            titleView.setTypeface(tf);

            summaryView = (TextView) rootView.findViewById(R.id.textView2);
            summaryView.setTypeface(tf);

            avgLabel = (TextView) rootView.findViewById(R.id.avg);
            avgLabel.setTypeface(tf);


            totalLabel = (TextView) rootView.findViewById(R.id.titleType);
            appsLabel = (TextView) rootView.findViewById(R.id.titleDate);
            speedLabel = (TextView) rootView.findViewById(R.id.titleData);


            // Text sizes come from dimension resources, so the phone and tablet resource sets can
            // differ.
            titleView.setTextSize(getResources().getDimension(R.dimen.font_title_new));
            summaryView.setTextSize(getResources().getDimension(R.dimen.font_speed_legend));
            avgLabel.setTextSize(getResources().getDimension(R.dimen.font_speed_legend));
            totalLabel.setTextSize(getResources().getDimension(R.dimen.font_title_table_column));
            appsLabel.setTextSize(getResources().getDimension(R.dimen.font_title_table_column));
            speedLabel.setTextSize(getResources().getDimension(R.dimen.font_title_table_column));


        }

        return rootView;
    }

    /**
     * Builds on the base setup by hiding the description, the axis labels and the value text. It
     * fixes a starting Y range of 0 to 1024, which addSpeedSample replaces on each sample.
     */
    @Override
    protected void setupChart() {
        super.setupChart();

        this.chart.setDescription("");
        this.chart.setDrawYLabels(false);

        this.chart.setDrawXLabels(false);

        this.chart.setYRange(0,1024, false);
        this.chart.setValueTextSize(0);


    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only one SpeedUpdateTask runs per session, since the flag stays set until resetChart.
     * THREAD_POOL_EXECUTOR runs it alongside other AsyncTasks rather than on the serial default
     * executor.
     */
    public void startLoading() {
        if (loading) {
            return;
        }

        loading = true;
        sampleIntervalSec = 2;
        new SpeedUpdateTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Both onDestroy and onStop reset, so the static start counters go back to zero whenever the
     * fragment leaves the screen.
     */
    @Override
    public void onDestroy() {
        resetChart();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        resetChart();
        super.onStop();
    }

    /**
     * When nothing else was saved, a marker boolean is added so the bundle handed back is never
     * empty.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState( outState);
        if (outState.isEmpty()) {
            outState.putBoolean("bug:fix", true);
        }
    }

    /**
     * Removes every row from the table container that addRow appends to.
     */
    public static void clearTable(View root) {

        LinearLayout linear = (LinearLayout) root.findViewById(R.id.applinear);
        linear.removeAllViews();
    }
    /**
     * Appends one row of three cells: data1 as plain text, then data2 and data3 joined by a space,
     * then data4 and data5 the same way. For example, 12.5 and "KB" show as "12.5 KB".
     */
    public static void addRow(SpeedFragment sp, View root, String data1, float data2, String data3, float data4, String data5) {

        LinearLayout row = new LinearLayout(sp.getActivity().getApplicationContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lpp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(lpp);

        // All three cells share this one LayoutParams object with weight 1, so they split the row
        // width evenly.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1.0f);


        // Padding is converted from 2 sp to pixels, while the vertical margins are a raw 2 pixels.
        int pad = ScreenUtils.spToPx(2, sp.getActivity());
        params2.setMargins(0, 2, 0, 2);

        Typeface tf = TypefaceCache.getTypeface(sp.getActivity().getApplicationContext(),"Sansation-Light.ttf");


        TextView app = new TextView(sp.getActivity().getApplicationContext());
        app.setGravity(Gravity.CENTER);
        app.setPadding(pad, pad, pad, pad);

        ScreenUtils.isLargeScreen(sp.getActivity());

        app.setText(data1);


        app.setTextSize(sp.getResources().getDimension(R.dimen.font_title_table_column));
        app.setBackgroundColor(Color.parseColor("#1A1565C0"));

        app.setLayoutParams(params2);

        app.setTypeface(tf);

        row.addView(app);

        TextView kb = new TextView(sp.getActivity().getApplicationContext());
        kb.setGravity(Gravity.CENTER);
        kb.setPadding(pad, pad, pad, pad);
        kb.setBackgroundColor(Color.parseColor("#1A1565C0"));

        kb.setText(data2 + " " + data3);

        kb.setTextSize(sp.getResources().getDimension(R.dimen.font_title_table_column));
        kb.setTypeface(tf);
        kb.setLayoutParams(params2);
        row.addView(kb);

        TextView oDL = new TextView(sp.getActivity().getApplicationContext());
        oDL.setBackgroundColor(Color.parseColor("#1A1565C0"));
        oDL.setGravity(Gravity.CENTER);
        oDL.setPadding(pad, pad, pad, pad);
        oDL.setText(data4 + " " + data5);
        oDL.setTextSize(sp.getResources().getDimension(R.dimen.font_title_table_column));
        oDL.setTypeface(tf);
        oDL.setLayoutParams(params2);
        row.addView(oDL);


        LinearLayout linear = (LinearLayout) root.findViewById(R.id.applinear);
        linear.addView(row);
    }
}
