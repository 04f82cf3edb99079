/*
 * Renders a data-usage card into a bitmap when the object is constructed. The left half shows a
 * network label, then today's and this calendar month's mobile usage. The right half shows the
 * same for Wi-Fi, and a centred timestamp runs along the bottom. The constructor stores the
 * context and widget settings and calls render. render sizes the bitmap for the device, paints the
 * background, builds four text paints, reads entities from TrafficService, draws each column and
 * finally stores a rounded-corner copy in image, which getBitmap returns. The four usage readings
 * and the entity array are static, so every instance shares them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.elreNia.base.Unit;
import com.elreNia.base.WidgetUnit;
import com.elreNia.interfaces.IEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CombinedWidget implements IconProvider
{
    /**
     * Used for resources, display metrics and the telephony service, and passed to every scaling
     * and font helper, so it must be non-null before render runs.
     */
    Context context;
    WidgetUnit widgetUnit;
    /**
     * Assigned once, at the very end of render, to the rounded-corner copy of the drawn bitmap.
     */
    public Bitmap image;

    /**
     * Readings start as "0" KB so a device with no matching entity still draws zeros. Because they
     * are static, a render that finds no entry of a type keeps the reading stored by an earlier
     * render, from any instance.
     */
    private static UnitEntry mobileDay = new UnitEntry(Unit.UNIT_KB, "0");
    private static UnitEntry mobileMonth = new UnitEntry(Unit.UNIT_KB, "0");

    private static UnitEntry wifiDay = new UnitEntry(Unit.UNIT_KB, "0");
    private static UnitEntry wifiMonth = new UnitEntry(Unit.UNIT_KB, "0");

    /**
     * Replaced by a fresh array from TrafficService on each render; it is read only inside render.
     */
    private static IEntity[] entities = null;

    @Override
    public final Bitmap getBitmap()
    {
        return this.image;
    }

    /**
     * Rendering happens here rather than lazily, so any exception thrown inside render, such as a
     * non-numeric usage label, escapes the constructor.
     */
    public CombinedWidget(Context context, WidgetUnit unit)
    {
        this.context = context;
        this.widgetUnit = unit;

        this.render();
    }

    private void render()
    {
        final Bitmap bitmap;
        final Canvas canvas;
        final Paint accentuatePaint;
        final Paint mainAccentsPaint;
        final Paint standardPaint;
        Paint datePaint;
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Phones get 160 x 75 dp. The tablet branch below rounds the density product by adding 0.5
        // before truncating: at density 2.0 that is 190*2+0.5 = 380.5, giving 380 px wide, and
        // 90*2+0.5 = 180.5, giving 180 px high.
        int width = ScreenUtils.dpToPx(160, context);
        int height = ScreenUtils.dpToPx(75, context);

        if (ScaleUtils.isTablet(context)) {
            width = (int) ((190 * metrics.density) + 0.5f);
            height = (int) ((90 * metrics.density) + 0.5f);
        }

        // ARGB_4444 keeps an alpha channel, which the partly transparent background below depends
        // on.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        canvas = new Canvas(bitmap);

        float fontSize;
        fontSize = widgetUnit.getFontSize();
        // A negative font scale falls back to 1.0, while an exact 0 is kept and shrinks every text
        // size to 0.
        if (fontSize < 0.0f) fontSize = 1.0f;

        int background = widgetUnit.getBackgroundColor();
        int alpha = widgetUnit.getTransparency();

        // Transparency is treated as a percentage and mapped onto 0-255 with integer arithmetic:
        // 50 gives 255*50/100 = 12750/100 = 127. A value of 0 takes this branch and fills with
        // fully transparent colour.
        if (alpha == 0) {
            canvas.drawARGB(0, Color.red(background), Color.green(background),
                    Color.blue(background));
        } else {
            alpha = 255 * alpha / 100;
            canvas.drawARGB(alpha, Color.red(background), Color.green(background),
                    Color.blue(background));
        }

        // Column headers use this paint, numbers use mainAccentsPaint and unit names use
        // standardPaint. Each paint picks a base size by checking phone first, then tablet, then a
        // third fallback, and multiplies it by the user font scale. Centre alignment means every
        // drawText x below is the horizontal middle of the string.
        accentuatePaint = new Paint();
        accentuatePaint.setAntiAlias(true);
        accentuatePaint.setSubpixelText(true);
        accentuatePaint.setColor(widgetUnit.getAccentuateColor());
        accentuatePaint.setStyle(Paint.Style.FILL);
        if (ScaleUtils.isPhone(context)) {
            accentuatePaint.setTextSize(fontSize
                    * ScaleUtils.scaleVertical(15, context));
        } else if (ScaleUtils.isTablet(context)) {
            accentuatePaint.setTextSize(fontSize
                    * ScaleUtils.scaleVertical(13, context));
        } else {
            accentuatePaint.setTextSize(fontSize
                    * ScaleUtils.scaleVertical(16, context));
        }
        FontUtils.setTypeface(context, accentuatePaint, "Sansation-Bold.ttf");
        accentuatePaint.setTextAlign(Paint.Align.CENTER);

        mainAccentsPaint = new Paint();
        mainAccentsPaint.setAntiAlias(true);
        mainAccentsPaint.setSubpixelText(true);
        mainAccentsPaint.setColor(widgetUnit.getMainAccentuateColor());
        FontUtils.setTypeface(context, mainAccentsPaint, "Sansation-Bold.ttf");
        if (ScaleUtils.isPhone(context)) {
            mainAccentsPaint.setTextSize(fontSize
                    * ScaleUtils.scaleVertical(16, context));
        } else if (ScaleUtils.isTablet(context)) {
            mainAccentsPaint.setTextSize(fontSize
                    * ScaleUtils.scaleVertical(14, context));
        } else {
            mainAccentsPaint.setTextSize(fontSize
                    * ScaleUtils.scaleVertical(18, context));
        }
        mainAccentsPaint.setStyle(Paint.Style.FILL);
        mainAccentsPaint.setTextAlign(Paint.Align.CENTER);

        standardPaint = new Paint();
        standardPaint.setAntiAlias(true);
        standardPaint.setSubpixelText(true);
        standardPaint.setColor(widgetUnit.getStandardColor());
        standardPaint.setStyle(Paint.Style.FILL);
        FontUtils.setTypeface(context, standardPaint, "Sansation-Bold.ttf");
        if (ScaleUtils.isPhone(context)) {
            standardPaint.setTextSize(fontSize
                    * ScaleUtils.scaleVertical(15, context));
        } else if (ScaleUtils.isTablet(context)) {
            standardPaint.setTextSize(fontSize
                    * ScaleUtils.scaleVertical(13, context));
        } else {
            standardPaint.setTextSize(fontSize
                    * ScaleUtils.scaleVertical(13, context));
        }
        standardPaint.setTextAlign(Paint.Align.CENTER);

        // The date shares the standard colour but gets its own size so the timestamp can be
        // smaller than the unit names.
        datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setSubpixelText(true);
        datePaint.setColor(widgetUnit.getStandardColor());
        datePaint.setStyle(Paint.Style.FILL);
        FontUtils.setTypeface(context, datePaint, "Sansation-Bold.ttf");
        if (ScaleUtils.isPhone(context)) {
            datePaint.setTextSize(fontSize * ScaleUtils.scaleVertical(12, context));
        } else if (ScaleUtils.isTablet(context)) {
            datePaint.setTextSize(fontSize * ScaleUtils.scaleVertical(12, context));
        } else {
            datePaint.setTextSize(fontSize * ScaleUtils.scaleVertical(14, context));
        }
        datePaint.setTextAlign(Paint.Align.CENTER);

        // An entity of type "M" fills both mobile readings and one of type "W" fills both Wi-Fi
        // readings. If several share a type, the last one in the array wins, and entities of any
        // other type are ignored.
        entities = TrafficService.getEntities(context);

        int i = 0;
        for (i = 0; i < entities.length; i++) {
            if (entities[i].getType().equals("M")) {
                mobileDay = UsageUnits.toSizeUnitRounded(entities[i]
                        .getDayTraffic());
                mobileMonth = UsageUnits.toSizeUnitRounded(entities[i]
                        .getCalendarMonthTransfer());
            }
            if (entities[i].getType().equals("W")) {
                wifiDay = UsageUnits.toSizeUnitRounded(entities[i]
                        .getDayTraffic());
                wifiMonth = UsageUnits.toSizeUnitRounded(entities[i]
                        .getCalendarMonthTransfer());
            }
        }

        // The label string is truncated, not rounded, to two decimals by scaling to hundredths and
        // casting to int: "12.345" becomes 1234.5, then 1234, then 12.34. A label of zero or below
        // leaves 0.0, and a non-numeric label makes Float.parseFloat throw NumberFormatException.
        float mobileDayRound = 0.00f;
        if (mobileDay != null) {
            if (Float.parseFloat(mobileDay.label) > 0.00f)
                mobileDayRound = (int) (Float.parseFloat(mobileDay.label) * 100) / (float) 100;
        }
        float mobileMonthRound = 0.00f;
        if (mobileMonth != null) {
            if (Float.parseFloat(mobileMonth.label) > 0.00f)
                mobileMonthRound = (int) (Float.parseFloat(mobileMonth.label) * 100) / (float) 100;
        }

        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String networkType = "";
        // The header reads "CDMA" only when the phone type is CDMA, and "GSM" for every other
        // phone type, including none.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
            networkType = "CDMA";
        else
            networkType = "GSM";

        float networkTypeSize = accentuatePaint.measureText(networkType);
        float mobileDayRoundSize = mainAccentsPaint.measureText(String
                .valueOf(mobileDayRound));
        float mobileDayRoundUnitSize = standardPaint.measureText(
                mobileDay.unit.getName());

        // The integer half-width bounds the left column, and each position is the left edge of
        // content centred inside it. With width 320 and a header 40 px wide, (160-40)/2 = 60, and
        // drawText gets 60+40/2 = 80, the middle of the left half. mobileValueXPosition centres
        // the number and its unit together as one block.
        int typeXPosition = (int) (((bitmap.getWidth() / 2) - networkTypeSize) / 2);
        int mobileValueXPosition = (int) ((bitmap.getWidth() / 2 - (mobileDayRoundSize +
                mobileDayRoundUnitSize)) / 2);
        // Tablets place baselines at fixed dp offsets, while other devices use scaleVertical
        // offsets.
        if (ScaleUtils.isTablet(context)) {
            canvas.drawText(networkType, typeXPosition
                    + accentuatePaint.measureText(networkType) / 2, ScaleUtils
                    .dpToPx(19, context.getApplicationContext()),
                    accentuatePaint);
            canvas.drawText(String.valueOf(mobileDayRound), mobileValueXPosition
                            + mainAccentsPaint.measureText(String.valueOf(mobileDayRound)) / 2,
                    ScaleUtils.dpToPx(41, context.getApplicationContext()),
                    mainAccentsPaint);
            // The unit sits immediately right of the number: its centre is the block's left edge
            // plus the full number width plus half the unit width.
            canvas.drawText(mobileDay.unit.getName(), mobileValueXPosition
                            + mobileDayRoundSize
                            + standardPaint
                            .measureText(mobileDay.unit.getName()) / 2,
                    ScaleUtils.dpToPx(41, context.getApplicationContext()),
                    standardPaint);
        } else {
            canvas.drawText(networkType, typeXPosition
                    + accentuatePaint.measureText(networkType) / 2, ScaleUtils
                    .scaleVertical(25, context.getApplicationContext()),
                    accentuatePaint);
            canvas.drawText(String.valueOf(mobileDayRound), mobileValueXPosition
                            + mainAccentsPaint.measureText(String.valueOf(mobileDayRound)) / 2,
                    ScaleUtils.scaleVertical(42, context.getApplicationContext()),
                    mainAccentsPaint);
            canvas.drawText(mobileDay.unit.getName(), mobileValueXPosition
                            + mobileDayRoundSize
                            + standardPaint
                            .measureText(mobileDay.unit.getName()) / 2,
                    ScaleUtils.scaleVertical(42, context.getApplicationContext()),
                    standardPaint);
        }

        // The month row repeats the day row's block layout one row lower, with its own widths
        // because the number and unit can differ.
        float mobileMonthRoundSize = mainAccentsPaint.measureText(String
                .valueOf(mobileMonthRound));
        float mobileMonthRoundUnitSize = standardPaint
                .measureText(mobileMonth.unit.getName());
        int monthXPosition = (int) ((bitmap.getWidth() / 2 - (mobileMonthRoundSize + mobileMonthRoundUnitSize)) / 2);
        if (ScaleUtils.isTablet(context)) {
            canvas.drawText(String.valueOf(mobileMonthRound),
                    monthXPosition
                            + mainAccentsPaint.measureText(String.valueOf(mobileMonthRound)) / 2,
                    ScaleUtils.dpToPx(62, context.getApplicationContext()),
                    mainAccentsPaint);
            canvas.drawText(mobileMonth.unit.getName(), monthXPosition
                            + mobileMonthRoundSize
                            + standardPaint
                            .measureText(mobileMonth.unit.getName()) / 2,
                    ScaleUtils.dpToPx(62, context.getApplicationContext()),
                    standardPaint);
        } else {
            canvas.drawText(String.valueOf(mobileMonthRound),
                    monthXPosition
                            + mainAccentsPaint.measureText(String.valueOf(mobileMonthRound)) / 2,
                    ScaleUtils.scaleVertical(60, context.getApplicationContext()),
                    mainAccentsPaint);
            canvas.drawText(mobileMonth.unit.getName(), monthXPosition
                            + mobileMonthRoundSize
                            + standardPaint
                            .measureText(mobileMonth.unit.getName()) / 2,
                    ScaleUtils.scaleVertical(60, context.getApplicationContext()),
                    standardPaint);
        }

        // Wi-Fi readings are truncated to hundredths exactly as the mobile ones are.
        float wifiDayRound = 0.00f;
        if (wifiDay != null) {
            if (Float.parseFloat(wifiDay.label) > 0.00f)
                wifiDayRound = (int) (Float.parseFloat(wifiDay.label) * 100) / (float) 100;
        }
        float wifiMonthRound = 0.00f;
        if (wifiMonth != null) {
            if (Float.parseFloat(wifiMonth.label) > 0.00f)
                wifiMonthRound = (int) (Float.parseFloat(wifiMonth.label) * 100) / (float) 100;
        }

        float wifiTextSize = accentuatePaint.measureText("WIFI");
        float wifiDayRoundSize = mainAccentsPaint.measureText(String
                .valueOf(wifiDayRound));
        float wifiDayRoundUnitSize = standardPaint.measureText(
                wifiDay.unit.getName());

        // Right-column positions add the half-width offset, then centre within the remaining half.
        // With width 320 and "WIFI" 50 px wide, the result is 160 + (160-50)/2 = 215, and the text
        // centre is drawn at 240.
        int wifiTextXPosition = (int) ((bitmap.getWidth() / 2 + ((bitmap
                .getWidth() / 2 - wifiTextSize) / 2)));
        int wifiDayXPosition = (int) (bitmap.getWidth() / 2 + ((bitmap.getWidth() / 2 - (wifiDayRoundSize + wifiDayRoundUnitSize)) / 2));
        if (ScaleUtils.isTablet(context)) {
            canvas.drawText("WIFI", wifiTextXPosition
                    + accentuatePaint.measureText("WIFI") / 2, ScaleUtils
                    .dpToPx(19, context.getApplicationContext()),
                    accentuatePaint);
            canvas.drawText(String.valueOf(wifiDayRound), wifiDayXPosition
                            + mainAccentsPaint.measureText(String.valueOf(wifiDayRound)) / 2,
                    ScaleUtils.dpToPx(41, context.getApplicationContext()),
                    mainAccentsPaint);
            canvas.drawText(wifiDay.unit.getName(), wifiDayXPosition
                            + standardPaint.measureText(wifiDay.unit.getName())
                            / 2 + wifiDayRoundSize,
                    ScaleUtils.dpToPx(41, context.getApplicationContext()),
                    standardPaint);
        } else {
            canvas.drawText("WIFI", wifiTextXPosition
                    + accentuatePaint.measureText("WIFI") / 2, ScaleUtils
                    .scaleVertical(25, context.getApplicationContext()),
                    accentuatePaint);
            // On non-tablets the Wi-Fi rows sit at 39 and 57, a little above the mobile rows at 42
            // and 60. On tablets both columns share 41 and 62.
            canvas.drawText(String.valueOf(wifiDayRound), wifiDayXPosition
                            + mainAccentsPaint.measureText(String.valueOf(wifiDayRound)) / 2,
                    ScaleUtils.scaleVertical(39, context.getApplicationContext()),
                    mainAccentsPaint);
            canvas.drawText(wifiDay.unit.getName(), wifiDayXPosition
                            + standardPaint.measureText(wifiDay.unit.getName())
                            / 2 + wifiDayRoundSize,
                    ScaleUtils.scaleVertical(39, context.getApplicationContext()),
                    standardPaint);
        }

        float wifiMonthRoundSize = mainAccentsPaint.measureText(String
                .valueOf(wifiMonthRound));
        float wifiMonthRoundUnitSize = standardPaint
                .measureText(wifiMonth.unit.getName());

        int wifiMonthXPosition = (int) (bitmap.getWidth() / 2 + ((bitmap
                .getWidth() / 2 - (wifiMonthRoundSize + wifiMonthRoundUnitSize)) / 2));
        if (ScaleUtils.isTablet(context)) {
            canvas.drawText(String.valueOf(wifiMonthRound),
                    wifiMonthXPosition
                            + mainAccentsPaint.measureText(String.valueOf(wifiMonthRound)) / 2,
                    ScaleUtils.dpToPx(62, context.getApplicationContext()),
                    mainAccentsPaint);
            canvas.drawText(wifiMonth.unit.getName(), wifiMonthXPosition
                            + wifiMonthRoundSize
                            + standardPaint
                            .measureText(wifiMonth.unit.getName()) / 2,
                    ScaleUtils.dpToPx(62, context.getApplicationContext()),
                    standardPaint);
        } else {
            canvas.drawText(String.valueOf(wifiMonthRound),
                    wifiMonthXPosition
                            + mainAccentsPaint.measureText(String.valueOf(wifiMonthRound)) / 2,
                    ScaleUtils.scaleVertical(57, context.getApplicationContext()),
                    mainAccentsPaint);
            canvas.drawText(wifiMonth.unit.getName(), wifiMonthXPosition
                            + wifiMonthRoundSize
                            + standardPaint
                            .measureText(wifiMonth.unit.getName()) / 2,
                    ScaleUtils.scaleVertical(57, context.getApplicationContext()),
                    standardPaint);
        }

        // The pattern is the date format from FontUtils followed by 24-hour time, formatted with
        // the default locale. The timestamp records when the bitmap was built, not when it is
        // later shown.
        SimpleDateFormat df = new SimpleDateFormat(FontUtils.getDateFormat(context) + " HH:mm");
        String date = df.format(new Date());
        float dateSize = datePaint.measureText(date);
        // The timestamp is centred across the full width rather than within one column.
        int dateX = (int) (bitmap.getWidth() - dateSize) / 2;
        if (ScaleUtils.isTablet(context)) {
            canvas.drawText(date, dateX
                    + datePaint.measureText(date) / 2, ScaleUtils
                    .dpToPx(83, context.getApplicationContext()),
                    datePaint);
        } else {
            canvas.drawText(date, dateX
                    + datePaint.measureText(date) / 2, ScaleUtils
                    .scaleVertical(75, context.getApplicationContext()),
                    datePaint);
        }

        // Corners are rounded only after all drawing, so the text is laid out on the square bitmap
        // first.
        image = BitmapUtils.roundCorners(bitmap, context);
    }
}
