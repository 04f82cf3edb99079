package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x's BarChart: draws a bar per entry in the slot of its x index;
 * with several data sets the bars of one slot stand side by side (grouped), in data-set order.
 */
public class BarChart extends Chart<BarData> {
    private final Paint barPaint = new Paint();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isCenterXLabels() {
        return getXLabels().isCenterXLabelTextEnabled();
    }

    /** No bar shadows in this stand-in. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** No stacked bars in this stand-in, so every value is written anyway. */
    public void setDrawValuesForWholeStack(boolean enabled) {
    }

    /** Bars are drawn flat. */
    public void set3DEnabled(boolean enabled) {
    }

    /** No zoom in this stand-in. */
    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        boolean values = isDrawValuesEnabled();
        int sets = data.getDataSetCount();
        float slot = getSlotWidth();
        float zero = getZeroY();
        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            float space = slot * set.getBarSpacePercent() / 100f;
            float barWidth = (slot - space) / sets;
            List<BarEntry> entries = set.getYVals();
            for (int j = 0; j < entries.size(); j++) {
                BarEntry e = entries.get(j);
                float left = content.left + slot * e.getXIndex() + space / 2f + barWidth * s;
                float y = Math.max(content.top, Math.min(content.bottom, getY(e.getVal())));
                barPaint.setColor(set.getColor(j));
                canvas.drawRect(left, Math.min(y, zero), left + barWidth, Math.max(y, zero), barPaint);
                if (values) {
                    drawValue(canvas, e.getVal(), left + barWidth / 2f, Math.min(y, zero) - 2f * density);
                }
            }
        }
    }
}
