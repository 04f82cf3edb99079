/*
 * Draws one 2 px horizontal line across the vertical middle of the view, in the colour from
 * attribute index 0 of Styleable.LegendLine (text_blue_light by default) at alpha 50 out of 255.
 */
package com.lannoRen.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lannoRen.R;

import android.support.v4.content.ContextCompat;
import unnamed.Styleable;

public class AppListLine extends View {

    int legendColor;

    public AppListLine(final Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.LegendLine, 0, 0);
        legendColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.text_blue_light));
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);
        paint.setDither(false);

        paint.setStrokeWidth(2);

        paint.setColor(legendColor);
        // Alpha is set after the colour because setColor replaces the alpha with the colour's own.
        paint.setAlpha(50);

        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
    }
}
