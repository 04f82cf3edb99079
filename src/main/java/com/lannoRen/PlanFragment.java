/*
 * Builds and refreshes a usage screen with two plan panels and a bar chart comparing this month
 * with last month. onCreateView inflates a phone or tablet layout and fills the chart from
 * TrafficService.getValueSeries: mobile, Wi-Fi and, when the stored "KHE" preference equals "Y", a
 * hotspot series. It also binds the two PlanDaysView panels and the title and remaining-text
 * views, and wires five floating action buttons to listeners that receive this fragment. onStart
 * reads those fields without null checks, so it relies on onCreateView having run.
 * refreshDaysViews and setUserVisibleHint check their fields for null.
 */
package com.lannoRen;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.lannoRen.components.PlanDaysView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import android.support.v4.content.ContextCompat;
import unnamed.PlanResetClickListener;
import unnamed.SettingsPlanClickListener;
import unnamed.AlarmPlanClickListener;
import unnamed.SettingsPlanWifiClickListener;
import unnamed.AlarmPlanWifiClickListener;
import unnamed.ActivityHolder;
import unnamed.FontUtils;
import unnamed.UnitEntry;
import unnamed.TrafficService;
import unnamed.TypefaceLoader;
import unnamed.UsageUnits;
import unnamed.SharedPrefs;
import unnamed.ScreenUtils;
import unnamed.PreferencesHolder;

/**
 * Every view field below is looked up only in onCreateView, so each stays null until that method
 * has inflated a non-null root view.
 */
public final class PlanFragment extends Fragment {

    /**
     * Public so code outside the fragment can reach the menu; assigned in onCreateView and
     * collapsed from setUserVisibleHint.
     */
    public FloatingActionsMenu actionsMenu;

    /**
     * Nothing in this class assigns it directly; it is read and written only through the static
     * getPopupWindow and setPopupWindow helpers.
     */
    PopupWindow popupWindow;

    /**
     * gsmTitle and wifiTitle get their text in onStart on every start, while statsTitle gets its
     * text once in onCreateView.
     */
    TextView gsmTitle, wifiTitle, gsmRemaining, wifiRemaining, statsTitle;

    /**
     * The mobile panel is always refreshed with refreshSecondaryPlan, passing false at creation
     * and true from onStart and refreshDaysViews.
     */
    PlanDaysView gsmDaysView;

    /**
     * The Wi-Fi panel is always refreshed with refreshPrimaryPlan, with the same false-then-true
     * pattern as the mobile panel.
     */
    PlanDaysView wifiDaysView;

    /**
     * Computed once in onCreateView from the stored elapsed transfer; onStart only invalidates the
     * remaining views and does not recompute these values.
     */
    UnitEntry gsmElapsed, wifiElapsed;

    /**
     * A public no-argument constructor lets the framework re-create the fragment after a
     * configuration change.
     */
    public PlanFragment() {
    }

    /**
     * Returns a fresh instance with no arguments bundle attached.
     */
    public static Fragment newInstance() {
        return new PlanFragment();
    }

    @Override
    public final void
    onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        // refreshTraffic on the FontUtils singleton runs before the day views are refreshed with
        // true, where onCreateView passed false.
        FontUtils.getInstance().refreshTraffic();

        gsmDaysView.refreshSecondaryPlan(true);
        gsmDaysView.invalidate();
        wifiDaysView.refreshPrimaryPlan(true);
        wifiDaysView.invalidate();

        gsmRemaining.invalidate();
        wifiRemaining.invalidate();

        // The TelephonyManager is taken from the application context, and its operator name and
        // phone type decide the mobile title suffix.
        TelephonyManager tm2 = (TelephonyManager)getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm2.getNetworkOperatorName();
        StringBuilder sb = new StringBuilder();
        // The operator name is appended in parentheses only when it is 1 to 8 characters long and
        // the phone is not CDMA. A CDMA phone always gets " (CDMA)", and a longer or empty name
        // adds nothing.
        if (networkOperator!=null && networkOperator.length()>0 &&  networkOperator.length()<=8 && tm2.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
            sb.append(" ("+networkOperator.toUpperCase()+")");
        } else if (tm2.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            sb.append(" (CDMA)");
        }

        // For example, an operator name "abc" on a non-CDMA phone gives the title string followed
        // by " (ABC)", while the Wi-Fi title is upper-cased and gets no suffix.
        gsmTitle.setText(getActivity().getString(R.string.plan_activity_title)+sb.toString());
        wifiTitle.setText(getActivity().getString(R.string.plan_wifi_activity_title).toUpperCase());

        gsmTitle.invalidate();
        statsTitle.invalidate();
        wifiTitle.invalidate();

        // super.onStart is called last, after all views have been updated.
        super.onStart();
    }

    /**
     * Static accessor that takes the fragment as an argument, so callers holding only a fragment
     * reference can read its popup.
     */
    public static PopupWindow getPopupWindow(final PlanFragment planActivity) {
        return planActivity.popupWindow;
    }

    /**
     * Stores the window on the given fragment and returns that same window, so a caller can assign
     * and use it in one expression.
     */
    public static PopupWindow setPopupWindow(final PlanFragment planActivity, final PopupWindow popupWindow2) {
        planActivity.popupWindow = popupWindow2;
        return popupWindow2;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            // rootView stays null when no inflater is given; the method then skips all setup and
            // returns null.
            View rootView = null;
            if (inflater != null) {

                // Chooses between the phone and tablet layouts, and both must contain every view
                // id looked up below.
                if (!ScreenUtils.isLargeScreen(getActivity())) {
                    rootView = inflater.inflate(R.layout.activity_plan_new3, container, false);
                } else {
                    rootView = inflater.inflate(R.layout.activity_plan_new3_tablet, container, false);
                }
            }

            if (rootView != null) {
                BarChart mBarChart;
                mBarChart = (BarChart) rootView.findViewById(R.id.chart1);
                Typeface mTf;
                // The same light font is applied to the axis labels, the values and the legend.
                mTf = TypefaceLoader.loadTypeface(getContext().getApplicationContext(), "Sansation-Light.ttf");

                mBarChart.setDrawYValues(true);

                mBarChart.setDescription("");

                Paint paintLeft = new Paint();
                paintLeft.setColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
                mBarChart.setPaint(paintLeft, 11);
                mBarChart.setPaint(paintLeft, 12);
                mBarChart.setDrawVerticalGrid(false);
                mBarChart.setDrawHorizontalGrid(true);
                mBarChart.setGridColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
                mBarChart.setGridWidth(1);
                mBarChart.setValueTextColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
                mBarChart.setValueTextSize(getResources().getDimension(R.dimen.font_chart_values));

                mBarChart.setDrawLegend(true);

                // Draw "No Data".
                mBarChart.setNoDataText("");

                // Draw "Unit".
                mBarChart.setDrawUnitsInChart(false);

                // Touch enabled.
                mBarChart.setTouchEnabled(false);

                // Markers enabled.
                mBarChart.setDrawMarkerViews(false);

                // Draw borders.
                mBarChart.setDrawBorder(false);

                // X axis labels.
                mBarChart.getXLabels().setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
                mBarChart.getXLabels().setTextSize(getResources().getDimension(R.dimen.font_chart_values));
                mBarChart.getXLabels().setTypeface(mTf);
                // The label spacing is 1 dp converted to pixels for the current screen density.
                mBarChart.getXLabels().setSpaceBetweenLabels(ScreenUtils.dpToPx(1,getContext().getApplicationContext()));
                // Y axis labels.
                mBarChart.getYLabels().setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
                mBarChart.getYLabels().setTextSize(getResources().getDimension(R.dimen.font_chart_values));
                // The label count is set here to 5 and set again to 8 on the same YLabels object
                // further down.
                mBarChart.getYLabels().setLabelCount(5);
                mBarChart.setMaxVisibleValueCount(60);

                // Background color.
                mBarChart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_white_light));
                // No grid background.
                mBarChart.setDrawGridBackground(false);

                // No bar shadows.
                mBarChart.setDrawBarShadow(false);

                // Draw values for the whole stack.
                mBarChart.setDrawValuesForWholeStack(true);

                // 3D
                mBarChart.set3DEnabled(false);

                // Scaling
                mBarChart.setPinchZoom(false);

                // The same XLabels object is configured again here: labels sit at the bottom,
                // centred under their bars.
                XLabels xl = mBarChart.getXLabels();
                xl.setPosition(XLabels.XLabelPosition.BOTTOM);
                xl.setCenterXLabelText(true);
                xl.setTypeface(mTf);

                // Y axis labels on both sides.
                YLabels yl = mBarChart.getYLabels();
                yl.setTypeface(mTf);
                yl.setLabelCount(8);
                yl.setPosition(YLabels.YLabelPosition.BOTH_SIDED);

                // Set data value typeface.
                mBarChart.setValueTypeface(mTf);


                // Two bars per series (this month, last month); hotspot series optional.
                ArrayList<BarEntry> valsComp1a = new ArrayList<BarEntry>();
                ArrayList<BarEntry> valsComp2a = new ArrayList<BarEntry>();
                ArrayList<BarEntry> valsComp3a = new ArrayList<BarEntry>();
                // The preferences are opened on ActivityHolder.activity rather than on this
                // fragment's context. getString must return a non-null value here because equals
                // is called on it, and the hotspot series is added only for the exact string "Y".
                SharedPrefs sp1 = new SharedPrefs(ActivityHolder.activity, new String[0]);
                String signature = sp1.getString("KHE");
                boolean hotspot = signature.equals("Y");
                // The arrays start out empty. When getValueSeries returns null, the whole data
                // block is skipped and the chart keeps its empty no-data text.
                double[] downMonths = new double[0];
                double[] upMonths = new double[0];
                double[] newdwVals = new double[0];
                // Index 0 holds download values and index 1 holds upload values; the third list is
                // read only when the result has exactly three lists.
                ArrayList<ArrayList> ret = TrafficService.getValueSeries();
                if (ret != null) {
                    ArrayList<Double> downMonths1;
                    ArrayList<Double> upMonths1;
                    ArrayList<Double> newdwVals1 = new ArrayList<>();
                    downMonths1 = ret.get(0);
                    upMonths1 = ret.get(1);
                    if (ret.size() == 3) {
                        newdwVals1 = ret.get(2);
                    }
                    // Each list is unboxed into a primitive array of the same length, and every
                    // element must be non-null to unbox.
                    downMonths = new double[downMonths1.size()];
                    upMonths = new double[upMonths1.size()];
                    newdwVals = new double[newdwVals1.size()];
                    for (int i = 0; i < downMonths1.size(); i++) {
                        downMonths[i] = downMonths1.get(i);
                    }
                    for (int i = 0; i < upMonths1.size(); i++) {
                        upMonths[i] = upMonths1.get(i);
                    }
                    for (int i = 0; i < newdwVals1.size(); i++) {
                        newdwVals[i] = newdwVals1.get(i);
                    }
                    // Scale all series to the unit of the largest value.
                    double x = (double)UsageUnits.maxOf(upMonths);
                    double y = (double)UsageUnits.maxOf(downMonths);
                    double m = Math.max(x,y);
                    UnitEntry ux = UsageUnits.toSizeUnitRounded((float)m);
                    if ( ux.unit.isKB() ) {
                        for(int i=0; i<downMonths1.size(); i++) {downMonths[i] = UsageUnits.getKilobytes(downMonths[i]);}
                        for(int i=0; i<upMonths1.size(); i++) {upMonths[i] = UsageUnits.getKilobytes(upMonths[i]);}
                        for(int i=0; i<newdwVals1.size(); i++) {newdwVals[i] = UsageUnits.getKilobytes(newdwVals[i]);}
                    } else if ( ux.unit.isMB() ) {
                        for(int i=0; i<downMonths1.size(); i++) {downMonths[i] = UsageUnits.getMegabytes(downMonths[i]);}
                        for(int i=0; i<upMonths1.size(); i++) {upMonths[i] = UsageUnits.getMegabytes(upMonths[i]);}
                        for(int i=0; i<newdwVals1.size(); i++) {newdwVals[i] = UsageUnits.getMegabytes(newdwVals[i]);}
                    } else if ( ux.unit.isGB() ) {
                        for(int i=0; i<downMonths1.size(); i++) {downMonths[i] = UsageUnits.getGigabytes(downMonths[i]);}
                        for(int i=0; i<upMonths1.size(); i++) {upMonths[i] = UsageUnits.getGigabytes(upMonths[i]);}
                        for(int i=0; i<newdwVals1.size(); i++) {newdwVals[i] = UsageUnits.getGigabytes(newdwVals[i]);}
                    }

                    // Update chart.
                    valsComp1a.add(new BarEntry((float) (downMonths[0]), 0, getContext().getString(R.string.mobile_network)));
                    valsComp1a.add(new BarEntry((float) (downMonths[1]), 1, getContext().getString(R.string.mobile_network)));

                    valsComp2a.add(new BarEntry((float) (upMonths[0]), 0, getContext().getString(R.string.wifi_network)));
                    valsComp2a.add(new BarEntry((float) (upMonths[1]), 1, getContext().getString(R.string.wifi_network)));

                    if ( hotspot ) {
                        valsComp3a.add(new BarEntry((float) (newdwVals[0]), 0, getContext().getString(R.string.menu_hotspot)));
                        valsComp3a.add(new BarEntry((float) (newdwVals[1]), 1, getContext().getString(R.string.menu_hotspot)));
                    }

                    // Colors.
                    final int[] MY_COLORS = {
                            ContextCompat.getColor(getContext(), R.color.stats_light)
                    };
                    final int[] MY_COLORS2 = {
                            ContextCompat.getColor(getContext(), R.color.stats_light2)
                    };


                    BarDataSet set1 = new BarDataSet(valsComp1a, getContext().getString(R.string.mobile_stats));
                    // Each set reserves 35 percent of its slot as space between bars.
                    set1.setBarSpacePercent(35f);
                    set1.setColors(MY_COLORS);

                    BarDataSet set2 = new BarDataSet(valsComp2a, getContext().getString(R.string.wifi_stats));
                    set2.setBarSpacePercent(35f);
                    set2.setColors(MY_COLORS2);

                    BarDataSet set3 = null;
                    if ( hotspot ) {
                        final int[] MY_COLORS3 = {
                            ContextCompat.getColor(getContext(), R.color.stats_light3)
                        };
                        set3 = new BarDataSet(valsComp3a, getContext().getString(R.string.menu_hotspot));
                        set3.setBarSpacePercent(35f);
                        set3.setColors(MY_COLORS3);
                    }

                    // The sets are added as mobile, then Wi-Fi, then hotspot when enabled, and
                    // that list order is passed to BarData.
                    ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                    dataSets.add(set1);
                    dataSets.add(set2);
                    if ( set3 != null && hotspot) {
                        dataSets.add(set3);
                    }

                    FontUtils.getInstance();
                    Locale locale = FontUtils.getLocale(getContext().getApplicationContext());
                    DateFormatSymbols symbols = new DateFormatSymbols(locale);
                    ArrayList<String> xVals = new ArrayList<String>();
                    sp1.getString("KHN");
                    xVals = new ArrayList<>();
                    // The two x labels are fixed strings added in the same order as the entry
                    // indices 0 and 1.
                    xVals.add(getContext().getString(R.string.month_calendar_charts_this_month));
                    xVals.add(getContext().getString(R.string.month_calendar_charts_last_month));

                    // make a dataset for the chart with the full data range
                    mBarChart.setData(new BarData(xVals, dataSets));

                    // Legend style.
                    Legend legend = mBarChart.getLegend();
                    legend.setTypeface(mTf);
                    legend.setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
                    legend.setTextSize(getResources().getDimension(R.dimen.font_chart_values));

                    // The bars grow vertically over 1000 milliseconds each time the view is
                    // created.
                    mBarChart.animateY(1000);

                }

                // The day panels are bound even when there is no chart data, because onStart and
                // refreshDaysViews use them unconditionally or after a null check.
                gsmDaysView = (PlanDaysView) rootView.findViewById(R.id.daysViewGsm);
                gsmDaysView.refreshSecondaryPlan(false);

                //daysViewWifi
                wifiDaysView = (PlanDaysView) rootView.findViewById(R.id.daysViewWifi);
                wifiDaysView.refreshPrimaryPlan(false);

                // text views.
                Typeface typeface = TypefaceLoader.loadTypeface(getActivity().getApplicationContext(), "Sansation-Light.ttf");

                gsmTitle = (TextView) rootView.findViewById(R.id.planTitleGsm);
                gsmTitle.setTypeface(typeface);

                statsTitle = (TextView) rootView.findViewById(R.id.planTitleStats);
                statsTitle.setTypeface(typeface);
                statsTitle.setText(getContext().getString(R.string.month_calendar_charts).toUpperCase());

                wifiTitle = (TextView) rootView.findViewById(R.id.planTitleWifi);
                wifiTitle.setTypeface(typeface);

                // All three titles share one dimension resource for their size.
                gsmTitle.setTextSize(getResources().getDimension(R.dimen.font_title_new));
                statsTitle.setTextSize(getResources().getDimension(R.dimen.font_title_new));
                wifiTitle.setTextSize(getResources().getDimension(R.dimen.font_title_new));
                // Both values come from the PreferencesHolder database entities and are rounded to
                // one decimal. For example, a label "1.5" with unit name "MB" produces the
                // remaining string, then ": 1.5 MB".
                gsmElapsed = UsageUnits.toSizeUnitOneDecimal(PreferencesHolder.getDatabase(getContext().getApplicationContext()).getMobileEntity().getElapsedTransfer());
                wifiElapsed = UsageUnits.toSizeUnitOneDecimal(PreferencesHolder.getDatabase(getContext().getApplicationContext()).getWifiEntity().getElapsedTransfer());
                gsmRemaining = (TextView) rootView.findViewById(R.id.remainingGsm);
                gsmRemaining.setTypeface(typeface);
                gsmRemaining.setText(getContext().getString(R.string.plan_remaining) + ": "+gsmElapsed.label + " " + gsmElapsed.unit.getName());
                gsmRemaining.setTextSize(getResources().getDimension(R.dimen.font_remaining));

                wifiRemaining = (TextView) rootView.findViewById(R.id.remainingWifi);
                wifiRemaining.setTypeface(typeface);
                wifiRemaining.setText(getContext().getString(R.string.plan_remaining) + ": "+wifiElapsed.label + " " + wifiElapsed.unit.getName());
                wifiRemaining.setTextSize(getResources().getDimension(R.dimen.font_remaining));

                // Actions menu.
                actionsMenu = (FloatingActionsMenu) rootView.findViewById(R.id.multiple_actions);

                final FloatingActionButton actionA = (FloatingActionButton) rootView.findViewById(R.id.reset);
                actionA.setIcon(R.drawable.reset);
                actionA.getSize();
                // The reset listener receives both the fragment and the button itself, while the
                // settings and alarm listeners receive only the fragment.
                actionA.setOnClickListener(new PlanResetClickListener(this, actionA));

                final FloatingActionButton actionC = (FloatingActionButton) rootView.findViewById(R.id.plan);
                actionC.setIcon(R.drawable.plan_conf);
                actionC.getSize();
                actionC.setOnClickListener(new SettingsPlanClickListener(this));

                final FloatingActionButton actionD = (FloatingActionButton) rootView.findViewById(R.id.alarm);
                actionD.setIcon(R.drawable.alarm);
                actionD.getSize();
                actionD.setOnClickListener(new AlarmPlanClickListener(this));

                // Wi-Fi
                final FloatingActionButton actionA2 = (FloatingActionButton) rootView.findViewById(R.id.planWifi);
                actionA2.setIcon(R.drawable.plan_conf);
                actionA2.getSize();
                actionA2.setOnClickListener(new SettingsPlanWifiClickListener(this));

                final FloatingActionButton actionC2 = (FloatingActionButton) rootView.findViewById(R.id.alarmWifi);
                actionC2.setIcon(R.drawable.alarm);
                actionC2.getSize();
                actionC2.setOnClickListener(new AlarmPlanWifiClickListener(this));

            }
            // Null when no inflater was passed, otherwise the fully wired layout.
            return rootView;


    }


    @Override
    public final void
    onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState.isEmpty()) {
            // Never leave the saved state empty.
            outState.putBoolean("bug:fix", true);
        }
    }

    /**
     * Can be called before onCreateView or after the views are gone, so each panel is
     * null-checked. It refreshes with true, like onStart, but leaves the title and remaining text
     * untouched.
     */
    public final void refreshDaysViews() {
        if (gsmDaysView != null) {
            gsmDaysView.refreshSecondaryPlan(true);
            gsmDaysView.invalidate();
        }
        if (wifiDaysView != null) {
            wifiDaysView.refreshPrimaryPlan(true);
            wifiDaysView.invalidate();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The menu collapses with its animation when the page becomes visible and instantly when
        // it is hidden; while actionsMenu is still null, neither branch runs.
        if (isVisibleToUser && actionsMenu!=null) {
            actionsMenu.collapse();
        } else if(!isVisibleToUser && actionsMenu!=null) {
            actionsMenu.collapseImmediately();
        }
    }
}
