package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 1.x's Legend: style of the legend, which shows one colour square and
 * label per data set under the chart.
 */
public class Legend extends LabelBase {
}
