/*
 * Renders a narrow Wi-Fi usage card into a bitmap at construction. A header row holds a wireless
 * icon followed by the "WIFI " label, and below it are today's and this calendar month's Wi-Fi
 * usage, each number followed by its unit and centred across the full width. The constructor
 * stores the context and settings and calls render. render sizes the bitmap, paints the
 * background, builds the paints, reads "W" entities from TrafficService, draws the rows and stores
 * the rounded-corner result in image for getBitmap. The two readings are static and shared by all
 * instances.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.elreNia.base.Unit;
import com.elreNia.base.WidgetUnit;
import com.elreNia.interfaces.IEntity;

public final class WifiWidget implements IconProvider {
	Context			context;
	WidgetUnit		widgetUnit;
	public Bitmap	image;

    /**
     * Both start at "0" KB. Being static, they keep whatever an earlier render stored when a later
     * render finds no "W" entity.
     */
    private static UnitEntry wifiDay = new UnitEntry(Unit.UNIT_KB, "0");
    private static UnitEntry wifiMonth = new UnitEntry(Unit.UNIT_KB, "0");

    private static IEntity[] entities = null;
	
	@Override
	public final Bitmap getBitmap() {
		return image;
	}
	
	public WifiWidget(Context context, WidgetUnit unit) {
		this.context    = context;
		this.widgetUnit = unit;

		render();
	}

	private void render() {
		final Bitmap         bitmap;
		final Canvas         canvas;
		final Paint          accentuatePaint;
		final Paint          mainAccentsPaint;
		final Paint          standardPaint;
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // On phones the width is a quarter of the design width, with integer division dropping any
        // remainder (1081 becomes 270). Tablets override the size to 100 x 90 dp, rounded by
        // adding 0.5.
        int width = ScaleUtils.getDesignWidth(context);
		width /= 4;
		int height = ScaleUtils.scaleVertical(70, context);

		if (ScaleUtils.isTablet(context)) {
			width  = (int) ((100 * metrics.density) + 0.5f);
			height = (int) ((90  * metrics.density) + 0.5f);
		}

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		canvas = new Canvas(bitmap);


		float fontSize;
		fontSize = widgetUnit.getFontSize();
		if (fontSize < 0.0f) fontSize = 1.0f;

		int background = widgetUnit.getBackgroundColor();
		int alpha = widgetUnit.getTransparency();
		
		if(alpha == 0) {
			canvas.drawARGB(0, Color.red(background), Color.green(background), Color.blue(background));
		} else {
			// Transparency percentage is scaled to 0-255 in integer arithmetic: 80 gives
			// 255*80/100 = 204.
			alpha = 255*alpha/100;
			canvas.drawARGB(alpha, Color.red(background), Color.green(background), Color.blue(background));
		}
		
		accentuatePaint = new Paint();
        accentuatePaint.setAntiAlias(true);
        accentuatePaint.setSubpixelText(true);
        accentuatePaint.setColor(widgetUnit.getAccentuateColor());
        accentuatePaint.setStyle(Paint.Style.FILL);
        // A width scale of 1.0 or more picks the smaller base sizes (16, 18, 13), and anything
        // below picks the larger ones (18, 19, 15). The unit paint always uses 16. Every size is
        // then multiplied by the font scale.
        if (ScaleUtils.getWidthScale(context.getApplicationContext()) >= 1.0f) {
			accentuatePaint.setTextSize(fontSize * ScaleUtils.scaleVertical(16, context));
        } else {
            accentuatePaint.setTextSize(fontSize * ScaleUtils.scaleVertical(18, context));
        }
        FontUtils.setTypeface(context, accentuatePaint, "Sansation-Bold.ttf");
        accentuatePaint.setTextAlign(Paint.Align.CENTER);
		
		mainAccentsPaint = new Paint();
		mainAccentsPaint.setAntiAlias(true);
        mainAccentsPaint.setSubpixelText(true);
        mainAccentsPaint.setColor(widgetUnit.getMainAccentuateColor());
        FontUtils.setTypeface(context, mainAccentsPaint, "Sansation-Bold.ttf");
        if (ScaleUtils.getWidthScale(context.getApplicationContext()) >= 1.0f) {
            mainAccentsPaint.setTextSize(fontSize * ScaleUtils.scaleVertical(18, context));
        } else {
            mainAccentsPaint.setTextSize(fontSize * ScaleUtils.scaleVertical(19, context));
        }
        mainAccentsPaint.setStyle(Paint.Style.FILL);
        mainAccentsPaint.setTextAlign(Paint.Align.CENTER);

        standardPaint = new Paint();
		standardPaint.setAntiAlias(true);
        standardPaint.setSubpixelText(true);
        standardPaint.setColor(widgetUnit.getStandardColor());
        standardPaint.setStyle(Paint.Style.FILL);
		FontUtils.setTypeface(context, standardPaint, "Sansation-Bold.ttf");
        ScaleUtils.getWidthScale(context.getApplicationContext());
        standardPaint.setTextSize(fontSize * ScaleUtils.scaleVertical(16, context));
        standardPaint.setTextAlign(Paint.Align.CENTER);

        Paint datePaint2 = new Paint();
        datePaint2.setAntiAlias(true);
        datePaint2.setSubpixelText(true);
        datePaint2.setColor(widgetUnit.getStandardColor());
        datePaint2.setStyle(Paint.Style.FILL);
        FontUtils.setTypeface(context, datePaint2, "Sansation-Bold.ttf");
        if (ScaleUtils.getWidthScale(context.getApplicationContext()) >= 1.0f) {
            datePaint2.setTextSize(fontSize * ScaleUtils.scaleVertical(13, context));
        } else {
            datePaint2.setTextSize(fontSize * ScaleUtils.scaleVertical(15, context));
        }
        datePaint2.setTextAlign(Paint.Align.CENTER);

        entities = TrafficService.getEntities(context);

        int i = 0;
        // Only entities of type "W" are read, and the last such entity in the array supplies both
        // readings.
        for (i = 0; i < entities.length; i++) {
            if (entities[i].getType().equals("W")) {
                wifiDay = UsageUnits.toSizeUnitRounded(entities[i].getDayTraffic());
                wifiMonth = UsageUnits.toSizeUnitRounded(entities[i].getCalendarMonthTransfer());
            }

        }

        // The value is truncated to hundredths rather than rounded: "3.999" becomes 399.9, then
        // 399, then 3.99. Zero or negative labels stay 0.0.
        float wifiDayRound = 0.00f;
        if (wifiDay != null) {
            if (Float.parseFloat(wifiDay.label) > 0.00f)
                wifiDayRound = (int) (Float.parseFloat(wifiDay.label)*100) / (float)100;
        }
        float wifiMonthRound = 0.00f;
        if (wifiMonth != null) {
            if (Float.parseFloat(wifiMonth.label) > 0.00f)
                wifiMonthRound = (int) (Float.parseFloat(wifiMonth.label)*100) / (float)100;
        }

        // The icon is shrunk in both dimensions: on phones by the default padding, on tablets by
        // 25 dp truncated to whole pixels (37 px at density 1.5).
        Bitmap wifiImage = BitmapFactory.decodeResource(context.getResources(),
                DrawableIds.wireless);
        if(!ScaleUtils.isTablet(context)) {
            wifiImage = BitmapUtils.scaleBitmap(wifiImage,
                    wifiImage.getWidth() - ScaleUtils.getDefaultPadding(context),
                    wifiImage.getHeight() - ScaleUtils.getDefaultPadding(context));
        } else {
            wifiImage = BitmapUtils.scaleBitmap(wifiImage,
                    wifiImage.getWidth() - (int) (25 * metrics.density),
                    wifiImage.getHeight() - (int) (25 * metrics.density));
        }

        Paint wifiPaint = new Paint();

        // The trailing space in "WIFI " is included in the measurement, so the header text is
        // centred with that space counted.
        float wifiTextSize = accentuatePaint.measureText("WIFI ");
        float wifiDayRoundSize = mainAccentsPaint.measureText(String.valueOf(wifiDayRound));
        float wifiDayRoundUnitSize = standardPaint.measureText(wifiDay.unit.getName());

        // Icon, a 2 px gap and the header text are centred together as one row. With width 270,
        // icon 48 and text 60, (270-110)/2 = 80, so the icon's left edge is at 80 and the text
        // centre at 80+2+48+30 = 160.
        int totalX = (int) (bitmap.getWidth() - (wifiTextSize + wifiImage.getWidth() + 2)) / 2;

        int wifiXPosition = (int) ((bitmap.getWidth() - (wifiDayRoundSize + wifiDayRoundUnitSize)) / 2);
        // drawBitmap takes the icon's top-left corner, whereas the y values given to drawText are
        // text baselines.
        canvas.drawBitmap(wifiImage, totalX, ScaleUtils.scaleHorizontal(5, context), wifiPaint);

        canvas.drawText("WIFI ", totalX
                    + 2
                    + wifiImage.getWidth()
                    + accentuatePaint.measureText("WIFI ") / 2, ScaleUtils
                    .scaleVertical(20, context.getApplicationContext()),
                    accentuatePaint);
            // Number and unit are centred together across the full width. The unit's centre is the
            // block's left edge plus the number width plus half the unit width.
            canvas.drawText(String.valueOf(wifiDayRound),
                    wifiXPosition
                            + mainAccentsPaint.measureText(String.valueOf(wifiDayRound)) / 2,
                    ScaleUtils.scaleVertical(40, context.getApplicationContext()),
                    mainAccentsPaint);
            canvas.drawText(wifiDay.unit.getName(),
                    wifiXPosition
                            + standardPaint.measureText(wifiDay.unit.getName())
                            / 2 + wifiDayRoundSize,
                    ScaleUtils.scaleVertical(40, context.getApplicationContext()),
                    standardPaint);

        float wifiMonthRoundSize = mainAccentsPaint.measureText(String.valueOf(wifiMonthRound));
        float wifiMonthRoundUnitSize = standardPaint.measureText(wifiMonth.unit.getName());

        int wifiMonthXPosition = (int) (((bitmap.getWidth() - (wifiMonthRoundSize + wifiMonthRoundUnitSize)) / 2));
        // The month row reuses the day row's block layout at baseline 60.
        canvas.drawText(String.valueOf(wifiMonthRound),
                    wifiMonthXPosition + mainAccentsPaint.measureText(String.valueOf(wifiMonthRound)) / 2,
                    ScaleUtils.scaleVertical(60, context.getApplicationContext()),
                    mainAccentsPaint);
            canvas.drawText(wifiMonth.unit.getName(), wifiMonthXPosition
                            + wifiMonthRoundSize
                            + standardPaint
                            .measureText(wifiMonth.unit.getName()) / 2,
                    ScaleUtils.scaleVertical(60, context.getApplicationContext()),
                    standardPaint);

		// Corners are rounded only after all drawing is finished, and that copy becomes image.
		image = BitmapUtils.roundCorners(bitmap, context);
	}
}
