/*
 * Draws a widget bitmap showing this accounting period's mobile traffic total, today's traffic
 * beside a phone icon, and the date the period started, over a background tinted from the widget
 * settings. The constructor stores the context and settings and calls draw at once, so getBitmap
 * only returns the finished rounded-corner image. Traffic figures come from the last entity of
 * type "M" that TrafficService returns. They live in static fields shared by every instance, so a
 * draw with no such entity shows the figures left by an earlier draw, or the initial zero
 * kilobytes.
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

import java.util.Calendar;

public final class DatedTrafficWidgetImage implements IconProvider {
	public Bitmap image;
	Context context;
	private WidgetUnit widgetUnit;
	private static IEntity[] entities = null;
	private static UnitEntry dayEntry=new UnitEntry(Unit.UNIT_KB,"0"),monthEntry=new UnitEntry(Unit.UNIT_KB,"0");

	@Override
	public final Bitmap getBitmap() {
	return image;
    }

	public DatedTrafficWidgetImage(Context context,WidgetUnit widgetUnit)
	{
		this.context=context;
		this.widgetUnit=widgetUnit;
		draw();
	}
	private void draw()
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Phones get 160 by 75 dp, and tablets recompute from density with +0.5 rounding: density
		// 2 gives 190*2+0.5 = 380.5, truncated to 380 px wide.
		int myImageWidth=ScreenUtils.dpToPx(160f,context);
		int myImageHeight=ScreenUtils.dpToPx(75f,context);
		if (ScaleUtils.isTablet(context))
		{
			myImageWidth=(int) ((190*displayMetrics.density) + 0.5f);
			myImageHeight=(int) ((90*displayMetrics.density) + 0.5f);
		}
		// ARGB_4444 keeps an alpha channel, which the partly transparent background drawn next
		// needs.
		Bitmap myImage=Bitmap.createBitmap(myImageWidth, myImageHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas=new Canvas(myImage);


		float fontSize=(float)widgetUnit.getFontSize();
		// A negative font scale falls back to 1, while zero is kept and makes every text size
		// zero.
		if (fontSize<0)
			fontSize=1;
		
		int backgroundColor=widgetUnit.getBackgroundColor();
		int transparency=widgetUnit.getTransparency();
		
		// Transparency is a percentage mapped to alpha by integer math, so 50 gives 50*255/100 =
		// 127, and 0 draws fully transparent.
		if (transparency==0)
			canvas.drawARGB(0, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
		else
			canvas.drawARGB(transparency*255/100, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));

		// Paint for the period date and year, in the accent colour and centred, so each x passed
		// to drawText is the middle of the text.
		Paint myPaint = new Paint();
		myPaint.setAntiAlias(true);
		myPaint.setSubpixelText(true); 
		myPaint.setColor(widgetUnit.getAccentuateColor());
		myPaint.setStyle(Paint.Style.FILL);
        // Base sizes differ per device class (phone, tablet, other), and each is multiplied by the
        // widget's font scale.
        if (ScaleUtils.isPhone(context)) {
        	myPaint.setTextSize(ScaleUtils.scaleVertical(16, context) * fontSize);
        } else if (ScaleUtils.isTablet(context)) {
            myPaint.setTextSize(ScaleUtils.scaleVertical(14, context) * fontSize);
        } else {
            myPaint.setTextSize(ScaleUtils.scaleVertical(17, context) * fontSize);
        }
		
		FontUtils.setTypeface(context, myPaint, "Sansation-Bold.ttf");
		myPaint.setTextAlign(Paint.Align.CENTER);
		
		// Paint for the large month total, in the main accent colour.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true); 
		paint.setColor(widgetUnit.getMainAccentuateColor());
		FontUtils.setTypeface(context, paint, "Sansation-Bold.ttf");

        if (ScaleUtils.isPhone(context)) {
        	paint.setTextSize(ScaleUtils.scaleVertical(18, context) * fontSize);
        } else if (ScaleUtils.isTablet(context)) {
            paint.setTextSize(ScaleUtils.scaleVertical(16, context) * fontSize);
        } else {
            paint.setTextSize(ScaleUtils.scaleVertical(19, context) * fontSize);
        }
	
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		
		// Paint for unit names, the "since" label and the today line, in the standard colour.
		Paint unitPaint = new Paint();
		unitPaint.setAntiAlias(true);
		unitPaint.setSubpixelText(true); 
		unitPaint.setColor(widgetUnit.getStandardColor());
		unitPaint.setStyle(Paint.Style.FILL);
		FontUtils.setTypeface(context, unitPaint, "Sansation-Bold.ttf");

        if (ScaleUtils.isPhone(context)) {
        	unitPaint.setTextSize(ScaleUtils.scaleVertical(15, context) * fontSize);
        } else if (ScaleUtils.isTablet(context)) {
            unitPaint.setTextSize(ScaleUtils.scaleVertical(13, context) * fontSize);
        } else {
            unitPaint.setTextSize(ScaleUtils.scaleVertical(17, context) * fontSize);
        }
	
		unitPaint.setTextAlign(Paint.Align.CENTER);
		

		entities = TrafficService.getEntities(context);
		for (int i = 0; i < entities.length; i++)
		{
			// The last entity typed "M" wins, and its month and day figures both come from that
			// same entity.
			if (entities[i].getType().equals("M"))
			{
			
				monthEntry=UsageUnits.toSizeUnitRounded(entities[i].getAccountPeriodMonth());
				dayEntry=UsageUnits.toSizeUnitRounded(entities[i].getDayTraffic());
			}
		}

		float todayNum = 0,monthNum = 0;
		// Truncates rather than rounds to two decimals: label "12.349" gives 1234.9, cast to 1234,
		// then 12.34. Labels that are not positive leave 0.
		if(monthEntry != null && Float.parseFloat(monthEntry.label)>0)
			monthNum =((int)(Float.parseFloat(monthEntry.label)*100) / 100f);
		if(dayEntry != null && Float.parseFloat(dayEntry.label)>0)
			todayNum =((int)(Float.parseFloat(dayEntry.label)*100) / 100f);
	
		String temMonth,tamYear,temText,temPeriod=PreferencesHolder.getDatabase(context).getPeriodDate();

		if (temPeriod.length()>0)
		{


			// The stored period has three dash-separated parts: the first is shown as the year,
			// the middle is parsed as a month number, and the last is printed before the month
			// name.
			temMonth= temPeriod.substring(temPeriod.lastIndexOf("-")+1, temPeriod.length());
			temText = temPeriod.substring(temPeriod.indexOf("-")+1, temPeriod.lastIndexOf("-"));
			tamYear = temPeriod.substring(0, temPeriod.indexOf("-"));
			
		}
		else
		{
			// With no stored period, the display falls back to day "01" of the current month and
			// year.
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			temMonth="01";
			// Calendar.MONTH is zero-based, the month names below are keyed 1..12
			temText =String.valueOf(calendar.get(Calendar.MONTH) + 1);
			tamYear = String.valueOf(calendar.get(Calendar.YEAR));
		}
		
		// Numbers 1 to 12 become localized month names, any other number stays as its digits, and
		// a non-numeric middle part throws NumberFormatException.
		switch(Integer.parseInt(temText))
		{
			case 1:
				temText=context.getString(StringIds.month_01);
				break;
			case 2:
				temText=context.getString(StringIds.month_02);
				break;
			case 3:
				temText=context.getString(StringIds.month_03);
				break;
			case 4:
				temText=context.getString(StringIds.month_04);
				break;
			case 5:
				temText=context.getString(StringIds.month_05);
				break;
			case 6:
				temText=context.getString(StringIds.month_06);
				break;
			case 7:
				temText=context.getString(StringIds.month_07);
				break;
			case 8:
				temText=context.getString(StringIds.month_08);
				break;
			case 9:
				temText=context.getString(StringIds.month_09);
				break;
			case 10:
				temText=context.getString(StringIds.month_10);
				break;
			case 11:
				temText=context.getString(StringIds.month_11);
				break;
			case 12:
				temText=context.getString(StringIds.month_12);
				break;
		}

		String date = temMonth + " " + temText;
		String info= context.getString(StringIds.m_date_period_since)+" ";

		// The +5 leaves a right margin. Centred text drawn at start + width/2 has its left edge at
		// start = imageWidth - (width + 5), so its right edge ends 5 px from the image edge.
		float dateLength=myPaint.measureText(date)+5;
		float yearLength=myPaint.measureText(tamYear)+5;
		float infoLength=unitPaint.measureText(info);

		int 開始X = (int) (myImage.getWidth() - dateLength);
		int 開始X2 = (int) (myImage.getWidth() - yearLength);
		// The "since" label is placed just before the year on the same baseline, and drawing
		// shifts its start 2 px to the right.
		int 開始X3 = (int) (myImage.getWidth() - yearLength - infoLength);
		

		if (ScaleUtils.isTablet(context))
		{
			canvas.drawText(date,開始X + myPaint.measureText(date)/2,ScaleUtils.scaleVertical(57,context.getApplicationContext()), myPaint);
			canvas.drawText(info,開始X3+2 + unitPaint.measureText(info)/2,ScaleUtils.scaleVertical(40,context.getApplicationContext()), unitPaint);
			canvas.drawText(tamYear,開始X2 + myPaint.measureText(tamYear)/2,ScaleUtils.scaleVertical(40,context.getApplicationContext()), myPaint);
		}
		else
		{
			canvas.drawText(date,開始X + myPaint.measureText(date)/2, ScaleUtils.scaleVertical(62, context.getApplicationContext()), myPaint);
			canvas.drawText(info,開始X3+2 + unitPaint.measureText(info)/2, ScaleUtils.scaleVertical(47, context.getApplicationContext()), unitPaint);
			canvas.drawText(tamYear,開始X2 + myPaint.measureText(tamYear)/2, ScaleUtils.scaleVertical(47, context.getApplicationContext()), myPaint);
		}

		Bitmap phone=BitmapFactory.decodeResource(context.getResources(), DrawableIds.mobile2);
		
		// The icon shrinks on both axes, by the default padding on non-tablets and by 25 dp on
		// tablets.
		if (!ScaleUtils.isTablet(context))
			phone=BitmapUtils.scaleBitmap(phone, phone.getWidth()-ScaleUtils.getDefaultPadding(context),phone.getHeight()-ScaleUtils.getDefaultPadding(context));
		else
			phone=BitmapUtils.scaleBitmap(phone, phone.getWidth()-(int)(25*displayMetrics.density),phone.getHeight()-(int)(25*displayMetrics.density));

		Paint temPaint = new Paint();
		
		float monthLength=paint.measureText(String.valueOf(monthNum));
		// The icon and month total start at a fifth of the gap between half the image width and
		// the total's width, so width 320 and total width 60 give (160 - 60)/5 = 20.
		int startX = (int)((myImage.getWidth()/2-monthLength)/5);
		canvas.drawBitmap(phone, startX, ScaleUtils.scaleHorizontal(10,context), temPaint);
		
		// The line combines the today label, the truncated number and the day unit's name,
		// separated by spaces.
		String todayString=context.getString(StringIds.today)+" "+todayNum+" "+dayEntry.unit.getName();
		if (ScaleUtils.isTablet(context))
		{
			// The month number's left edge sits at startX and its unit name starts right after it,
			// both on the same baseline as the year row.
			canvas.drawText(String.valueOf(monthNum),startX + paint.measureText(String.valueOf(monthNum))/2,ScaleUtils.scaleVertical(40,context.getApplicationContext()), paint);
			canvas.drawText(monthEntry.unit.getName(),startX +monthLength + unitPaint.measureText(monthEntry.unit.getName())/2,ScaleUtils.scaleVertical(40,context.getApplicationContext()), unitPaint);

			// The today line begins 2 px past the icon's width measured from startX, near the top
			// at baseline 20 on tablets or 27 elsewhere.
			canvas.drawText(todayString,phone.getWidth()+startX+2 + unitPaint.measureText(todayString)/2,ScaleUtils.scaleVertical(20,context.getApplicationContext()), unitPaint);
		}
		else
		{
			canvas.drawText(String.valueOf(monthNum),startX + paint.measureText(String.valueOf(monthNum))/2, ScaleUtils.scaleVertical(47, context.getApplicationContext()), paint);
			canvas.drawText(monthEntry.unit.getName(),startX +monthLength + unitPaint.measureText(monthEntry.unit.getName())/2, ScaleUtils.scaleVertical(47, context.getApplicationContext()), unitPaint);

			canvas.drawText(todayString,phone.getWidth()+startX+2 + unitPaint.measureText(todayString)/2,ScaleUtils.scaleVertical(27,context.getApplicationContext()), unitPaint);
		}
		
		image=BitmapUtils.roundCorners(myImage,context);
	}
}
