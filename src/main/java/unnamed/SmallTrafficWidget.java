/*
 * Renders a compact traffic widget image once, during construction. drawWidget sizes the bitmap,
 * paints the background, and sets up paints whose sizes depend on the width scale. It then loads
 * day and month values from entities of type "M" and draws a top line pairing a shrunken mobile
 * icon with the phone type, followed by today's and this month's values as number-plus-unit rows.
 * The image, with rounded corners, is kept in the public bitmap field for getBitmap. The day,
 * month and entity fields are static and so shared by all instances.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.elreNia.base.Unit;
import com.elreNia.base.WidgetUnit;
import com.elreNia.interfaces.IEntity;

/**
 * This class must provide a Bitmap which is a traffic icon
 *
 */
public final class SmallTrafficWidget implements IconProvider {

    public Bitmap bitmap;

    // class reference
    Context context;
    WidgetUnit widgetUnit;

    /**
     * Shared by every instance. When no entity of type "M" is found, the previous draw's value or
     * the initial 0 KB stays in use.
     */
    private static UnitEntry dayValue = new UnitEntry(Unit.UNIT_KB,"0");
    private static UnitEntry monthValue = new UnitEntry(Unit.UNIT_KB, "0");
    private static IEntity[] entities = null;


    @Override
    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * The image is drawn here, so the bitmap reflects only the settings and traffic data present
     * at construction time.
     */
    public SmallTrafficWidget(Context context, final WidgetUnit widgetUnit) {
        this.context = context;
        this.widgetUnit = widgetUnit;

        drawWidget();
    }


    /**
     * creates the base bitmap (canvas)
     * and add the text onto it
     * menggambar layout widget
     * mengambil data traffic
     */
    private void drawWidget() {

        int horizontalSize;
        int verticalSize;
        DisplayMetrics dm = context.getResources().getDisplayMetrics(); // mendapatkan nilai dpi
        // Width is a quarter of the design width and height is scaleVertical(70). Tablets instead
        // get 100x90 dp, e.g. 200x180 px at density 2.0.
        horizontalSize =ScaleUtils.getDesignWidth(context) / 4;

        verticalSize = ScaleUtils.scaleVertical(70, context);

        if(ScaleUtils.isTablet(context)){
            horizontalSize = (int) (100 * dm.density + 0.5f);
            verticalSize = (int) (90 * dm.density + 0.5f);
        }


        // the base canvas (bitmap)
        Bitmap img = Bitmap.createBitmap(
                horizontalSize,
                verticalSize,
                Bitmap.Config.ARGB_4444); // 2 bytes per pixel

        // pengaturan widget
        // formatting settings
        float textSize = widgetUnit.getFontSize();
        // Only negative factors are clamped to 1; zero is kept.
        if (textSize < 0) {
            textSize = 1;
        }

        // prepare Canvas
        // persiapan canvas
        Canvas canvas = new Canvas(img);

        // prepare widget background
        // menyiapkan background pada widget
        int widgetBackground = widgetUnit.getBackgroundColor();
        int widgetTransparency = widgetUnit.getTransparency();

        if(widgetTransparency == 0){
            canvas.drawARGB(0, Color.red(widgetBackground), Color.green(widgetBackground), Color.blue(widgetBackground));
        }else{
            // Integer percentage to alpha, e.g. 40 gives 255 * 40 / 100 = 102.
            int alpha = 255 * widgetTransparency / 100; // the opacity value. Android only uses 1 byte for this.
            // next are the RGBs.
            canvas.drawARGB(alpha, Color.red(widgetBackground), Color.green(widgetBackground), Color.blue(widgetBackground));
        }

        // provide Paint
        // konfigurasi Paint 1
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setColor(widgetUnit.getAccentuateColor());
        paint.setStyle(Paint.Style.FILL);
        // Sizes here depend on whether the width scale is at least 1, not on phone or tablet
        // class: at 1 or more the label uses base 16, below it 18.
        if(ScaleUtils.getWidthScale(context.getApplicationContext()) >= 1){
            paint.setTextSize(textSize * ScaleUtils.scaleVertical(16, context));
        }else{
            paint.setTextSize(textSize * ScaleUtils.scaleVertical(18, context));

        }
        FontUtils.setTypeface(context, paint, "Sansation-Bold.ttf");
        paint.setTextAlign(Paint.Align.CENTER);

        // konfigurasi Paint 2
        Paint paint_2 = new Paint();
        paint_2.setAntiAlias(true);
        paint_2.setSubpixelText(true);
        paint_2.setColor(widgetUnit.getMainAccentuateColor());
        FontUtils.setTypeface(context, paint_2, "Sansation-Bold.ttf");
        if(ScaleUtils.getWidthScale(context.getApplicationContext()) >= 1){
            paint_2.setTextSize(textSize * ScaleUtils.scaleVertical(18, context));
        }else{
            paint_2.setTextSize(textSize * ScaleUtils.scaleVertical(19, context));
        }
        paint_2.setStyle(Paint.Style.FILL);
        paint_2.setTextAlign(Paint.Align.CENTER);

        // konfigurasi Paint 3
        Paint paint_3 = new Paint();
        paint_3.setAntiAlias(true);
        paint_3.setSubpixelText(true);
        paint_3.setColor(widgetUnit.getStandardColor());
        paint_3.setStyle(Paint.Style.FILL);
        FontUtils.setTypeface(context, paint_3, "Sansation-Bold.ttf");
        if(ScaleUtils.getWidthScale(context.getApplicationContext()) >= 1){

            paint_3.setTextSize(textSize * ScaleUtils.scaleVertical(16, context));
        }else{
            paint_3.setTextSize(textSize * ScaleUtils.scaleVertical(16, context));
        }
        paint_3.setTextAlign(Paint.Align.CENTER);


        // konfigurasi Paint 4
        Paint paint_4 = new Paint();
        paint_4.setAntiAlias(true);
        paint_4.setSubpixelText(true);
        paint_4.setColor(widgetUnit.getStandardColor());
        paint_4.setStyle(Paint.Style.FILL);
        FontUtils.setTypeface(context, paint_4, "Sansation-Bold.ttf");
        if(ScaleUtils.getWidthScale(context.getApplicationContext()) >= 1){
            paint_4.setTextSize(textSize * ScaleUtils.scaleVertical(13, context));
        }else{
            paint_4.setTextSize(textSize * ScaleUtils.scaleVertical(15, context));
        }
        paint_4.setTextAlign(Paint.Align.CENTER);

        // mengambil data entity
        entities = TrafficService.getEntities(context);

        // The last entity of type "M" wins, and the array must be non-null for its length to be
        // read.
        for (int i = 0; i < entities.length; i++) {

            if (entities[i].getType().equals("M")) {
                dayValue = UsageUnits.toSizeUnitRounded(entities[i].getDayTraffic());
                monthValue = UsageUnits.toSizeUnitRounded(entities[i].getCalendarMonthTransfer());

            }

        }

        float todayVal = 0;
        float eachVal = 0;

        // memasukkan nilai dari dayValue
        if (dayValue != null && (Float.parseFloat(dayValue.label) > 0)) {

            // Truncates to two decimals: 3.999 becomes 399.9, is cut to 399, then becomes 3.99.
            // Non-positive labels leave 0.
            todayVal = (int) (Float.parseFloat(dayValue.label) * 100);
            todayVal = todayVal / ((float) 100);
        }
        // memasukkan nilai dari monthValue
        if (monthValue != null && (Float.parseFloat(monthValue.label) > 0)) {

            eachVal = (int) (Float.parseFloat(monthValue.label) * 100);
            eachVal = eachVal / ((float) 100);
        }

        // definisi bitmap2 dari drawable mobile2
        Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(),
                DrawableIds.mobile2);

        Bitmap bitmap3;

        // The icon shrinks by the same amount in both dimensions: by the default padding on
        // non-tablets, and by 25 dp truncated to pixels on tablets. For example, a 96x96 px icon
        // at density 2.0 loses 50 px and becomes 46x46.
        if(!ScaleUtils.isTablet(context)){
            bitmap3 = BitmapUtils.scaleBitmap(
                    bitmap2,
                    bitmap2.getWidth()-ScaleUtils.getDefaultPadding(context),
                    bitmap2.getHeight() - ScaleUtils.getDefaultPadding(context));
        }else{
            bitmap3 = BitmapUtils.scaleBitmap(
                    bitmap2,
                    bitmap2.getWidth()- (int) (25 * dm.density),
                    bitmap2.getHeight()- (int) (25 * dm.density));
        }

        // Default Paint, used only to draw the icon bitmap.
        Paint linePaint = new Paint();

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any phone type other than CDMA, including none, is shown as GSM.
        String type = "GSM";
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {

                type = "CDMA";
            }
        }
        float lenGsm = paint.measureText(type);
        float lenMb = paint_2.measureText(String.valueOf(todayVal));
        float lenKb = paint_3.measureText(dayValue.unit.getName());

        // The icon, a 2 px gap and the type text are centred as one group. For example, width 200,
        // icon 46 and text 40 give start (200 - 88) / 2 = 56. The value rows are centred
        // separately through startText.
        int start = (int) ((img.getWidth() - (lenGsm + bitmap3.getWidth() + 2)) / 2);
        int startText = (int) ((img.getWidth() - (lenKb + lenMb)) / 2);

        // The icon's top edge sits at scaleHorizontal(5), while the texts use baselines at
        // scaleVertical 20, 40 and 60 for the type, today and month rows.
        canvas.drawBitmap(bitmap3, start, ScaleUtils.scaleHorizontal(5, context), linePaint);
        // The type text centre is start plus icon width plus gap plus half its width: 56 + 46 + 2
        // + 20 = 124 in the example above.
        canvas.drawText(type, start + bitmap3.getWidth() + 2
                + paint.measureText(type) / 2, ScaleUtils.scaleVertical(20, context.getApplicationContext()), paint);
        canvas.drawText(
                String.valueOf(todayVal),
                startText + (paint_2.measureText(String.valueOf(todayVal)) / 2),
                ScaleUtils.scaleVertical(40, context.getApplicationContext()),

                paint_2);
        canvas.drawText(
                dayValue.unit.getName(),
                startText + paint_3.measureText(dayValue.unit.getName()) / 2
                + lenMb, ScaleUtils.scaleVertical(40, context.getApplicationContext()), paint_3);

        // The month row is re-centred with its own number and unit widths, since these can differ
        // from the today row.
        lenMb = paint_2.measureText(String.valueOf(eachVal));
        lenKb = paint_3.measureText(monthValue.unit.getName());
        startText = (int) ((img.getWidth() - (lenKb + lenMb)) / 2);
        canvas.drawText(String.valueOf(eachVal), startText
                + (paint_2.measureText(String.valueOf(eachVal)) / 2), ScaleUtils.scaleVertical(60, context.getApplicationContext()),
                paint_2);
        canvas.drawText(monthValue.unit.getName(),
                startText + paint_3.measureText(monthValue.unit.getName())
                        / 2 + lenMb, ScaleUtils.scaleVertical(60, context.getApplicationContext()), paint_3);

        bitmap = BitmapUtils.roundCorners(img, context);
    }


}
