/*
 * Shows one app's traffic for the past week as a bar chart, with all the work done in onCreate. It
 * reads an Application parcelable from the launching intent, shows its label and icon, and wires
 * the dismiss button to WeekAppStatsCloseListener. For qualifying kinds it loads values from
 * TrafficService, clamps negatives to zero, converts every value into the unit chosen for the
 * largest one, and plots one bar per value. The legend names the network, taken from the KASO
 * preference, plus that unit. The x labels are short weekday names ordered to end on today.
 */
package com.lannoRen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.elreNia.base.Application;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AppTraffic;
import android.support.v4.content.ContextCompat;
import unnamed.FontUtils;
import unnamed.TrafficService;
import unnamed.UnitEntry;
import unnamed.UsageUnits;
import unnamed.SharedPrefs;
import unnamed.ScreenUtils;
import unnamed.WeekAppStatsCloseListener;
import unnamed.TypefaceLoader;

public class WeekAppStatsActivity extends Activity{

			/**
			 * Set in onCreate from the intent extras; the whole screen is built from it.
			 */
			Application appData;
		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		    	super.onCreate(savedInstanceState);

                // Large screens get the tablet variant of the layout; both variants must contain
                // the same view ids.
                if(!ScreenUtils.isLargeScreen(getApplicationContext()) )
		    	setContentView(R.layout.appdetails);
		    	else setContentView(R.layout.appdetails_tablet);
		    		    	
		    	// The parcelable is looked up under this class's full name. If the intent carries
		    	// no extras, getExtras returns null and this line throws.
		    	appData = getIntent().getExtras().getParcelable(Application.class.getName());

		    	Typeface tf = TypefaceLoader.loadTypeface(getApplicationContext(), "Sansation-Light.ttf");


		    	TextView appName = (TextView) findViewById(R.id.titleDate);
		    	appName.setText(appData.label);
		    	appName.setTypeface(tf);

                TextView title = (TextView) findViewById(R.id.title);
                title.setTypeface(tf);
		    	
		    	Button downl = (Button) findViewById(R.id.dismiss);
		    	downl.setTypeface(tf);
		    	downl.setOnClickListener(new WeekAppStatsCloseListener(this)); 
		    	
		    	ImageView image = (ImageView) findViewById(R.id.appIcon);
		    	image.setImageBitmap(appData.icon);

		    	
		    	
		    	// Starts as an empty list rather than null, so for kinds that are not fetched the
		    	// block below still runs, with no values.
		    	ArrayList<Double> appDataList = new ArrayList<>();
		    	
		    	
		    	// Values are fetched only for a positive kind, for -2, or for
		    	// AppTraffic.systemUid.
		    	if(appData.kind > 0 || appData.kind == -2 || appData.kind == AppTraffic.systemUid)
		    		appDataList = TrafficService.getValuesAt(appData.kind);
		    	
		    	
		    	// Guards against getValuesAt returning null.
		    	if(appDataList != null) {

                    Context context = getApplicationContext();
                    SharedPrefs sp = new SharedPrefs(context, new String[0]);

                    sp.getInt("KAPSD");


                    double[] values = new double[appDataList != null ? appDataList.size() : 0];


                    // Any value not above zero is stored as 0, so no bar can drop below the axis.
                    for (int i = 0; i < appDataList.size(); i++) {

                        if (appDataList.get(i) > 0) values[i] = appDataList.get(i);
                        else
                            values[i] = 0.0;

                    }

                    // The unit is chosen once from the largest value, and every value is converted
                    // into it, so all bars and the legend share one unit. If the unit is none of
                    // KB, MB or GB, the values stay as they are.
                    UnitEntry unitEntryMobile = UsageUnits.toSizeUnitRounded((float) UsageUnits.maxOf(values));

                    if (unitEntryMobile.unit.isKB()) {
                        for (int i = 0; i < appDataList.size(); i++) {
                            values[i] = UsageUnits.getKilobytes(values[i]);
                        }
                    } else if (unitEntryMobile.unit.isMB()) {
                        for (int i = 0; i < appDataList.size(); i++) {
                            values[i] = UsageUnits.getMegabytes(values[i]);
                        }
                    } else if (unitEntryMobile.unit.isGB()) {
                        for (int i = 0; i < appDataList.size(); i++) {
                            values[i] = UsageUnits.getGigabytes(values[i]);
                        }
                    }

                    // A KASO value of 1 labels the data mobile and 2 labels it Wi-Fi. Values 0 and
                    // 3 join both names with a plus sign, and any other value leaves the name
                    // empty.
                    int ASO = sp.getInt("KASO");

                    String networkType;
                    if(ASO == 1) {
                        networkType = getString(R.string.mobile_network);
                    } else if(ASO == 2) {
                        networkType = getString(R.string.wifi_network);
                    } else if(ASO == 0 || ASO == 3) {
                        networkType = getString(R.string.mobile_network) + "+"+getString(R.string.wifi_network);
                    } else networkType = "";

                    // Touch, markers, border and vertical grid are all turned off, so the chart
                    // only displays data. The grid, the labels and the values use the light blue
                    // text color.
                    BarChart chart = (BarChart) findViewById(R.id.chart1);

                    chart.setDrawYValues(true);
                    chart.setDescription("");

                    Paint p = new Paint();
                    p.setColor(ContextCompat.getColor(getApplicationContext(), R.color.text_blue_light));
                    chart.setPaint(p, 11);
                    chart.setPaint(p, 12);
                    chart.setDrawVerticalGrid(false);
                    chart.setDrawHorizontalGrid(true);
                    chart.setGridColor(
                            ContextCompat.getColor(getApplicationContext(), R.color.text_blue_light));
                    chart.setGridWidth(1f);
                    chart.setValueTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_blue_light));
                    chart.setValueTextSize(getResources().getDimension(R.dimen.font_chart_values));
                    chart.setDrawLegend(true);
                    chart.setNoDataText("");
                    chart.setDrawUnitsInChart(false);
                    chart.setTouchEnabled(false);
                    chart.setDrawMarkerViews(false);
                    chart.setDrawBorder(false);

                    ScreenUtils.isLargeScreen(getApplicationContext());

                        chart.getXLabels().setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_blue_light));
                        chart.getXLabels().setTextSize(getResources().getDimension(R.dimen.font_chart_values));
                        chart.getXLabels().setTypeface(tf);
                        chart.getXLabels().setSpaceBetweenLabels(ScreenUtils.dpToPx(1,getApplicationContext()));
                        chart.getYLabels().setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_blue_light));
                        chart.getYLabels().setTextSize(getResources().getDimension(R.dimen.font_chart_values));
                        chart.getYLabels().setLabelCount(5);

                    chart.setMaxVisibleValueCount(60);

                    chart.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_white_light));
                    chart.setDrawGridBackground(false);
                    chart.setDrawValuesForWholeStack(true);
                    chart.set3DEnabled(false);
                    chart.setPinchZoom(false);
                    chart.setDrawBarShadow(false);

                    XLabels xlbl = chart.getXLabels();
                    xlbl.setPosition(XLabels.XLabelPosition.BOTTOM);
                    xlbl.setCenterXLabelText(true);
                    xlbl.setTypeface(tf);

                    YLabels ylbl = chart.getYLabels();
                    ylbl.setTypeface(tf);
                    // This call replaces the label count of 5 set above.
                    ylbl.setLabelCount(8);
                    ylbl.setPosition(YLabels.YLabelPosition.BOTH_SIDED);

                    chart.setValueTypeface(tf);

                    ArrayList<BarEntry> vals1 = new ArrayList<>();


                    // Bar i uses x index i, so the i-th value sits above the i-th weekday label
                    // built below.
                    for (int i = 0; i < values.length; i++) {
                        float mult = (float) values[i];

                        float val = mult;

                        vals1.add(new BarEntry(val, i));

                    }


                    int[] color = {Color.parseColor("#bbdefb")};


                    // With a network name of "Wi-Fi" and a unit named "MB", the legend reads
                    // "Wi-Fi (MB)".
                    String networkLabel = networkType + " " + "(" + unitEntryMobile.unit.getName() + ")";

                    BarDataSet set1 = new BarDataSet(vals1, networkLabel);
                    // Leaves 35 percent of each bar slot as empty space between bars.
                    set1.setBarSpacePercent(35f);
                    set1.setColors(color);

                    ArrayList<BarDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1);

                    FontUtils.getInstance();
                    // Weekday names come from the locale returned by FontUtils, not necessarily
                    // the system default.
                    Locale locale = FontUtils.getLocale(getApplicationContext());

                    DateFormatSymbols symbols = new DateFormatSymbols(locale);
                    ArrayList<String> xVals = new ArrayList<>();

                    // Index 0 of this array is empty, and indexes 1 to 7 run Sunday to Saturday,
                    // matching the Calendar constants.
                    String [] days = symbols.getShortWeekdays();


                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    // DAY_OF_WEEK uses the same 1 to 7 numbering. If today is Wednesday (4), the
                    // first loop adds Thu, Fri and Sat, and the second adds Sun through Wed,
                    // giving seven labels.
                    int weekday = calendar.get(Calendar.DAY_OF_WEEK);

                    // labels run from the day after today through today, so today is the last bar
                    for (int i = weekday+1; i < days.length; i++) {
                        // Names longer than three characters are cut to their first three, so
                        // every label has at most three characters.
                        if(days[i].length() > 3)
                        xVals.add(days[i].substring(0, 3));
                        else xVals.add(days[i]);
                    }

                    for (int i = 1; i <= weekday; i++) {
                        if(days[i].length() > 3)
                        xVals.add(days[i].substring(0, 3));
                        else xVals.add(days[i]);

                    }

                    // BarData pairs the seven day labels with the single data set by index.
                    BarData data = new BarData(xVals, dataSets);

                    chart.setData(data);

                    Legend l = chart.getLegend();
                    l.setTypeface(tf);
                    l.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_blue_light));
                    l.setTextSize(getResources().getDimension(R.dimen.font_chart_values));

                    // Bars grow upward over 1000 milliseconds when the screen opens.
                    chart.animateY(1000);


                }

	    	
		    }

}
