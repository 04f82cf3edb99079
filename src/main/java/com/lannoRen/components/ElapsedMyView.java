/*
 * Draws the remaining-plan caption above a large amount followed by its unit, taking the figure
 * from elapsedData. onDraw only reads that field; refreshElapsed fills it from the Wi-Fi entity's
 * elapsed transfer with one decimal. Until refreshElapsed has run and a redraw follows, the view
 * shows 0 for both the amount and the unit.
 */
package com.lannoRen.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lannoRen.R;

import unnamed.TypefaceCache;
import unnamed.UnitEntry;
import unnamed.TrafficPreferences;
import unnamed.UsageUnits;
import unnamed.ScreenUtils;
import unnamed.PreferencesHolder;

public class ElapsedMyView extends View {

    UnitEntry elapsedData;
    Context context;

    public ElapsedMyView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Typeface sansLight = TypefaceCache.getTypeface(context, "Sansation-Light.ttf");

        Rect bounds = new Rect();
        // Caption and unit are drawn at 20 sp and the amount at 35 sp, converted to pixels for
        // Paint.
        float mOffset2 = ScreenUtils.spToPx(20.0F, context);
        float mOffset = ScreenUtils.spToPx(35.0F, context);

        Paint textPaint2 = new Paint();
        textPaint2.setTextSize(mOffset2);
        textPaint2.setColor(Color.parseColor("#0099CC"));
        textPaint2.setAntiAlias(true);
        textPaint2.setTypeface(sansLight);

        Paint boldpaint = new Paint();
        boldpaint.setTextSize(mOffset);
        boldpaint.setColor(Color.parseColor("#0099CC"));
        boldpaint.setAntiAlias(true);
        boldpaint.setTypeface(sansLight);

        Paint textPaint3 = new Paint();
        textPaint3.setTextSize(mOffset2);
        textPaint3.setColor(Color.WHITE);
        textPaint3.setAntiAlias(true);
        textPaint3.setTypeface(sansLight);

        String str1 = context.getString(R.string.plan_remaining);
        String str2 = "0";
        String str3 = "0";

        if (elapsedData != null) {
            str2 = elapsedData.label;
            str3 = elapsedData.unit.getName();
        }

        // The block is as wide as the wider of caption-plus-unit and the amount alone, and x1
        // centres it: a 400 px view with a 200 px block starts at 100.
        float t6 = Math.max(textPaint2.measureText(str1) + textPaint3.measureText(str3), boldpaint.measureText(str2));
        float x1 = (getWidth() - t6) / 2;

        boldpaint.getTextBounds(str2, 0, str2.length(), bounds);
        // The caption sits 5 dp above the first-quarter line, and the amount and unit share a
        // baseline one amount-height below that line.
        canvas.drawText(str1, x1, (getHeight() / 4) - ScreenUtils.dpToPx(5.0F, context), textPaint2);
        canvas.drawText(str3, boldpaint.measureText(str2) + x1, (getHeight() / 4) + (bounds.height()), textPaint3);
        canvas.drawText(str2, x1, (getHeight() / 4) + (bounds.height()), boldpaint);
    }

    /**
     * Only replaces the stored figure; the view shows it at its next onDraw.
     */
    public final void refreshElapsed() {
        elapsedData = UsageUnits.toSizeUnitOneDecimal(PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getElapsedTransfer());
    }
}
