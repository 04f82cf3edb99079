package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.LimitLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x's LineData: x labels, line data sets and the limit lines drawn
 * across the chart.
 */
public class LineData extends ChartData<LineDataSet> {
    private final ArrayList<LimitLine> limitLines = new ArrayList<LimitLine>();

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public void addLimitLines(ArrayList<LimitLine> lines) {
        limitLines.addAll(lines);
    }

    public void resetLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
