package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x's ChartData: the x labels and the data sets of one chart.
 * Minimum, maximum and sums are worked out from the entries each time they are asked for.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final ArrayList<String> xVals;
    private final ArrayList<T> dataSets;

    public ChartData(ArrayList<String> xVals, ArrayList<T> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSets = dataSets != null ? dataSets : new ArrayList<T>();
    }

    public List<String> getXVals() {
        return xVals;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addEntry(Entry e, int dataSetIndex) {
        dataSets.get(dataSetIndex).addEntry(e);
    }

    /** Removes the entry at x index xIndex (not list position) from the given set. */
    public boolean removeEntry(int xIndex, int dataSetIndex) {
        T set = getDataSetByIndex(dataSetIndex);
        return set != null && set.removeEntry(xIndex);
    }

    /** Nothing is cached, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }

    public int getYValCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getYValueSum() {
        float sum = 0;
        for (T set : dataSets) {
            sum += set.getYValueSum();
        }
        return sum;
    }

    /** The smallest value of all sets, 0 when there are no entries. */
    public float getYMin() {
        return getYValCount() == 0 ? 0f : minOrMax(true);
    }

    /** The largest value of all sets, 0 when there are no entries. */
    public float getYMax() {
        return getYValCount() == 0 ? 0f : minOrMax(false);
    }

    private float minOrMax(boolean min) {
        float v = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0) {
                v = min ? Math.min(v, set.getYMin()) : Math.max(v, set.getYMax());
            }
        }
        return v;
    }
}
