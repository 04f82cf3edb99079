/*
 * Draws a ring showing how much of a plan period remains, with the remaining day count and a label
 * centered inside it. One of the two refresh methods must run before the first draw: each loads a
 * start date and planDate from PreferencesHolder, turns the remaining share of the period into
 * targetAngle, and resets currentAngle. onDraw then grows currentAngle by 10 degrees per frame,
 * calling invalidate until it passes targetAngle, after which it draws the arc at its final angle.
 * The day count text is recomputed from the current time on every draw, independently of the
 * angles.
 */
package com.lannoRen.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lannoRen.R;

import java.util.Date;

import android.support.v4.content.ContextCompat;
import unnamed.TypefaceCache;
import unnamed.ScreenUtils;
import unnamed.PreferencesHolder;

public class PlanDaysView extends View {
    Context context;
    Date planDate;
    /**
     * Final sweep of the arc in degrees, clockwise from the top; set only by the refresh methods.
     */
    private int targetAngle;
    /**
     * Sweep drawn in the current frame; starts at 0, or at targetAngle when animation is off.
     */
    private int currentAngle;

    public PlanDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the bitmap's size is used below, as the width and height for placing the ring and
        // text.
        Bitmap buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Paint circlePaint = new Paint();
        RectF bounds = new RectF();
        // Half the smaller side divided by 1.1 leaves a margin: a 220x330 view gives min(200, 300)
        // = 200, so radius 100.
        int radius = (int) Math.min(buffer.getWidth() / 1.1f, buffer.getHeight() / 1.1f) / 2;
        bounds.set(
                buffer.getWidth() / 2 - radius,
                buffer.getHeight() / 2 - radius,
                buffer.getWidth() / 2 + radius,
                buffer.getHeight() / 2 + radius
        );
        paint.setColor(ContextCompat.getColor(getContext(), R.color.days_view_blur));

        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.days_view_circle));

        circlePaint.setStrokeWidth(2);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeCap(Paint.Cap.BUTT);
        circlePaint.setStyle(Paint.Style.STROKE);

        Paint glow=new Paint();
        glow.set(paint);
        glow.setColor(Color.argb(248, 255, 255, 255));
        glow.setStrokeWidth(2);

        glow.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.OUTER));


        bounds.set(
                buffer.getWidth() / 2 - radius,
                buffer.getHeight() / 2 - radius,
                buffer.getWidth() / 2 + radius,
                buffer.getHeight() / 2 + radius
        );

        Paint asPain=new Paint();
        asPain.set(paint);
        asPain.setStrokeWidth(2);
        asPain.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        asPain.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.parseColor("#0099CC"), Color.parseColor("#6200EA"), Shader.TileMode.CLAMP));

        //Background circle
        Paint backgroundPaint=new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.days_view_circle_background));
        backgroundPaint.setStrokeWidth(2);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeCap(Paint.Cap.BUTT);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);

        // Each animated frame draws the partial arc, adds 10 degrees and schedules another draw.
        // With targetAngle 95, frames draw 0, 10, ..., 90; the next frame sees 100 > 95 and draws
        // the exact 95, ending the loop.
        if (currentAngle<=targetAngle){
            canvas.drawArc(bounds, 270, currentAngle, false, circlePaint);
            currentAngle=currentAngle+10;
            invalidate();
        }else {
            canvas.drawArc(bounds, 270, targetAngle, false, circlePaint);
        }


        // Remaining days
        Paint smallBlue = new Paint();
        smallBlue.setColor(ContextCompat.getColor(getContext(),R.color.text_white_light));
        smallBlue.setTextSize(ScreenUtils.spToPx(20, context));
        smallBlue.setAntiAlias(true);
        Typeface type = TypefaceCache.getTypeface(context, "Sansation-Light.ttf");
        smallBlue.setTypeface(type);
        Date currentDate = new Date();
        // Milliseconds from now until one day (86400000 ms) after planDate, kept as a float for
        // the sub-day check below.
        float timeDifference = planDate.getTime() + 86400000 - currentDate.getTime();
        // The long division truncates before Math.round sees it, so 36 hours left gives 1 day.
        int days = Math.round((planDate.getTime() + 86400000 - currentDate.getTime()) / (60 * 60 * 24 * 1000));//1 day
        String text_bottom="0";
        // One or more whole days shows that count; less than a day but still positive shows 0.5;
        // past the end shows 0.
        if (days > 0) {
            text_bottom = String.valueOf(days);
        } else if (timeDifference > 0 && timeDifference < 86400000) {
            text_bottom = String.valueOf("0.5");
        } else {
            text_bottom = "0";
        }

        Rect str1Bounds = new Rect();
        smallBlue.getTextBounds(text_bottom, 0, text_bottom.length(), str1Bounds);


        // The number is centered horizontally, with its baseline half its height below 40 % of the
        // view height (height / 2.5).
        canvas.drawText(text_bottom, buffer.getWidth() / 2 - smallBlue.measureText(text_bottom) / 2, buffer.getHeight() / 2.5f + str1Bounds.height() / 2, smallBlue);

        //Plan Days
        Paint planDays = new Paint();
        planDays.setColor(ContextCompat.getColor(getContext(), R.color.text_white_light));
        planDays.setTextSize(ScreenUtils.spToPx(20, context));
        planDays.setAntiAlias(true);
        planDays.setTypeface(type);
        text_bottom = context.getString(R.string.plan_days);
        Rect str2Bounds = new Rect();
        // smallBlue has the same size and typeface as planDays, so measuring with it gives the
        // same bounds.
        smallBlue.getTextBounds(text_bottom, 0, text_bottom.length(), str2Bounds);
        // The label's baseline sits the label's own height plus 5 px below the number's baseline.
        canvas.drawText(text_bottom, buffer.getWidth() / 2 - planDays.measureText(text_bottom) / 2, buffer.getHeight() / 2.5f + str1Bounds.height() / 2 + str2Bounds.height() + 5, planDays);

    }


    /**
     * Primary period runs from getOffsetDateFi to getAccountDateFi. This method only updates the
     * angles; it does not trigger a redraw itself.
     */
    public final void refreshPrimaryPlan(boolean withAnimation) {
        Date planStartTime = PreferencesHolder.getDatabase(context).getOffsetDateFi();
        planDate = PreferencesHolder.getDatabase(context).getAccountDateFi();

        Date currentDate = new Date();
        // Remaining days, truncated the same way as in onDraw and counted through the end of
        // planDate's day.
        int restDays = Math.round((planDate.getTime() + 86400000 - currentDate.getTime()) / (60 * 60 * 24 * 1000));//1 day
        int allDays = Math.round((planDate.getTime() - planStartTime.getTime()) / (60 * 60 * 24 * 1000));//1 day
        int restDaysInPercent;
        // With allDays 30 and restDays 12, 12 * 100 / 30 = 40 %, and 40 * 360 / 100 = 144 degrees;
        // a period of zero or negative length shows a full ring.
        if (allDays > 0) {
            restDaysInPercent = restDays * 100 / allDays;
        } else {
            restDaysInPercent = 100;
        }
        targetAngle = restDaysInPercent * 360 / 100;
        currentAngle=0;
        // Without animation the very first draw already shows the final arc.
        if (!withAnimation){
            currentAngle=targetAngle;
        }
    }

    /**
     * Same computation as refreshPrimaryPlan, with the period running from getLastAccountDate to
     * getAccountDate.
     */
    public final void refreshSecondaryPlan(boolean withAnimation) {
        Date planStartTime = PreferencesHolder.getDatabase(context).getLastAccountDate();
        planDate = PreferencesHolder.getDatabase(context).getAccountDate();

        Date currentDate = new Date();
        int restDays = Math.round((planDate.getTime() + 86400000 - currentDate.getTime()) / (60 * 60 * 24 * 1000));//1 day
        int allDays = Math.round((planDate.getTime() - planStartTime.getTime()) / (60 * 60 * 24 * 1000));//1 day
        int restDaysInPercent;
        if (allDays > 0) {
            restDaysInPercent = restDays * 100 / allDays;
        } else {
            restDaysInPercent = 100;
        }
        targetAngle = restDaysInPercent * 360 / 100;
        currentAngle=0;
        if (!withAnimation){
            currentAngle=targetAngle;
        }


    }


}
