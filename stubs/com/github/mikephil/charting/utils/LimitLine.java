package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart 1.x's LimitLine: a horizontal line at a y value across a line
 * chart, optionally with that value written at its left or right end.
 */
public class LimitLine {

    public enum LimitLabelPosition {
        LEFT, RIGHT
    }

    private final float limit;
    private int lineColor = Color.RED;
    private boolean drawValue = false;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setDrawValue(boolean enabled) {
        drawValue = enabled;
    }

    public boolean isDrawValueEnabled() {
        return drawValue;
    }

    public void setLabelPosition(LimitLabelPosition pos) {
        labelPosition = pos;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }
}
