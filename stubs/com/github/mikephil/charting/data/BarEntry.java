package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 1.x's BarEntry: one bar's value at an x index, with optional data
 * attached (the project passes a label).
 */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public BarEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }
}
