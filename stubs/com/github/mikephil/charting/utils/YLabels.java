package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 1.x's YLabels: style, count and side of the y labels.
 */
public class YLabels extends LabelBase {

    public enum YLabelPosition {
        LEFT, BOTH_SIDED
    }

    private YLabelPosition position = YLabelPosition.LEFT;
    private int labelCount = 6;

    public void setPosition(YLabelPosition pos) {
        position = pos;
    }

    public YLabelPosition getPosition() {
        return position;
    }

    /** How many labels (and horizontal grid lines) divide the y range; at least 2. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }
}
