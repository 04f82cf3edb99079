package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x's DataSet: a labelled series of entries kept in x-index order,
 * with its colours. Entries are found and removed by x index.
 */
public abstract class DataSet<T extends Entry> {
    protected final List<T> yVals;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};

    /** A null list gives an empty set. */
    public DataSet(ArrayList<T> yVals, String label) {
        this.yVals = new ArrayList<T>();
        this.label = label;
        if (yVals != null) {
            for (T e : yVals) {
                addEntry(e);
            }
        }
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public List<T> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    /** The entry at the given x index, or null if there is none. */
    public T getEntryForXIndex(int xIndex) {
        for (T e : yVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    /** Adds the entry at its place in x-index order. */
    @SuppressWarnings("unchecked")
    public void addEntry(Entry e) {
        int i = yVals.size();
        while (i > 0 && yVals.get(i - 1).getXIndex() > e.getXIndex()) {
            i--;
        }
        yVals.add(i, (T) e);
    }

    /** Removes the entry at the given x index (not list position); false if there is none. */
    public boolean removeEntry(int xIndex) {
        T e = getEntryForXIndex(xIndex);
        return e != null && yVals.remove(e);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /** The colour for the entry at list position index; the colours repeat. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : yVals) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : yVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    public float getYValueSum() {
        float sum = 0;
        for (T e : yVals) {
            sum += e.getVal();
        }
        return sum;
    }
}
