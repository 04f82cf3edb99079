/*
 * Renders a fixed-size widget image showing the mobile data transferred so far, the whole days
 * left until the account date, and the current date and time. The constructor stores the context
 * and style settings and draws at once, so getBitmap returns a finished image right after
 * construction. Drawing sets up four paints from the style's colors and font scale, then reads the
 * traffic entities. Each row is laid out by measuring its text pieces and centering them as one
 * group. The canvas bitmap is then replaced by a rounded-corner copy.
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

public final class ElapsedWidgetImage implements IconProvider
{
	/**
	 * Set only at the end of drawWidget, to the rounded copy; inside drawWidget a local bitmap of
	 * the same name shadows it while drawing.
	 */
	public Bitmap bitmap;
	Context context;
	private WidgetUnit widgetUnit;

	/**
	 * Both fields are static, so every instance of this class shares them; elapsedTransfer starts
	 * at 0 KB and keeps the last value read when a later draw finds no entity of type "M".
	 */
	private static IEntity[] entities = null;
	private static UnitEntry elapsedTransfer = new UnitEntry(Unit.UNIT_KB, "0");

	@Override
	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public ElapsedWidgetImage(Context context, WidgetUnit unit)
	{
		this.context = context;
		this.widgetUnit = unit;
		drawWidget();
	}

	private void drawWidget()
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Non-tablet size is 160 by 75 dp. Tablets use 190 by 90 dp, and the + 0.5f rounds to the
		// nearest pixel: density 2.0 gives 380 by 180 px.
		int width = ScreenUtils.dpToPx(160, context);
		int height = ScreenUtils.dpToPx(75, context);
		if (ScaleUtils.isTablet(context))
		{
			width = (int) (190 * metrics.density + 0.5f);
			height = (int) (90 * metrics.density + 0.5f);
		}
		// ARGB_4444 stores 4 bits per channel, so colors and alpha are quantised.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		new SharedPrefs(context);

		float fs = widgetUnit.getFontSize();
		// A negative font scale falls back to 1; zero and positive values pass through and
		// multiply every text size below.
		fs = fs < 0 ? 1 : fs;
		
		//Background
		int eColor = widgetUnit.getBackgroundColor();
    	// Transparency is read as a percentage of full alpha: 50 gives 50*255/100 = 127 with
    	// integer division, 100 gives 255, and 0 leaves the background fully transparent.
    	int transparency = widgetUnit.getTransparency();
    	if (transparency==0) 
    		canvas.drawARGB(transparency, Color.red(eColor), Color.green(eColor), Color.blue(eColor));
    	else
    		canvas.drawARGB(transparency*255/100, Color.red(eColor), Color.green(eColor), Color.blue(eColor));
    	
    	//Label
		Paint timeFont = new Paint();
		timeFont.setAntiAlias(true);
		timeFont.setSubpixelText(true);
		timeFont.setColor(widgetUnit.getAccentuateColor());
    	timeFont.setStyle(Paint.Style.FILL);
		// Each paint picks a base size by device class (phone, then tablet, then anything else)
		// and multiplies it by fs. Phone is tested first, so a device that matches both uses the
		// phone size.
		if (ScaleUtils.isPhone(context))
			timeFont.setTextSize(ScaleUtils.scaleVertical(17,context)*fs);
		else if (ScaleUtils.isTablet(context))
			timeFont.setTextSize(ScaleUtils.scaleVertical(15,context)*fs);
		else
			timeFont.setTextSize(ScaleUtils.scaleVertical(19,context)*fs);
		FontUtils.setTypeface(context, timeFont, "Sansation-Bold.ttf");
		timeFont.setTextAlign(Paint.Align.CENTER);
		
		//Value
		Paint titleFont = new Paint();
		titleFont.setAntiAlias(true);
		titleFont.setSubpixelText(true);
		titleFont.setColor(widgetUnit.getMainAccentuateColor());
		FontUtils.setTypeface(context, titleFont, "Sansation-Bold.ttf");
		if (ScaleUtils.isPhone(context))
			titleFont.setTextSize(ScaleUtils.scaleVertical(23,context)*fs);
		else if (ScaleUtils.isTablet(context))
			titleFont.setTextSize(ScaleUtils.scaleVertical(21,context)*fs);
		else
			titleFont.setTextSize(ScaleUtils.scaleVertical(26,context)*fs);
		titleFont.setStyle(Paint.Style.FILL);
		titleFont.setTextAlign(Paint.Align.CENTER);
		
		//Unit
		Paint dataFont = new Paint();
        dataFont.setAntiAlias(true);
        dataFont.setSubpixelText(true);
        dataFont.setColor(widgetUnit.getStandardColor());
    	FontUtils.setTypeface(context, dataFont, "Sansation-Bold.ttf");
        dataFont.setStyle(Paint.Style.FILL);
		if (ScaleUtils.isPhone(context))
			dataFont.setTextSize(ScaleUtils.scaleVertical(17,context)*fs);
		else if (ScaleUtils.isTablet(context))
			dataFont.setTextSize(ScaleUtils.scaleVertical(15,context)*fs);
		else
			dataFont.setTextSize(ScaleUtils.scaleVertical(19,context)*fs);
		dataFont.setTextAlign(Paint.Align.CENTER);
		
		// Used only for the timestamp row.
		Paint timeStampFont = new Paint();
		timeStampFont.setAntiAlias(true);
		timeStampFont.setSubpixelText(true);
		timeStampFont.setColor(widgetUnit.getStandardColor());
    	FontUtils.setTypeface(context, timeStampFont, "Sansation-Bold.ttf");
    	timeStampFont.setStyle(Paint.Style.FILL);
		if (ScaleUtils.isPhone(context))
			timeStampFont.setTextSize(fs*ScaleUtils.scaleVertical(14,context));
		else if (ScaleUtils.isTablet(context))
			timeStampFont.setTextSize(fs*ScaleUtils.scaleVertical(12,context));
		else 
			timeStampFont.setTextSize(fs*ScaleUtils.scaleVertical(14,context));
		timeStampFont.setTextAlign(Paint.Align.CENTER);
		
		entities = TrafficService.getEntities(context);

		// If several entities have type "M", the last one wins; if none does, elapsedTransfer
		// keeps its previous value.
		for(int i=0; i<entities.length; i++)
		{
			if(entities[i].getType().equals("M"))
				elapsedTransfer = UsageUnits.toSizeUnitRounded(entities[i].getElapsedTransfer());
		}
		//Truncate to two decimal places
		float elapsed = 0;
		// Truncates rather than rounds: a label of 12.347 becomes 1234.7, then 1234, then 12.34. A
		// zero or negative label leaves 0, and a label that is not a number makes parseFloat throw
		// NumberFormatException.
		if(elapsedTransfer != null && Float.parseFloat(elapsedTransfer.label) > 0)
		{
			elapsed = (((int)(Float.parseFloat(elapsedTransfer.label) * 100)) / 100f);
		}
		
		String elapsedLabel = context.getString(StringIds.elapsed);
		// Labels longer than nine characters are cut to nine plus a dot, which limits the width of
		// this row.
		if (elapsedLabel.length() > 9) elapsedLabel = elapsedLabel.substring(0, 9) + ".";
		float elapsedTv = timeFont.measureText(elapsedLabel);
		float elapsedMobileTv = titleFont.measureText(String.valueOf(elapsed));
		float elapsedMobileTu = dataFont.measureText(elapsedTransfer.unit.getName());
		// Centers label, value and unit as one group. The start x is half the leftover width, and
		// every paint uses CENTER alignment, so each piece is drawn at the start plus the widths
		// before it plus half its own width. With a 320 px bitmap and widths of 100, 60 and 40,
		// the start is 60 and the centers are 110, 190 and 240.
		int elapsedRect = (int) (bitmap.getWidth() - (elapsedTv + elapsedMobileTv + elapsedMobileTu))/2;
		// Tablets place the baselines in dp (26, 56 and 83 for the three rows); other devices use
		// scaleVertical (29, 52 and 70), so the days row sits between the elapsed row and the
		// timestamp.
		if (ScaleUtils.isTablet(context))
		{
		canvas.drawText(elapsedLabel ,elapsedRect + timeFont.measureText(elapsedLabel) / 2, ScaleUtils.dpToPx(26, context.getApplicationContext()), timeFont);
		canvas.drawText(String.valueOf(elapsed), elapsedRect + elapsedTv + titleFont.measureText(String.valueOf(elapsed)) / 2, ScaleUtils.dpToPx(26, context.getApplicationContext()), titleFont);
		canvas.drawText(elapsedTransfer.unit.getName(), elapsedRect + elapsedTv + elapsedMobileTv + dataFont.measureText(elapsedTransfer.unit.getName()) / 2, ScaleUtils.dpToPx(26, context.getApplicationContext()), dataFont);
		} else {
		canvas.drawText(elapsedLabel ,elapsedRect + timeFont.measureText(elapsedLabel) / 2, ScaleUtils.scaleVertical(29, context.getApplicationContext()), timeFont);
		canvas.drawText(String.valueOf(elapsed), elapsedRect + elapsedTv + titleFont.measureText(String.valueOf(elapsed)) / 2, ScaleUtils.scaleVertical(29, context.getApplicationContext()), titleFont);
		canvas.drawText(elapsedTransfer.unit.getName(), elapsedRect + elapsedTv + elapsedMobileTv + dataFont.measureText(elapsedTransfer.unit.getName()) / 2, ScaleUtils.scaleVertical(29, context.getApplicationContext()), dataFont);
		}	
		//Time Stamp
		String dateInfo = new SimpleDateFormat(FontUtils.getDateFormat(context) + " HH:mm").format(new Date());
		 // The same centering with a single piece, so the x passed to drawText lands at about half
		 // the bitmap width.
		 float adaptWidgetRect  = (int) (bitmap.getWidth() - timeStampFont.measureText(dateInfo))/2;
		 if (ScaleUtils.isTablet(context))
		 {
			 canvas.drawText(dateInfo, adaptWidgetRect + timeStampFont.measureText(dateInfo) / 2, ScaleUtils.dpToPx(83, context.getApplicationContext()), timeStampFont);
		 } else {
			 canvas.drawText(dateInfo, adaptWidgetRect + timeStampFont.measureText(dateInfo) / 2, ScaleUtils.scaleVertical(70,context.getApplicationContext()), timeStampFont);
		 }
		 	 
		//Days to reset
		Date settingsResetBillingDate =
				PreferencesHolder.getDatabase(context).getAccountDate();
		Date now = new Date();
		// Adds one day to the account date, subtracts now and divides by 86,400,000 ms. Long
		// division truncates toward zero, so Math.round receives a whole number. An account date
		// 2.5 days ahead gives 3, and one 0.5 days behind gives 0.
		int days_to_billing = Math.round(
				(settingsResetBillingDate.getTime() + (24*60*60*1000) - now.getTime()) /
					(24*60*60*1000));
		// An account date more than a day in the past gives a negative count, which is shown as 0.
		if (days_to_billing < 0) days_to_billing = 0;
		
		
		
		float daysTv = titleFont.measureText(String.valueOf(days_to_billing));
		float daysLabel = dataFont.measureText(context.getString(StringIds.notification_days));
		
		// Same group centering as the elapsed row, with two pieces: the day count in the value
		// paint and the days label in the unit paint.
		int daysRect = (int) (bitmap.getWidth() - (daysTv + daysLabel))/2;
		
		if (ScaleUtils.isTablet(context))
		{
			canvas.drawText(String.valueOf(days_to_billing),daysRect + titleFont.measureText(String.valueOf(days_to_billing)) / 2,ScaleUtils.dpToPx(56, context.getApplicationContext()),titleFont);
			canvas.drawText(context.getString(StringIds.notification_days),daysRect + daysTv + dataFont.measureText(context.getString(StringIds.notification_days)) /2,ScaleUtils.dpToPx(56, context.getApplicationContext()), dataFont);
		} else {
			canvas.drawText(String.valueOf(days_to_billing),daysRect + titleFont.measureText(String.valueOf(days_to_billing)) / 2,ScaleUtils.scaleVertical(52, context.getApplicationContext()), titleFont);
			canvas.drawText(context.getString(StringIds.notification_days),daysRect + daysTv + dataFont.measureText(context.getString(StringIds.notification_days)) /2,ScaleUtils.scaleVertical(52, context.getApplicationContext()), dataFont);
		}
	
		// Only the rounded copy is published through the field; the canvas bitmap itself is not
		// kept.
		this.bitmap = BitmapUtils.roundCorners(bitmap, context);
	}
}
