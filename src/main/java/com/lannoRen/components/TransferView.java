/*
 * Draws a full background circle, a progress arc that animates 5 degrees per frame up to
 * maxProgress, and the percentage text centered in the ring. During the animation the number shown
 * is scaled by how far the arc has got, so it reaches percent when the arc reaches maxProgress. A
 * maxProgress of 0 or less skips the animation and draws the final state at once.
 */
package com.lannoRen.components;

import android.content.Context;
import android.graphics.Bitmap;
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

import android.support.v4.content.ContextCompat;
import unnamed.TypefaceCache;
import unnamed.ScreenUtils;

/**
 * Ring whose arc sweep is maxProgress degrees, with percent shown centered. While animating, both
 * the arc and the number grow from zero. Callers set percent and maxProgress.
 */
public class TransferView extends View {
    public int percent = 0;

    private String unit = "KB";

    public int maxProgress ;
    /**
     * Sweep drawn so far in degrees; it is never reset in this class, so the animation plays only
     * once per view instance.
     */
    private int animatedProgress=0;
    private Context context;


    public TransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        Paint circlePaint = new Paint();
        RectF bounds = new RectF();
        // Half the smaller side divided by 1.1: a 220x330 view gives min(200, 300) = 200, so
        // radius 100.
        int radius = (int) Math.min(buffer.getWidth() / 1.1f, buffer.getHeight() / 1.1f) / 2;
        bounds.set(
                buffer.getWidth() / 2 - radius,
                buffer.getHeight() / 2 - radius,
                buffer.getWidth() / 2 + radius,
                buffer.getHeight() / 2 + radius
        );
        paint.setColor(ContextCompat.getColor(getContext(), R.color.background_blue_light));

        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));

        circlePaint.setStrokeWidth(2);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeCap(Paint.Cap.BUTT);
        circlePaint.setStyle(Paint.Style.STROKE);

        bounds.set(
                buffer.getWidth() / 2 - radius,
                buffer.getHeight() / 2 - radius,
                buffer.getWidth() / 2 + radius,
                buffer.getHeight() / 2 + radius
        );
        Paint asPain=new Paint();
        asPain.set(paint);
        asPain.setColor(Color.parseColor("#0099CC"));
        asPain.setStrokeWidth(2);
        asPain.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.parseColor("#0099CC"), Color.parseColor("#6200EA"), Shader.TileMode.CLAMP));

        //Background circle
        Paint backgroundPaint=new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.background_blue_light));
        backgroundPaint.setStrokeWidth(2);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeCap(Paint.Cap.BUTT);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);

        // Large screens get 20 sp text and other screens 30 sp.
        boolean isLargeTablet=ScreenUtils.isLargeScreen(context);
        Paint p = new Paint();
        p.setColor(ContextCompat.getColor(getContext(),R.color.text_blue_light));
        if (!isLargeTablet){
            p.setTextSize(ScreenUtils.spToPx(30, context));
        }else {
            p.setTextSize(ScreenUtils.spToPx(20, context));
        }

        p.setAntiAlias(true);
        Typeface type = TypefaceCache.getTypeface(context, "Sansation-Light.ttf");
        p.setTypeface(type);
        String text=String.valueOf(percent) + " %";
        Rect str1Bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), str1Bounds);
        float x = bounds.centerX()-p.measureText(text) / 2;//CenterX-half text width
        float y = bounds.centerY()+(str1Bounds.height()/2);//CenterY+half text height

        // Requiring maxProgress > 0 also keeps the division below from dividing by zero.
        if (animatedProgress <= this.maxProgress && this.maxProgress>0) {
            canvas.drawArc(bounds, 270, animatedProgress, false, circlePaint);
            // Integer arithmetic truncates before Math.round: with percent 80 and maxProgress 288,
            // arc 144 shows 144 * 80 / 288 = 40, and arc 5 shows 400 / 288 = 1.
            int usedPercent=Math.round(animatedProgress*percent/maxProgress);
            String encodedAmount = usedPercent + " %";
            canvas.drawText(encodedAmount, x, y, p);
            // With maxProgress 288 the animated frames draw 0 through 285; the frame at 290 falls
            // to the else branch and draws exactly 288.
            animatedProgress = animatedProgress + 5;
            invalidate();
        } else {
            // The final frame shows percent itself rather than a value scaled from the arc.
            canvas.drawArc(bounds, 270, maxProgress, false, circlePaint);
            canvas.drawText(text, x, y, p);
        }
    }
}
