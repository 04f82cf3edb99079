/*
 * Renders a traffic-usage widget image once, during construction. The constructor stores the
 * context and widget settings, then calls drawWidget. drawWidget sizes a bitmap for phone or
 * tablet, fills the background, loads day and month traffic from entities of type "M", and draws
 * three centred lines: today's usage, this month's usage and the current date and time. The result
 * gets rounded corners and is kept in the public bitmap field that getBitmap returns, so showing
 * newer data means building a new instance.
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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class must provide a Bitmap which is a traffic icon
 *
 */
public final class LargeTrafficWidget implements IconProvider{

    public Bitmap bitmap;

    // class reference
    Context context;
    WidgetUnit widgetUnit;

    /**
     * Static, so shared by every instance of this class. When a draw finds no entity of type "M",
     * the value from an earlier draw, or the initial 0 KB, is shown. Its label is parsed as a
     * float, so it must hold a plain number.
     */
    private static UnitEntry dayValue = new UnitEntry(Unit.UNIT_KB,"0");
    private static UnitEntry monthValue = new UnitEntry(Unit.UNIT_KB, "0");
    private static IEntity[] entities = null;

    @Override
    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Drawing happens inside the constructor, so both fields must be assigned before drawWidget
     * runs; later changes to widgetUnit do not affect this image.
     */
    public LargeTrafficWidget(Context context, final WidgetUnit widgetUnit) {
        this.context = context;
        this.widgetUnit = widgetUnit;

        drawWidget();
    }


    /**
     * Works in one pass: size the bitmap, paint the background, set up four paints, load the
     * traffic values, draw the today row, the date line and the month row, then round the corners.
     * The values must be loaded before any row is measured.
     */
    private void drawWidget(){

        int horizontalSize;
        int verticalSize;
        DisplayMetrics dm = context.getResources().getDisplayMetrics(); // mendapatkan nilai dpi

        // Phones get 160x75 dp. Tablets override this below with 190x90 dp rounded to the nearest
        // pixel, e.g. density 2.0 gives 380x180 px.
        horizontalSize = ScreenUtils.dpToPx(160, context);
        verticalSize = ScreenUtils.dpToPx(75, context);

        if(ScaleUtils.isTablet(context)){
            horizontalSize = (int) (190 * dm.density + 0.5f);
            verticalSize = (int) (90 * dm.density + 0.5f);
        }

        Bitmap img = Bitmap.createBitmap(
                horizontalSize,
                verticalSize,
                Bitmap.Config.ARGB_4444); // 2 bytes per pixel

        // prepare Canvas
        Canvas canvas = new Canvas(img);

        // prepare widget background
        int widgetBackground = widgetUnit.getBackgroundColor();
        int widgetTransparency = widgetUnit.getTransparency();

        // formatting settings
        float textSize = widgetUnit.getFontSize();
        // Only negative scale factors are replaced by 1; zero passes through and gives zero-sized
        // text.
        if (textSize < 0) {
            textSize = 1;
        }

        // show background color
        if(widgetTransparency == 0){
            canvas.drawARGB(0, Color.red(widgetBackground), Color.green(widgetBackground), Color.blue(widgetBackground));
        }else{
            // Transparency is a percentage mapped to a 0-255 alpha with integer division, e.g. 50
            // gives 127 and 100 gives 255.
            int alpha = 255 * widgetTransparency / 100; // the opacity value. Android only uses 1 byte for this.
            // next are the RGBs.
            canvas.drawARGB(alpha, Color.red(widgetBackground), Color.green(widgetBackground), Color.blue(widgetBackground));
        }

        // provide Paint
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setColor(widgetUnit.getAccentuateColor());
        paint.setStyle(Paint.Style.FILL);

        // Each text size is the user factor times a device-class base run through scaleVertical.
        // The phone check comes first, so a context that reports both phone and tablet gets the
        // phone size.
        if(ScaleUtils.isPhone(context)){
            paint.setTextSize(textSize * ScaleUtils.scaleVertical(17, context));
        }else if(ScaleUtils.isTablet(context)){
            paint.setTextSize(textSize * ScaleUtils.scaleVertical(16, context));
        }else{
            paint.setTextSize(textSize * ScaleUtils.scaleVertical(18, context));
        }

        FontUtils.setTypeface(context, paint, "Sansation-Bold.ttf");
        paint.setTextAlign(Paint.Align.CENTER);

        // provide Paint
        Paint paint_2 = new Paint();
        paint_2.setAntiAlias(true);
        paint_2.setSubpixelText(true);
        // paint_2 draws the numeric values in the main accentuate colour, with larger base sizes
        // than the label and unit paints.
        paint_2.setColor(widgetUnit.getMainAccentuateColor());
        FontUtils.setTypeface(context, paint_2, "Sansation-Bold.ttf");

        if(ScaleUtils.isPhone(context)){
            paint_2.setTextSize(textSize * ScaleUtils.scaleVertical(22, context));
        }else if(ScaleUtils.isTablet(context)){
            paint_2.setTextSize(textSize * ScaleUtils.scaleVertical(22, context));
        }else{
            paint_2.setTextSize(textSize * ScaleUtils.scaleVertical(25, context));
        }


        paint_2.setStyle(Paint.Style.FILL);
        paint_2.setTextAlign(Paint.Align.CENTER);

        // provide Paint
        Paint paint_3 = new Paint();
        paint_3.setAntiAlias(true);
        paint_3.setSubpixelText(true);
        // paint_3 draws the unit names. paint_4 below shares its colour but has the smallest base
        // sizes and is used only for the date line.
        paint_3.setColor(widgetUnit.getStandardColor());
        paint_3.setStyle(Paint.Style.FILL);
        FontUtils.setTypeface(context, paint_3, "Sansation-Bold.ttf");

        if(ScaleUtils.isPhone(context)){
            paint_3.setTextSize(textSize * ScaleUtils.scaleVertical(17, context));
        }else if(ScaleUtils.isTablet(context)){
            paint_3.setTextSize(textSize * ScaleUtils.scaleVertical(17, context));
        }else{
            paint_3.setTextSize(textSize * ScaleUtils.scaleVertical(19, context));
        }
        paint_3.setTextAlign(Paint.Align.CENTER);

        // provide Paint
        Paint paint_4 = new Paint();
        paint_4.setAntiAlias(true);
        paint_4.setSubpixelText(true);
        paint_4.setColor(widgetUnit.getStandardColor());
        paint_4.setStyle(Paint.Style.FILL);
        FontUtils.setTypeface(context, paint_4, "Sansation-Bold.ttf");

        if(ScaleUtils.isPhone(context)){
            paint_4.setTextSize(textSize * ScaleUtils.scaleVertical(13, context));
        }else if(ScaleUtils.isTablet(context)){
            paint_4.setTextSize(textSize * ScaleUtils.scaleVertical(12, context));
        }else{
            paint_4.setTextSize(textSize * ScaleUtils.scaleVertical(14, context));
        }
        paint_4.setTextAlign(Paint.Align.CENTER);

        // Every entity whose type equals "M" overwrites both values, so the last such entity in
        // the array wins; the array must not be null, since its length is read directly.
        entities = TrafficService.getEntities(context);

        for (int i = 0; i < entities.length; i++) {

            if (entities[i].getType().equals("M")) {
                dayValue = UsageUnits.toSizeUnitRounded(entities[i]
                        .getDayTraffic());
                monthValue = UsageUnits.toSizeUnitRounded(entities[i]
                        .getCalendarMonthTransfer());

            }

        }

        float todayVal = 0;
        float eachVal = 0;
        // Values are truncated, not rounded, to two decimals: a label of 12.347 becomes 1234.7, is
        // cut to 1234, then divided back to 12.34. Zero or negative labels leave the value at 0,
        // and a non-numeric label makes parseFloat throw NumberFormatException.
        if (dayValue != null && (Float.parseFloat(dayValue.label) > 0)) {

            todayVal = (int) (Float.parseFloat(dayValue.label) * 100);
            todayVal = todayVal / ((float) 100);
        }
        if (monthValue != null && (Float.parseFloat(monthValue.label) > 0)) {

            eachVal = (int) (Float.parseFloat(monthValue.label) * 100);
            eachVal = eachVal / ((float) 100);
        }

        /**
         * PART 1 - Todays Data Usage
         */
        String todays_data = context.getString(StringIds.widget_data_today);
        // Labels longer than nine characters are cut to nine plus a dot, so an eleven-character
        // label becomes ten characters.
        if (todays_data.length()>9){
            todays_data = todays_data.substring(0, 9)+".";
        }

        float lenGsm = paint.measureText(todays_data);
        float lenMb = paint_2.measureText(String.valueOf(todayVal));
        float lenKb = paint_3.measureText(dayValue.unit.getName());

        // The three pieces are centred as one row: start is half the leftover width, with the
        // difference cast to int before halving. With width 320 and pieces of 150, 60 and 30 px,
        // start is 40.
        int start = (int) (img.getWidth() - (lenGsm + lenMb + lenKb))
                / 2;

        // Every paint is CENTER-aligned, so each piece is drawn at its left edge plus half its
        // width. In the example the label centres at 115, the number at 220 and the unit at 265.
        // Tablets set the baseline with dpToPx(26), other devices with scaleVertical(29).
        if(ScaleUtils.isTablet(context)){
            canvas.drawText(todays_data, start + paint.measureText(todays_data)/2,
                    ScaleUtils.dpToPx(26, context.getApplicationContext()),
                    paint);
            canvas.drawText(String.valueOf(todayVal),
                    start + lenGsm
                            + (paint_2.measureText(String.valueOf(todayVal)) / 2),
                    ScaleUtils.dpToPx(26, context.getApplicationContext()),
                    paint_2);
            canvas.drawText(dayValue.unit.getName(),
                    start
                            + lenGsm
                            + paint_3.measureText(dayValue.unit.getName())
                            / 2 + lenMb,
                    ScaleUtils.dpToPx(26, context.getApplicationContext()),
                    paint_3);
        }else{
            canvas.drawText(todays_data, start + paint.measureText(todays_data)/2,
                    ScaleUtils.scaleVertical(29, context.getApplicationContext()),
                    paint);
            canvas.drawText(String.valueOf(todayVal),
                    start + lenGsm
                            + (paint_2.measureText(String.valueOf(todayVal)) / 2),
                    ScaleUtils.scaleVertical(29, context.getApplicationContext()),
                    paint_2);
            canvas.drawText(dayValue.unit.getName(),
                    start
                            + lenGsm
                            + paint_3.measureText(dayValue.unit.getName())
                            / 2 + lenMb,
                    ScaleUtils.scaleVertical(29, context.getApplicationContext()),
                    paint_3);
        }


        /**
         * PART 2 - Date and Time
         */
        SimpleDateFormat sdf = new SimpleDateFormat(FontUtils.getDateFormat(context) + " HH:mm");
        // The pattern is the configured date format plus 24-hour time, formatted in the default
        // locale at the moment of drawing, so the shown time stays fixed until the widget is
        // rebuilt.
        Date resultdate = new Date();
        String reformattedDate = sdf.format(resultdate);

        // The date is a single piece, so centring is just width minus text width, halved. It is
        // the lowest row: dpToPx(83) on tablets, scaleVertical(70) elsewhere.
        start = (int) (img.getWidth() - paint_4.measureText(reformattedDate)) / 2;

        if(ScaleUtils.isTablet(context)){
            canvas.drawText(reformattedDate, start + paint_4.measureText(reformattedDate)/2, ScaleUtils.dpToPx(83, context.getApplicationContext()), paint_4);
        }else{
            canvas.drawText(reformattedDate, start + paint_4.measureText(reformattedDate)/2, ScaleUtils.scaleVertical(70, context.getApplicationContext()), paint_4);
        }


        /**
         * PART 3 - This Month data usage
         */
        String used_data = context.getString(StringIds.widget_data_used);

        // The month row reuses the today-row variables and centring scheme, but its label is not
        // truncated.
        lenGsm = paint.measureText(used_data);
        lenMb = paint_2.measureText(String.valueOf(eachVal));
        lenKb = paint_3.measureText(monthValue.unit.getName());
        start = (int) (img.getWidth() - (lenGsm + lenMb + lenKb))
                / 2;

        // Baselines are dpToPx(56) on tablets and scaleVertical(52) elsewhere, which puts this row
        // between the today row and the date line.
        if(ScaleUtils.isTablet(context)){
            canvas.drawText(used_data, start + paint.measureText(used_data)/2,
                    ScaleUtils.dpToPx(56, context.getApplicationContext()),
                    paint);
            canvas.drawText(String.valueOf(eachVal), start + lenGsm
                            + (paint_2.measureText(String.valueOf(eachVal)) / 2),
                    ScaleUtils.dpToPx(56, context.getApplicationContext()),
                    paint_2);
            canvas.drawText(monthValue.unit.getName(), start
                            + lenGsm
                            + paint_3.measureText(monthValue.unit.getName())
                            / 2 + lenMb,
                    ScaleUtils.dpToPx(56, context.getApplicationContext()),
                    paint_3);
        }else{
            canvas.drawText(used_data, start + paint.measureText(used_data)/2,
                    ScaleUtils.scaleVertical(52, context.getApplicationContext()),
                    paint);
            canvas.drawText(String.valueOf(eachVal), start + lenGsm
                            + (paint_2.measureText(String.valueOf(eachVal)) / 2),
                    ScaleUtils.scaleVertical(52, context.getApplicationContext()),
                    paint_2);
            canvas.drawText(monthValue.unit.getName(), start
                            + lenGsm
                            + paint_3.measureText(monthValue.unit.getName())
                            / 2 + lenMb,
                    ScaleUtils.scaleVertical(52, context.getApplicationContext()),
                    paint_3);
        }

        // provide this bitmap to the view
        bitmap = BitmapUtils.roundCorners(img, context);
    }

}
