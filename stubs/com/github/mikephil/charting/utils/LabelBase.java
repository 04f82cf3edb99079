package com.github.mikephil.charting.utils;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Part of the MPAndroidChart 1.x stand-in: the text style shared by XLabels, YLabels and Legend.
 * A text size of 0 or less means the chart's default size.
 */
public abstract class LabelBase {
    private int textColor = Color.BLACK;
    private float textSize = 0f;
    private Typeface typeface;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** The size in pixels. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTypeface(Typeface tf) {
        typeface = tf;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
