/*
 * Gives subclasses a shared chart field and one method that styles it. The style uses blue-light
 * text and grid, a white-light background, Sansation-Light for labels and values, hidden Y labels
 * and vertical grid, a legend, and no touch or marker views. Subclasses must assign chart and call
 * setupChart while the fragment is attached, because the method reads the activity, context and
 * resources.
 */
package com.lannoRen;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;

import android.support.v4.content.ContextCompat;
import unnamed.TypefaceCache;
import unnamed.ScreenUtils;

public class BaseFragment extends Fragment {
   /**
    * Set by subclasses; setupChart dereferences it with no null check.
    */
   protected LineChart chart;
   
   protected void setupChart() {
      // The typeface comes through TypefaceCache and is shared by the X labels and the value text.
      Typeface tfLight = TypefaceCache.getTypeface(this.getActivity().getApplicationContext(), "Sansation-Light.ttf");
      Paint p = new Paint();
      p.setColor(ContextCompat.getColor(this.getContext(), R.color.text_blue_light));
      chart.setPaint(p, 11);
      chart.setPaint(p, 12);
      chart.setDrawBorder(false);
      chart.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.background_white_light));
      chart.setDrawGridBackground(false);
      ScreenUtils.isLargeScreen(this.getActivity());

      chart.getXLabels().setTextColor(ContextCompat.getColor(this.getContext(), R.color.text_blue_light));
      chart.getXLabels().setTextSize(this.getResources().getDimension(R.dimen.font_chart_values));
      chart.getXLabels().setTypeface(tfLight);
      // The gap between X labels is 1dp converted to pixels.
      chart.getXLabels().setSpaceBetweenLabels(ScreenUtils.dpToPx(1.0F, this.getActivity().getApplicationContext()));
      chart.getYLabels().setTextColor(ContextCompat.getColor(this.getContext(), R.color.text_blue_light));
      chart.getYLabels().setTextSize(this.getResources().getDimension(R.dimen.font_chart_values));
      chart.getYLabels().setLabelCount(5);
      chart.setDrawYLabels(false);
      chart.setDrawVerticalGrid(false);
      chart.setGridColor(ContextCompat.getColor(this.getContext(), R.color.text_blue_light));
      chart.setGridWidth(1.0F);
      chart.setValueTextColor(ContextCompat.getColor(this.getContext(), R.color.text_blue_light));
      chart.setValueTextSize(this.getResources().getDimension(R.dimen.font_chart_values));
      chart.setDrawLegend(true);
      // An empty no-data text leaves the chart blank until data is set.
      chart.setNoDataText("");
      chart.setDrawUnitsInChart(false);
      chart.setValueTypeface(tfLight);
      chart.setTouchEnabled(false);
      chart.setDrawMarkerViews(false);
      chart.setDrawBorder(false);
   }
}
