/*
 * Renders a widget image showing today's mobile data use, this calendar month's use, and a
 * date-and-time stamp. The constructor draws at once, and getBitmap returns the result. drawWidget
 * builds four paints from the style settings and reads both traffic figures from the entity of
 * type "W". It then draws three rows, measuring each row's pieces first and placing the
 * CENTER-aligned text at running offsets. The result is replaced by a rounded-corner copy; sizes
 * and baselines use dp values on tablets and scaled values elsewhere.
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

public final class TodayWidgetImage implements IconProvider
{
	public Bitmap bitmap;
	Context context;
	WidgetUnit widgetUnit;
	/**
	 * Both totals are static, shared by every instance, and start at 0 KB; a draw that finds no
	 * "W" entity shows whatever an earlier draw stored.
	 */
	private static UnitEntry dayTraffic = new UnitEntry(Unit.UNIT_KB, "0");
	private static UnitEntry monthTraffic = new UnitEntry(Unit.UNIT_KB, "0");
	private static IEntity[] entities = null;
	
	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
	public TodayWidgetImage(Context con, WidgetUnit w)
	{
		context=con;
		widgetUnit=w;
		drawWidget();
	}
	
	private void drawWidget()
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		// 160 by 75 dp normally, 190 by 90 dp on tablets. The + 0.5f rounds to the nearest pixel:
		// density 1.5 gives 285.5 → 285 and 135.5 → 135.
		int width = ScreenUtils.dpToPx(160, context);
		int height= ScreenUtils.dpToPx(75, context);
		if (ScaleUtils.isTablet(context))
		{
			width=(int) (190 * metrics.density + 0.5f);
			height=(int) (90  * metrics.density + 0.5f);
		}
		Bitmap bitmap = Bitmap.createBitmap(width,height , Bitmap.Config.ARGB_4444); 
		Canvas canvas = new Canvas(bitmap);

		float fs = widgetUnit.getFontSize();
		
		// A negative scale falls back to 1; the scale multiplies every text size below.
		fs=fs<0?1:fs;
		
		//Background
		int eColor = widgetUnit.getBackgroundColor();
    	// Read as a percentage of full alpha: 75 becomes 75*255/100 = 191 after integer division,
    	// and 0 leaves the background fully transparent.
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
    	// Each paint takes a base size for phone, tablet or any other device. Phone is tested
    	// first, so a device that matches both uses the phone size.
    	if (ScaleUtils.isPhone(context))
    		timeFont.setTextSize(ScaleUtils.scaleVertical(17 ,context)*fs);
    	else if (ScaleUtils.isTablet(context))
    		timeFont.setTextSize(ScaleUtils.scaleVertical(16, context)*fs);
    	else
    		timeFont.setTextSize(ScaleUtils.scaleVertical(18, context)*fs);
    	FontUtils.setTypeface(context, timeFont, "Sansation-Bold.ttf");
    	timeFont.setTextAlign(Paint.Align.CENTER);
    	
    	//Value
    	Paint titleFont = new Paint();
    	titleFont.setAntiAlias(true);
    	titleFont.setSubpixelText(true);
    	titleFont.setColor(widgetUnit.getMainAccentuateColor());
    	FontUtils.setTypeface(context, titleFont, "Sansation-Bold.ttf");
    	if (ScaleUtils.isPhone(context))
    		titleFont.setTextSize(ScaleUtils.scaleVertical(22,context)*fs);
    	else if (ScaleUtils.isTablet(context))
    		titleFont.setTextSize(ScaleUtils.scaleVertical(22,context)*fs);
    	else
    		titleFont.setTextSize(ScaleUtils.scaleVertical(25,context)*fs);
    	titleFont.setStyle(Paint.Style.FILL);
    	titleFont.setTextAlign(Paint.Align.CENTER);
    	
    	//Unit
    	 Paint dataFont = new Paint();
    	 dataFont.setAntiAlias(true);
    	 dataFont.setSubpixelText(true);
    	 dataFont.setColor(widgetUnit.getStandardColor());
    	 dataFont.setStyle(Paint.Style.FILL);
    	 FontUtils.setTypeface(context, dataFont, "Sansation-Bold.ttf");
    	 if (ScaleUtils.isPhone(context))
    		 dataFont.setTextSize(ScaleUtils.scaleVertical(17,context)*fs);
    	 else if (ScaleUtils.isTablet(context))
    		 dataFont.setTextSize(ScaleUtils.scaleVertical(17,context)*fs);
    	 else
    		 dataFont.setTextSize(ScaleUtils.scaleVertical(19,context)*fs);
    	 dataFont.setTextAlign(Paint.Align.CENTER);
    	 
    	 // Used only for the timestamp row.
    	 Paint timeStampFont = new Paint();
    	 timeStampFont.setAntiAlias(true);
    	 timeStampFont.setSubpixelText(true);
    	 timeStampFont.setColor(widgetUnit.getStandardColor());
    	 timeStampFont.setStyle(Paint.Style.FILL);
	 	FontUtils.setTypeface(context, timeStampFont, "Sansation-Bold.ttf");
    	 if (ScaleUtils.isPhone(context))
    		 timeStampFont.setTextSize(fs*ScaleUtils.scaleVertical(13,context));
    	 else if (ScaleUtils.isTablet(context))
    		 timeStampFont.setTextSize(fs*ScaleUtils.scaleVertical(12,context));
    	 else
    		 timeStampFont.setTextSize(fs*ScaleUtils.scaleVertical(14,context));
    	 timeStampFont.setTextAlign(Paint.Align.CENTER);
    	 
    	 entities = TrafficService.getEntities(context);

	 	 for(int i=0; i<entities.length; i++)
	 	 {
	 	 	 // Both totals come from the same "W" entity and are overwritten together; if several
	 	 	 // entities match, the last one wins.
	 	 	 if(entities[i].getType().equals("W"))
	 	 	 {
	 	 	 	 dayTraffic = UsageUnits.toSizeUnitRounded(entities[i].getDayTraffic());
	 	 	 	 monthTraffic = UsageUnits.toSizeUnitRounded(entities[i].getCalendarMonthTransfer());
	 	 	 }
	 	 }
	 	//Truncate to two decimal places
	 	 float dayMobile = 0;
	 	 // Each figure is truncated to two decimals: 7.896 gives 789.6, then 789, then 7.89. A
	 	 // null entry, zero or a negative value leaves 0, and a non-numeric label makes parseFloat
	 	 // throw.
	 	 if(dayTraffic != null && Float.parseFloat(dayTraffic.label) > 0)
	 	 {
	 	 	dayMobile = (((int)(Float.parseFloat(dayTraffic.label) * 100)) / 100f);
	 	 }
	 	 
	 	 float monthMobile = 0;
	 	 if(monthTraffic != null && Float.parseFloat(monthTraffic.label) > 0)
	 	 {
	 	 	monthMobile = (((int)(Float.parseFloat(monthTraffic.label) * 100)) / 100f);
	 	 }
	 	 String labelToday = context.getString(StringIds.widget_data_today);
            // Cut to nine characters plus a dot when longer, so an eleven-character label becomes
            // ten characters.
            if (labelToday.length() > 9) labelToday = labelToday.substring(0, 9) + ".";
	 	 
	 	 float todayTv = timeFont.measureText(labelToday);
	 	 float todayMobileTv = titleFont.measureText(String.valueOf(dayMobile));
	 	 float todayMobileTu = dataFont.measureText(dayTraffic.unit.getName());
	 	 // Centers label, day value and unit as one group. The start x is half the leftover width,
	 	 // and each CENTER-aligned piece is drawn at the start plus the earlier widths plus half
	 	 // its own. A 380 px bitmap with pieces of 120, 80 and 40 gives a start of 70 and centers
	 	 // at 130, 230 and 290.
	 	 int todayRect = (int) (bitmap.getWidth() - (todayTv + todayMobileTv + todayMobileTu))/2;
	 	 
	 	 // Tablets place the rows at 26, 56 and 83 dp; other devices use scaled 29, 52 and 70. The
	 	 // month row is therefore drawn between today's row and the timestamp, even though it
	 	 // comes last in the code.
	 	 if (ScaleUtils.isTablet(context))
	 	 	{
	 	 	 	 canvas.drawText(labelToday, todayRect + timeFont.measureText(labelToday) / 2, ScaleUtils.dpToPx(26, context.getApplicationContext()), timeFont);
	 	 	 	 canvas.drawText(String.valueOf(dayMobile), todayRect + todayTv + titleFont.measureText(String.valueOf(dayMobile)) / 2, ScaleUtils.dpToPx(26, context.getApplicationContext()), titleFont);
	 	 	 	 canvas.drawText(dayTraffic.unit.getName(), todayRect + todayTv + todayMobileTv + dataFont.measureText(dayTraffic.unit.getName()) / 2, ScaleUtils.dpToPx(26, context.getApplicationContext()), dataFont);
	 	 	 } 
	 	 else 
	 	 	{
	 	 	 	 canvas.drawText(labelToday, todayRect + timeFont.measureText(labelToday) / 2, ScaleUtils.scaleVertical(29, context.getApplicationContext()), timeFont);
	 	 	 	 canvas.drawText(String.valueOf(dayMobile), todayRect + todayTv + titleFont.measureText(String.valueOf(dayMobile)) / 2, ScaleUtils.scaleVertical(29, context.getApplicationContext()), titleFont);
	 	 	 	 canvas.drawText(dayTraffic.unit.getName(), todayRect + todayTv + todayMobileTv + dataFont.measureText(dayTraffic.unit.getName()) / 2, ScaleUtils.scaleVertical(29, context.getApplicationContext()), dataFont);
	 	 	 }
	 	 
	 	//Time Stamp
		 String dateInfo = new SimpleDateFormat(FontUtils.getDateFormat(context) + " HH:mm").format(new Date());
	 	 
	 	 // A single-piece group, so the text center ends at about half the bitmap width.
	 	 float adaptWidgetRect  = (int) (bitmap.getWidth() - timeStampFont.measureText(dateInfo))/2;
	 	 
	 	if (ScaleUtils.isTablet(context))
	 	{ 
	 	 	canvas.drawText(dateInfo, adaptWidgetRect + timeStampFont.measureText(dateInfo) / 2, ScaleUtils.dpToPx(83, context.getApplicationContext()), timeStampFont);
		} 
		else 
		{

			canvas.drawText(dateInfo, adaptWidgetRect + timeStampFont.measureText(dateInfo) / 2, ScaleUtils.scaleVertical(70,context.getApplicationContext()), timeStampFont);
		}
		
		// Month Mobile
		 String labelUsed = context.getString(StringIds.widget_data_used);

		 float usedTv = timeFont.measureText(labelUsed);
		 float usedSmsTv = titleFont.measureText(String.valueOf(monthMobile));
		 float usePhoneTu = dataFont.measureText(monthTraffic.unit.getName());
		 // Same group centering for the month row, using the monthly value and its own unit, which
		 // can differ from today's unit.
		 int usedRect = (int) (bitmap.getWidth() - (usedTv + usedSmsTv + usePhoneTu))/2;

		 
		 if (ScaleUtils.isTablet(context))
		 {
		 	canvas.drawText(labelUsed, usedRect + timeFont.measureText(labelUsed) / 2, ScaleUtils.dpToPx(56, context.getApplicationContext()), timeFont);
		 	canvas.drawText(String.valueOf(monthMobile), usedRect + usedTv + titleFont.measureText(String.valueOf(monthMobile)) / 2, ScaleUtils.dpToPx(56, context.getApplicationContext()), titleFont);
		 	canvas.drawText(monthTraffic.unit.getName(), usedRect + usedTv + usedSmsTv + dataFont.measureText(monthTraffic.unit.getName()) / 2, ScaleUtils.dpToPx(56, context.getApplicationContext()), dataFont);
		 } 
		 else 
		 {
			 canvas.drawText(labelUsed, usedRect + timeFont.measureText(labelUsed) / 2, ScaleUtils.scaleVertical(52, context.getApplicationContext()), timeFont);
			 canvas.drawText(String.valueOf(monthMobile), usedRect + usedTv + titleFont.measureText(String.valueOf(monthMobile)) / 2, ScaleUtils.scaleVertical(52, context.getApplicationContext()), titleFont);
			 canvas.drawText(monthTraffic.unit.getName(), usedRect + usedTv + usedSmsTv + dataFont.measureText(monthTraffic.unit.getName()) / 2, ScaleUtils.scaleVertical(52, context.getApplicationContext()), dataFont);
		 }
			
		// Only the rounded copy is published through the bitmap field.
		this.bitmap = BitmapUtils.roundCorners(bitmap, context);
	}
}
