/*
 * Draws limit lines under the data and each data set as a path through the slot centres of its
 * entries, with cubic curves whose control points sit at the x midpoint when cubic drawing is on.
 * The line and its fill are clipped to the chart area, and the fill closes down to the zero line.
 * Circles are drawn only inside that area, with value texts above them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.LimitLine;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x's LineChart: draws each LineDataSet as a straight or cubic line,
 * filled below if set, with value circles and texts, and the data's limit lines.
 */
public class LineChart extends Chart<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint limitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        limitPaint.setStrokeWidth(density);
    }

    @Override
    protected void drawExtras(Canvas canvas) {
        float pad = 4f * density;
        for (LimitLine line : data.getLimitLines()) {
            float y = getY(line.getLimit());
            if (Float.isNaN(y) || y < content.top || y > content.bottom) {
                continue;
            }
            limitPaint.setColor(line.getLineColor());
            canvas.drawLine(content.left, y, content.right, y, limitPaint);
            if (line.isDrawValueEnabled()) {
                boolean right = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT;
                Paint p = new Paint(valuePaint);
                p.setColor(line.getLineColor());
                p.setTextSize(valuePaint.getTextSize() > 0 ? valuePaint.getTextSize() : 10f * density);
                p.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(formatLabel(line.getLimit()), right ? content.right - pad : content.left + pad, y - pad / 2f, p);
            }
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        boolean values = isDrawValuesEnabled();
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path path = new Path();
            float firstX = 0f;
            float px = 0f;
            float py = 0f;
            for (int j = 0; j < entries.size(); j++) {
                float x = getXCenter(entries.get(j).getXIndex());
                float y = getY(entries.get(j).getVal());
                if (j == 0) {
                    path.moveTo(x, y);
                    firstX = x;
                } else if (set.isDrawCubicEnabled()) {
                    float mx = (px + x) / 2f;
                    path.cubicTo(mx, py, mx, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                px = x;
                py = y;
            }
            canvas.save();
            canvas.clipRect(content);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px, getZeroY());
                fill.lineTo(firstX, getZeroY());
                fill.close();
                fillPaint.setColor(set.getColor(0));
                fillPaint.setAlpha(85);
                canvas.drawPath(fill, fillPaint);
            }
            linePaint.setColor(set.getColor(0));
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, linePaint);
            canvas.restore();

            float radius = set.getCircleSize() * density / 2f;
            circlePaint.setColor(set.getCircleColor());
            for (Entry e : entries) {
                float x = getXCenter(e.getXIndex());
                float y = getY(e.getVal());
                if (radius > 0 && content.contains(x, y)) {
                    canvas.drawCircle(x, y, radius, circlePaint);
                }
                if (values) {
                    drawValue(canvas, e.getVal(), x, y - radius - 2f * density);
                }
            }
        }
    }
}
