/*
 * Draws one horizontal line across the vertical middle of the view, in a color read once from the
 * view's styled attributes.
 */
package com.lannoRen.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lannoRen.R;

import unnamed.Styleable;

public class LegendLine extends View {
    int lineColor;

    public LegendLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.LegendLine, 0, 0);
        // Index 0 is the first attribute in the styled set; when the layout does not set it, the
        // button_blue_light resource color is used.
        lineColor = a.getColor(0,getResources().getColor(R.color.button_blue_light));;
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);
        paint.setDither(false);

        paint.setStrokeWidth(5);
        paint.setColor(lineColor);
        // Height / 2 is integer division, so an 11 px tall view draws its line at y = 5.
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
    }
}
