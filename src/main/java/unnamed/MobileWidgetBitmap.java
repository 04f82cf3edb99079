/*
 * Draws a rounded-corner widget image that summarises mobile traffic: a header, the totals for
 * today and the calendar month taken from the entity of type "M", and a total from the first
 * secondary series. The constructor does all of the work. It reads the widget's colours,
 * transparency and font scale, sizes the bitmap for a phone or a tablet, and pulls its figures
 * from TrafficService. It then draws three separator lines and four text rows and keeps the result
 * for getBitmap. The unit entries are static, so every instance shares them, and they keep their
 * last values when a later render finds no matching data.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.elreNia.base.Unit;
import com.elreNia.base.WidgetUnit;
import com.elreNia.interfaces.IEntity;

import java.util.ArrayList;

public final class MobileWidgetBitmap  implements IconProvider{

    /**
     * The defaults of "0" in KB are shown until a render finds an entity of type "M". Because the
     * fields are static, their values carry over from one instance to the next.
     */
    private static UnitEntry dayTraffic = new UnitEntry(Unit.UNIT_KB, "0");
    private static UnitEntry monthTraffic = new UnitEntry(Unit.UNIT_KB, "0");
    private static UnitEntry notificationTotal = new UnitEntry(Unit.UNIT_KB, "0");
    /**
     * Reassigned on every render and read only inside renderBitmap.
     */
    private static IEntity[] entities = null;

    /**
     * Set once, at the end of renderBitmap, to the copy with rounded corners.
     */
    public Bitmap bitmap;
    Context context;
    WidgetUnit widgetUnit;

    @Override
    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Both fields must be assigned before renderBitmap runs, because rendering reads the context
     * and the widget settings.
     */
    public MobileWidgetBitmap(Context context, WidgetUnit wu) {
        this.context = context;
        this.widgetUnit = wu;
        renderBitmap();
    }

    private void renderBitmap() {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The phone size is 160 by 80 dp; on tablets the branch below replaces it.
        int imageWidth = ScreenUtils.dpToPx(160, context);
        int imageHeight = ScreenUtils.dpToPx(80, context);
        if (ScaleUtils.isTablet(context)) {
            // On tablets dp are converted by hand, with 0.5 added before the cast so the result
            // rounds: at density 2.0, 190 dp gives 380.5, stored as 380 px.
            imageWidth = (int)(190 * metrics.density + 0.5f);
            imageHeight = (int)(85 * metrics.density + 0.5f);
        }

        // ARGB_4444 keeps an alpha channel, so the partly transparent background fill below keeps
        // its alpha.
        Bitmap mBitmap = Bitmap.createBitmap(imageWidth, imageHeight ,
                Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(mBitmap);

        float fontScale = widgetUnit.getFontSize();

        // Only a negative scale falls back to 1.0; zero or any positive value is used as given.
        if (fontScale < 0f) fontScale = 1.0f;

        int backgroundColor = widgetUnit.getBackgroundColor();
        int transparency = widgetUnit.getTransparency();

        if (transparency == 0) {
            canvas.drawARGB(0,
                    Color.red(backgroundColor),
                    Color.green(backgroundColor),
                    Color.blue(backgroundColor));
        }else {
            // Transparency is a percentage mapped to 0..255 with integer division, so 50 gives
            // 50*255/100 = 127. Only the red, green and blue of the background colour are used;
            // its own alpha is replaced.
            canvas.drawARGB(transparency*255/100,
                    Color.red(backgroundColor),
                    Color.green(backgroundColor),
                    Color.blue(backgroundColor));
        }

        // This paint is used only for the separator lines.
        Paint myPaint = new Paint();
        myPaint.setAntiAlias(true);
        myPaint.setColor(widgetUnit.getMainAccentuateColor());
        FontUtils.setTypeface(context, myPaint, "Sansation-Bold.ttf");

        // Paint for the header label, in the accent colour.
        Paint myPaintTopLeft = new Paint();
        myPaintTopLeft.setAntiAlias(true);
        myPaintTopLeft.setSubpixelText(true);
        myPaintTopLeft.setColor(widgetUnit.getAccentuateColor());
        myPaintTopLeft.setStyle(Paint.Style.FILL);
        FontUtils.setTypeface(context, myPaintTopLeft, "Sansation-Bold.ttf");

        // The text size follows the device class: a phone dimension, a tablet dimension, or a
        // vertically scaled 16 for any other device, and in every case it is multiplied by the
        // font scale.
        if (ScaleUtils.isPhone(context)) {
            myPaintTopLeft.setTextSize(context.getResources().getDimension(DimenIds.text_size12) * fontScale);
        } else if (ScaleUtils.isTablet(context)) {
            myPaintTopLeft.setTextSize(context.getResources().getDimension(DimenIds.text_size15) * fontScale);
        } else {
            myPaintTopLeft.setTextSize(ScaleUtils.scaleVertical(16, context) * fontScale);
        }

        // With centre alignment, the x passed to drawText below is the midpoint of the string, not
        // its left edge.
        myPaintTopLeft.setTextAlign(Paint.Align.CENTER);

        Paint myPaintLeft = new Paint();
        myPaintLeft.setAntiAlias(true);
        myPaintLeft.setSubpixelText(true);
        myPaintLeft.setColor(widgetUnit.getStandardColor());
        myPaintLeft.setStyle(Paint.Style.FILL);
        FontUtils.setTypeface(context, myPaintLeft, "Sansation-Bold.ttf");

        if (ScaleUtils.isPhone(context)) {
            myPaintLeft.setTextSize(fontScale * context.getResources().getDimension(DimenIds.text_size14));
        } else if (ScaleUtils.isTablet(context)) {
            myPaintLeft.setTextSize(fontScale * context.getResources().getDimension(DimenIds.text_size15));
        } else {
            myPaintLeft.setTextSize(fontScale * ScaleUtils.scaleVertical(16, context));
        }

        myPaintLeft.setTextAlign(Paint.Align.CENTER);

        entities = TrafficService.getEntities(context);

        // If several entities have type "M", the last one wins. If none do, the static values from
        // an earlier render, or the defaults, stay in place.
        for(int i=0;i<entities.length;i++){
            if(entities[i].getType().equals("M")){
                MobileWidgetBitmap.dayTraffic = UsageUnits.toSizeUnitRounded(entities[i].getDayTraffic());
                MobileWidgetBitmap.monthTraffic = UsageUnits.toSizeUnitRounded(entities[i].getCalendarMonthTransfer());
            }
        }

        float dTraffic = 0f;
        // The label must parse as a number, and a value at or below zero leaves 0. A positive
        // value is truncated to two decimals: "12.347" becomes 1234.7, is cast to 1234, and is
        // divided back to 12.34.
        if((MobileWidgetBitmap.dayTraffic!= null && Float.parseFloat(MobileWidgetBitmap.dayTraffic .label)>0)){
            dTraffic = (int)(Float.parseFloat(MobileWidgetBitmap.dayTraffic .label)*100);
            dTraffic = dTraffic/100;
        }
        float mTraffic = 0f;
        if((MobileWidgetBitmap.monthTraffic!= null && Float.parseFloat(MobileWidgetBitmap.monthTraffic .label)>0)){
            mTraffic = (int)(Float.parseFloat(MobileWidgetBitmap.monthTraffic .label)*100);
            mTraffic = mTraffic/100;
        }

        // the first series holds the mobile totals
        ArrayList<ArrayList> notificationSeries = TrafficService.getSecondarySeries();
        // Starting from an empty list means a null or empty series list leaves nTotal at 0.
        ArrayList notificationData = new ArrayList();
        if (notificationSeries!=null && notificationSeries.size() >0){
            notificationData = notificationSeries.get(0);
        }
        Double nTotal = 0D;
        if (notificationData!=null && notificationData.size() >0){
            // The first element must be a Double; it is converted into a value and unit for
            // display.
            nTotal = (Double) notificationData.get(0);
            MobileWidgetBitmap.notificationTotal = UsageUnits.toSizeUnitRounded(nTotal);
        }

        // No integer cast is applied here, so the parsed label passes through unchanged apart from
        // floating-point rounding. The check also runs when no new data arrived, so a total from
        // an earlier render is shown again.
        if((MobileWidgetBitmap.notificationTotal!= null && Double.parseDouble(MobileWidgetBitmap.notificationTotal .label)>0)){
            nTotal = Double.valueOf(Double.parseDouble(MobileWidgetBitmap.notificationTotal.label)*100);
            nTotal = nTotal/100;
        }

        // This comes after setColor, which replaces the alpha, so the lines draw at 70 of 255
        // whatever alpha the accent colour has.
        myPaint.setAlpha(70);

        // Each of the three separators spans the width minus the 0.606 inset on both sides. The
        // tablet rows use larger offsets than the phone rows.
        if (ScaleUtils.isTablet(context)) {
            canvas.drawLine(ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(1.3f, context.getApplicationContext()),
                    mBitmap.getWidth()-ScaleUtils.toFontPx(0.606f,context.getApplicationContext()),ScaleUtils.toFontPx(1.3f, context.getApplicationContext()),myPaint);
            canvas.drawLine(ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(2.53f, context.getApplicationContext()),
                    mBitmap.getWidth()-ScaleUtils.toFontPx(0.606f,context.getApplicationContext()),ScaleUtils.toFontPx(2.53f, context.getApplicationContext()),myPaint);
            canvas.drawLine(ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(3.74f, context.getApplicationContext()),
                    mBitmap.getWidth()-ScaleUtils.toFontPx(0.606f,context.getApplicationContext()),ScaleUtils.toFontPx(3.74f, context.getApplicationContext()),myPaint);
        } else {
            canvas.drawLine(ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(1.1f, context.getApplicationContext()),
                    mBitmap.getWidth()-ScaleUtils.toFontPx(0.606f,context.getApplicationContext()),ScaleUtils.toFontPx(1.1f, context.getApplicationContext()),myPaint);
            canvas.drawLine(ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(2.33f, context.getApplicationContext()),
                    mBitmap.getWidth()-ScaleUtils.toFontPx(0.606f,context.getApplicationContext()),ScaleUtils.toFontPx(2.33f, context.getApplicationContext()),myPaint);
            canvas.drawLine(ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(3.52f, context.getApplicationContext()),
                    mBitmap.getWidth()-ScaleUtils.toFontPx(0.606f,context.getApplicationContext()),ScaleUtils.toFontPx(3.52f, context.getApplicationContext()),myPaint);
        }

        // Makes the value text fully opaque, whatever alpha the standard colour carries.
        myPaintLeft.setAlpha(255);


        // Each row reads as label, colon, the two-decimal number, then the unit name held in the
        // same entry, so the day figure pairs with the unit of dayTraffic.
        String today = context.getString(StringIds.today)+  ": " + dTraffic + " " + MobileWidgetBitmap.dayTraffic.unit.getName();
        String month = context.getString(StringIds.month)+  ": " + mTraffic + " " + MobileWidgetBitmap.monthTraffic.unit.getName();
        String mTotal = context.getString(StringIds.notification_total)+  ": " + nTotal + " " + MobileWidgetBitmap.notificationTotal.unit.getName();

        if (ScaleUtils.isTablet(context)) {
            // Half the measured width plus the inset places the left edge of each centred string
            // at the 0.606 margin, so the rows line up on the left. Each of the first three
            // baselines sits just above a separator, and the fourth sits below the last one.
            canvas.drawText("GSM", myPaintTopLeft.measureText("GSM")/2 + ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(1.01f, context.getApplicationContext()), myPaintTopLeft);
            canvas.drawText(today, myPaintLeft.measureText(today)/2 + ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(2.23f, context.getApplicationContext()), myPaintLeft);
            canvas.drawText(month, myPaintLeft.measureText(month)/2 + ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(3.44f, context.getApplicationContext()), myPaintLeft);
            canvas.drawText(mTotal,myPaintLeft.measureText(mTotal)/2 + ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(4.65f, context.getApplicationContext()), myPaintLeft);
        } else {
            canvas.drawText("GSM", myPaintTopLeft.measureText("GSM")/2 + ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(0.81f, context.getApplicationContext()), myPaintTopLeft);
            canvas.drawText(today, myPaintLeft.measureText(today)/2 + ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(2.03f, context.getApplicationContext()), myPaintLeft);
            canvas.drawText(month, myPaintLeft.measureText(month)/2 + ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(3.23f, context.getApplicationContext()), myPaintLeft);
            canvas.drawText(mTotal,myPaintLeft.measureText(mTotal)/2 + ScaleUtils.toFontPx(0.606f, context.getApplicationContext()), ScaleUtils.toFontPx(4.45f, context.getApplicationContext()), myPaintLeft);
        }
        // getBitmap returns this rounded copy; the square mBitmap is not kept.
        bitmap = BitmapUtils.roundCorners(mBitmap, context);
    }
}
