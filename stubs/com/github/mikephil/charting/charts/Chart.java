package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.LabelBase;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart 1.x's chart base (Chart / BarLineChartBase), written from the
 * project's callers: a View that draws its data on a Canvas with x labels, y labels, grid, border,
 * legend, description and value texts, each as set. The x axis has one slot per x label, and an
 * entry is drawn in the slot of its x index. No touch, zoom or markers; animations just redraw.
 * Text sizes are in pixels, widths in dp.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    /** setPaint: the paint of the description text. */
    public static final int PAINT_DESCRIPTION = 11;
    /** setPaint: the paint of the border around the chart area. */
    public static final int PAINT_BORDER = 12;

    protected T data;
    protected final float density;
    /** The area the data is drawn in; set on each draw. */
    protected final RectF content = new RectF();
    protected float yMin;
    protected float yMax;
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private final Legend legend = new Legend();
    private Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint gridBackgroundPaint = new Paint();
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");
    private final DecimalFormat labelFormat = new DecimalFormat("###,###,##0.#");
    private String description = "";
    private String noDataText = "No chart data available.";
    private String unit = "";
    private boolean drawBorder = true;
    private boolean drawGridBackground = true;
    private boolean drawXLabels = true;
    private boolean drawYLabels = true;
    private boolean drawVerticalGrid = true;
    private boolean drawHorizontalGrid = true;
    private boolean drawLegend = true;
    private boolean drawUnits = true;
    private boolean drawYValues = true;
    private int maxVisibleValueCount = 100;
    private boolean customYRange = false;
    private float customYMin;
    private float customYMax;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        descPaint.setTextSize(defaultTextSize());
        borderPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(density);
        gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextSize(defaultTextSize());
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    private float defaultTextSize() {
        return 10f * density;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getDataOriginal() {
        return data;
    }

    /** Sum of all y values divided by their count; 0 without values. */
    public float getAverage() {
        if (data == null || data.getYValCount() == 0) {
            return 0f;
        }
        return data.getYValueSum() / data.getYValCount();
    }

    /** Fixes the y axis to min..max instead of fitting it to the data. */
    public void setYRange(float minY, float maxY, boolean invalidate) {
        customYRange = true;
        customYMin = minY;
        customYMax = maxY;
        if (invalidate) {
            invalidate();
        }
    }

    /** PAINT_DESCRIPTION (11) or PAINT_BORDER (12); the chart keeps a copy. */
    public void setPaint(Paint p, int which) {
        if (which == PAINT_DESCRIPTION) {
            descPaint = new Paint(p);
        } else if (which == PAINT_BORDER) {
            borderPaint = new Paint(p);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** The unit written after each value text when units are drawn. */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDrawUnitsInChart(boolean enabled) {
        drawUnits = enabled;
    }

    public void setDrawBorder(boolean enabled) {
        drawBorder = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawXLabels(boolean enabled) {
        drawXLabels = enabled;
    }

    public void setDrawYLabels(boolean enabled) {
        drawYLabels = enabled;
    }

    public void setDrawVerticalGrid(boolean enabled) {
        drawVerticalGrid = enabled;
    }

    public void setDrawHorizontalGrid(boolean enabled) {
        drawHorizontalGrid = enabled;
    }

    public void setGridColor(int color) {
        gridPaint.setColor(color);
    }

    public void setGridWidth(float width) {
        gridPaint.setStrokeWidth(width * density);
    }

    public void setDrawLegend(boolean enabled) {
        drawLegend = enabled;
    }

    /** Whether each value is written at its point or bar. */
    public void setDrawYValues(boolean enabled) {
        drawYValues = enabled;
    }

    /** Value texts are left out when the chart holds more values than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setValueTextColor(int color) {
        valuePaint.setColor(color);
    }

    /** Size in pixels; 0 writes no values. */
    public void setValueTextSize(float size) {
        valuePaint.setTextSize(size);
    }

    public void setValueTypeface(Typeface tf) {
        valuePaint.setTypeface(tf);
    }

    /** No touch handling in this stand-in. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** No marker views in this stand-in. */
    public void setDrawMarkerViews(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    /** The width of one x slot. */
    protected float getSlotWidth() {
        return content.width() / Math.max(1, data.getXValCount());
    }

    /** The x of the middle of the slot of x index i. */
    protected float getXCenter(int i) {
        return content.left + getSlotWidth() * (i + 0.5f);
    }

    protected float getY(float value) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    /** The y of the value 0, kept inside the chart area. */
    protected float getZeroY() {
        return getY(Math.max(yMin, Math.min(yMax, 0f)));
    }

    protected boolean isDrawValuesEnabled() {
        return drawYValues && valuePaint.getTextSize() > 0 && data.getYValCount() <= maxVisibleValueCount;
    }

    /** Writes a value, centred on x, with its baseline at y. */
    protected void drawValue(Canvas canvas, float value, float x, float y) {
        canvas.drawText(valueFormat.format(value) + (drawUnits ? unit : ""), x, y, valuePaint);
    }

    /** Whether x labels stand in the middle of their slot (else at its left edge). */
    protected boolean isCenterXLabels() {
        return true;
    }

    /** Draws the data sets inside {@link #content}. */
    protected abstract void drawData(Canvas canvas);

    /** Draws what lies on top of the grid but under the data, such as limit lines. */
    protected void drawExtras(Canvas canvas) {
    }

    private Paint labelPaint(LabelBase label) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(label.getTextColor());
        p.setTextSize(label.getTextSize() > 0 ? label.getTextSize() : defaultTextSize());
        p.setTypeface(label.getTypeface());
        return p;
    }

    protected String formatLabel(float value) {
        return labelFormat.format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getYValCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                Paint p = new Paint(descPaint);
                p.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, p);
            }
            return;
        }
        float pad = 4f * density;
        Paint xp = labelPaint(xLabels);
        Paint yp = labelPaint(yLabels);
        Paint lp = labelPaint(legend);

        if (customYRange) {
            yMin = customYMin;
            yMax = customYMax;
        } else {
            yMin = Math.min(0f, data.getYMin());
            yMax = data.getYMax();
            yMax += (yMax - yMin) * 0.1f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        int labelCount = yLabels.getLabelCount();
        float yLabelWidth = 0f;
        if (drawYLabels) {
            for (int i = 0; i < labelCount; i++) {
                yLabelWidth = Math.max(yLabelWidth, yp.measureText(formatLabel(yMin + i * (yMax - yMin) / (labelCount - 1))));
            }
            yLabelWidth += pad;
        }
        boolean bothSided = yLabels.getPosition() == YLabels.YLabelPosition.BOTH_SIDED;
        boolean xTop = xLabels.getPosition() == XLabels.XLabelPosition.TOP;
        float xLabelHeight = drawXLabels ? xp.getTextSize() + pad : 0f;
        boolean hasDescription = description != null && description.length() > 0;
        float legendHeight = drawLegend || hasDescription ? Math.max(lp.getTextSize(), descPaint.getTextSize()) + 2 * pad : 0f;
        float valueRoom = isDrawValuesEnabled() ? valuePaint.getTextSize() + pad : 0f;
        content.set(getPaddingLeft() + pad + yLabelWidth,
                getPaddingTop() + pad + valueRoom + (xTop ? xLabelHeight : 0f),
                getWidth() - getPaddingRight() - pad - (bothSided ? yLabelWidth : 0f),
                getHeight() - getPaddingBottom() - pad - legendHeight - (xTop ? 0f : xLabelHeight));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            canvas.drawRect(content, gridBackgroundPaint);
        }
        // y labels and horizontal grid
        for (int i = 0; i < labelCount; i++) {
            float value = yMin + i * (yMax - yMin) / (labelCount - 1);
            float y = getY(value);
            if (drawHorizontalGrid) {
                canvas.drawLine(content.left, y, content.right, y, gridPaint);
            }
            if (drawYLabels) {
                float baseline = y + yp.getTextSize() / 3f;
                yp.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(formatLabel(value), content.left - pad / 2f, baseline, yp);
                if (bothSided) {
                    yp.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(formatLabel(value), content.right + pad / 2f, baseline, yp);
                }
            }
        }
        // x labels (crowded ones skipped) and vertical grid
        int xCount = data.getXValCount();
        float slot = getSlotWidth();
        float widest = 0f;
        for (String label : data.getXVals()) {
            widest = Math.max(widest, xp.measureText(label));
        }
        int step = Math.max(1, (int) Math.ceil((widest + xLabels.getSpaceBetweenLabels()) / slot));
        float xBaseline = xTop ? content.top - valueRoom - pad / 2f : content.bottom + pad / 2f + xp.getTextSize();
        xp.setTextAlign(isCenterXLabels() ? Paint.Align.CENTER : Paint.Align.LEFT);
        for (int i = 0; i < xCount; i++) {
            float x = getXCenter(i);
            if (drawVerticalGrid) {
                canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
            }
            if (drawXLabels && i % step == 0) {
                canvas.drawText(data.getXVals().get(i), isCenterXLabels() ? x : x - slot / 2f, xBaseline, xp);
            }
        }

        drawExtras(canvas);
        drawData(canvas);
        if (drawBorder) {
            canvas.drawRect(content, borderPaint);
        }

        // legend at the bottom left, description at the bottom right
        float baseline = getHeight() - getPaddingBottom() - pad - lp.descent();
        if (drawLegend) {
            float x = getPaddingLeft() + pad;
            float box = lp.getTextSize() * 0.8f;
            Paint boxPaint = new Paint();
            lp.setTextAlign(Paint.Align.LEFT);
            for (DataSet<? extends Entry> set : data.getDataSets()) {
                if (set.getLabel() == null) {
                    continue;
                }
                boxPaint.setColor(set.getColor(0));
                canvas.drawRect(x, baseline - box, x + box, baseline, boxPaint);
                x += box + pad;
                canvas.drawText(set.getLabel(), x, baseline, lp);
                x += lp.measureText(set.getLabel()) + 3 * pad;
            }
        }
        if (hasDescription) {
            Paint p = new Paint(descPaint);
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - pad, baseline, p);
        }
    }
}
