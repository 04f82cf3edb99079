/*
 * Draws a centered block of text: a percentage, an amount per day derived from usedBytes and
 * startDate, a label string, and a line under the percentage. Callers drive it through public
 * fields: percent is the final value, while step, targetFrames and frameCount control a count-up
 * animation. While frameCount is at most targetFrames, each onDraw shows displayedPercent, adds
 * step to it, increments frameCount and calls invalidate, so the view keeps redrawing itself until
 * the frame budget is spent; after that every draw shows percent. Both branches recompute the
 * per-day amount from the current time on each draw.
 */
package com.lannoRen.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lannoRen.R;

import java.util.Date;

import unnamed.Styleable;
import unnamed.TypefaceCache;
import unnamed.UnitEntry;
import unnamed.UsageUnits;
import unnamed.ScreenUtils;

public class TMyView extends View {
    private Bitmap buffer;
    private int radius;
    private int padding;
    private int smallPadding;

    /**
     * Percentage shown during animation; a value outside 0..100 shows 0% and stops advancing.
     */
    public float displayedPercent=0;
    private boolean paused=false;
    /**
     * Amount spread over the whole days left until one day after startDate.
     */
    public long usedBytes;

    /**
     * Animated frames run while frameCount <= targetFrames, so frameCount 0 and targetFrames 20
     * give 21 animated frames.
     */
    public int targetFrames;
    public int percent;

    float sizeFactor=0.20f;
    int primaryColor;
    int secondaryColor;

    public Date startDate;
    public TMyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes 0 and 1 of the styled set give the two gradient colors, both falling back to the
        // same red_light resource color.
        TypedArray a=context.obtainStyledAttributes(attrs, Styleable.TMyView,0,0);
        primaryColor=a.getColor(0,getResources().getColor(R.color.red_light));
        secondaryColor=a.getColor(1,getResources().getColor(R.color.red_light));
        a.recycle();
        this.context=context;
        if (ScreenUtils.isSmallTablet(context)){
            sizeFactor=0.20f;
        }else if (ScreenUtils.isLargeTablet(context)) {
            sizeFactor = 0.10f;
        }else {
            sizeFactor=0.40f;
        }
    }

    public Context context;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paddings are converted from dp to pixels on every draw.
        padding =ScreenUtils.dpToPx(20,context);
        smallPadding = ScreenUtils.dpToPx(2,context);

        buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        radius = (int) (float) ((Math.min(buffer.getWidth(), buffer.getHeight()) - padding*2)-smallPadding)/2;

        Paint paint = new Paint();
        paint.setColor(primaryColor);
        paint.setStrokeWidth(ScreenUtils.dpToPx(2.7f,context));
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);

        Paint linearPaint = new Paint();
        linearPaint.setAntiAlias(true);
        linearPaint.setColor(primaryColor);
        linearPaint.setStrokeWidth(80);
        linearPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), primaryColor, secondaryColor, Shader.TileMode.CLAMP));

        // Animation branch. With displayedPercent 0 and step 5, successive frames show 0%, 5%, 10%
        // and so on.
        if (this.frameCount<=this.targetFrames) {
            Typeface type = TypefaceCache.getTypeface(context, "Sansation-Light.ttf");
            String text = "";
            Rect str1Bounds = new Rect();
            Paint textPaintBlue = new Paint();
            textPaintBlue.setTextSize(ScreenUtils.spToPx(47, context));
            textPaintBlue.setColor(Color.parseColor("#0099CC"));
            textPaintBlue.setAntiAlias(true);
            textPaintBlue.setTypeface(type);


            Date currentDate = new Date();

            // A missing startDate is pinned to this frame's time; within that day the per-day
            // amount then comes out as the whole usedBytes, through either of the first two
            // branches below.
            if (startDate==null){
                startDate=currentDate;
            }

            float timeDifference = startDate.getTime() + 86400000 - currentDate.getTime();
            // Long division truncates, so 2.7 days left gives 2; usedBytes / days below is integer
            // division as well.
            int days = Math.round((startDate.getTime() + 86400000 - currentDate.getTime()) / (60 * 60 * 24 * 1000));//1 day


            UnitEntry dailyAmount;
            // At least one whole day left gives the amount per day; under a day gives the whole
            // amount; past the end gives zero.
            if (days > 0) {
                dailyAmount = UsageUnits.toSizeUnitRounded(usedBytes/days);
            } else if (timeDifference > 0 && timeDifference < 86400000) {
                dailyAmount = UsageUnits.toSizeUnitRounded(usedBytes);
            } else {
                dailyAmount = UsageUnits.toSizeUnitRounded(0.0);
            }

            String planDay;
            if (timeDifference > 0) {
                // The label is parsed and printed back as a float, so a label of 12 shows as 12.0,
                // and a label that is not a number throws NumberFormatException.
                planDay = String.valueOf(Float.parseFloat(dailyAmount.label)) + " " + dailyAmount.unit.getName();
            } else {
                planDay = "0 MB";
            }

            // Prozent
            if (displayedPercent >= 0 && displayedPercent <= 100) {
                text = String.valueOf((int) (displayedPercent)) + "%";
                displayedPercent = displayedPercent + step;
            } else text = "0%";

            String text2 = planDay + "/" + context.getString(R.string.plan_day);

            String text3 = context.getString(R.string.plan_available);

            // The percentage baseline sits at two thirds of the height (height / 1.5); the per-day
            // line goes one text height below it and the label line starts from height / 1.45.
            canvas.drawText(text, getWidth() / 2 - textPaintBlue.measureText(text) / 2, (float) getHeight() / 1.5f, textPaintBlue);

            Rect str2Bounds = new Rect();
            // text2 is measured with the large 47 sp paint, so the gap below the percentage
            // follows the large font size.
            textPaintBlue.getTextBounds(text2, 0, text2.length(), str2Bounds);


            Paint textPaintBlue2 = new Paint();
            textPaintBlue2.setTextSize(ScreenUtils.spToPx(17, context));
            textPaintBlue2.setColor(Color.parseColor("#0099CC"));
            textPaintBlue2.setTypeface(type);
            textPaintBlue2.setAntiAlias(true);

            canvas.drawText(text2, getWidth() / 2 - textPaintBlue2.measureText(text2) / 2, (float) getHeight() / 1.5f + str2Bounds.height(), textPaintBlue2);

            Rect str3Bounds = new Rect();
            textPaintBlue2.getTextBounds(text3, 0, text3.length(), str3Bounds);

            canvas.drawText(text3, getWidth() / 2 - textPaintBlue2.measureText(text3) / 2, (float) getHeight() / 1.45f + str2Bounds.height() + str3Bounds.height(), textPaintBlue2);

            // Underline width is the wider of the percentage and per-day texts plus padding,
            // centered on the view.
            float width = Math.max(textPaintBlue.measureText(text), textPaintBlue2.measureText(text2)) + padding;


            Paint underlinePR = new Paint();
            underlinePR.setColor(Color.parseColor("#0099CC"));
            underlinePR.setStrokeWidth(2);
            underlinePR.setAntiAlias(true);
            underlinePR.setStrokeCap(Paint.Cap.BUTT);
            underlinePR.setStyle(Paint.Style.STROKE);

            canvas.drawLine(getWidth() / 2 - width / 2, (float) getHeight() / 1.5f + padding / 2,
                    getWidth() / 2 + width / 2, (float) getHeight() / 1.5f + padding / 2, underlinePR);


            //1. Prozent
            // 2. 123.12 CHF/day
            // 3. available
            // 4. Trennstrich


            this.frameCount = this.frameCount + 1;
            // Schedules the next frame; the loop stops once frameCount passes targetFrames.
            invalidate();
        }else {
            // Final state: same layout, showing percent instead of the animated value. startDate
            // must already be set, since this branch does not fill it in.
            Typeface type = TypefaceCache.getTypeface(context, "Sansation-Light.ttf");

            Rect str1Bounds = new Rect();
            Paint textPaintBlue = new Paint();
            textPaintBlue.setTextSize(ScreenUtils.spToPx(47, context));
            textPaintBlue.setColor(Color.parseColor("#0099CC"));
            textPaintBlue.setAntiAlias(true);
            textPaintBlue.setTypeface(type);


            Date currentDate = new Date();
            float timeDifference = startDate.getTime() + 86400000 - currentDate.getTime();
            int days = Math.round((startDate.getTime() + 86400000 - currentDate.getTime()) / (60 * 60 * 24 * 1000));//1 day

            UnitEntry dailyAmount;
            if (days > 0) {
                dailyAmount = UsageUnits.toSizeUnitRounded(usedBytes/days);
            } else if (timeDifference > 0 && timeDifference < 86400000) {
                dailyAmount = UsageUnits.toSizeUnitRounded(usedBytes);
            } else {
                dailyAmount = UsageUnits.toSizeUnitRounded(0.0);
            }

            String planDay;
            if (timeDifference > 0) {
                planDay = String.valueOf(Float.parseFloat(dailyAmount.label)) + " " + dailyAmount.unit.getName();
            } else {
                planDay = "0 MB";
            }

            String text2 = planDay + "/" + context.getString(R.string.plan_day);
            String text3 = context.getString(R.string.plan_available);
            String text = String.valueOf(percent) + "%";

            canvas.drawText(text, getWidth() / 2 - textPaintBlue.measureText(text) / 2, (float) getHeight() / 1.5f, textPaintBlue);

            Rect str2Bounds = new Rect();
            textPaintBlue.getTextBounds(text2, 0, text2.length(), str2Bounds);


            Paint textPaintBlue2 = new Paint();
            textPaintBlue2.setTextSize(ScreenUtils.spToPx(17, context));
            textPaintBlue2.setColor(Color.parseColor("#0099CC"));
            textPaintBlue2.setTypeface(type);
            textPaintBlue2.setAntiAlias(true);

            canvas.drawText(text2, getWidth() / 2 - textPaintBlue2.measureText(text2) / 2, (float) getHeight() / 1.5f + str2Bounds.height(), textPaintBlue2);

            Rect str3Bounds = new Rect();
            textPaintBlue2.getTextBounds(text3, 0, text3.length(), str3Bounds);

            canvas.drawText(text3, getWidth() / 2 - textPaintBlue2.measureText(text3) / 2, (float) getHeight() / 1.45f + str2Bounds.height() + str3Bounds.height(), textPaintBlue2);

            float width = Math.max(textPaintBlue.measureText(text), textPaintBlue2.measureText(text2)) + padding;


            Paint underlinePR = new Paint();
            underlinePR.setColor(Color.parseColor("#0099CC"));
            // Here the underline stroke is 2 dp, while the animated frames use 2 px.
            underlinePR.setStrokeWidth(ScreenUtils.dpToPx(2,context));
            underlinePR.setAntiAlias(true);
            underlinePR.setStrokeCap(Paint.Cap.BUTT);
            underlinePR.setStyle(Paint.Style.STROKE);

            canvas.drawLine(
                    getWidth() / 2 - width / 2,
                    (float) getHeight() / 1.5f + padding / 2,
                    getWidth() / 2 + width / 2,
                    (float) getHeight() / 1.5f + padding / 2,
                    underlinePR);
            //1. Prozent
            // 2. 123.12 CHF/day
            // 3. available
            // 4. Trennstrich
        }
    }
    /**
     * Added to displayedPercent on each animated frame.
     */
    public float step;
    /**
     * Frames drawn so far; setting it back to 0 makes the following draws animate again.
     */
    public int frameCount;
}
