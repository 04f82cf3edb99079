package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 1.x's XLabels: style and place of the x labels.
 */
public class XLabels extends LabelBase {

    public enum XLabelPosition {
        TOP, BOTTOM
    }

    private XLabelPosition position = XLabelPosition.TOP;
    private int spaceBetweenLabels = 4;
    private boolean centerXLabelText = false;

    public void setPosition(XLabelPosition pos) {
        position = pos;
    }

    public XLabelPosition getPosition() {
        return position;
    }

    /** The least free space, in pixels, between two labels; labels that would crowd are skipped. */
    public void setSpaceBetweenLabels(int space) {
        spaceBetweenLabels = space;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    /** Centres each label under its bar group instead of at the group's left edge. */
    public void setCenterXLabelText(boolean enabled) {
        centerXLabelText = enabled;
    }

    public boolean isCenterXLabelTextEnabled() {
        return centerXLabelText;
    }
}
