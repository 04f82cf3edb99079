/*
 * Draws a compact widget bitmap with a phone icon and radio type label on top, today's mobile
 * traffic below it, and the accounting month's total at the bottom, each row centred horizontally.
 * The constructor stores the context and settings and draws at once, and getBitmap returns the
 * rounded-corner result. Figures come from the last entity of type "M" from TrafficService. They
 * are kept in static fields shared by all instances, so a draw without such an entity repeats
 * earlier figures or the initial zero kilobytes.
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

public final class TrafficWidgetImage implements IconProvider{
	public Bitmap image;
	
	Context context;
	WidgetUnit widgetUnit;
	private static UnitEntry dayEntry=new UnitEntry(Unit.UNIT_KB,"0"),monthEntry=new UnitEntry(Unit.UNIT_KB,"0");
	private static IEntity[] entities = null;
	@Override
	public final Bitmap getBitmap() {
		return this.image;
	}

	public TrafficWidgetImage(Context context,WidgetUnit widgetUnit)
    {
		this.context=context;
		this.widgetUnit=widgetUnit;
        draw();
    }
	private void draw()
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Phones take a quarter of the design width and a scaled 70 px height, while tablets use
		// 100 by 90 dp with +0.5 rounding.
		int myImageWidth=ScaleUtils.getDesignWidth(context)/4;
		int myImageHeight=ScaleUtils.scaleVertical(70,context);
		if (ScaleUtils.isTablet(context))
		{
			myImageWidth=(int) ((100*displayMetrics.density) + 0.5f);
			myImageHeight=(int) ((90*displayMetrics.density) + 0.5f);
		}
		Bitmap myImage=Bitmap.createBitmap(myImageWidth, myImageHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas=new Canvas(myImage);

		float fontSize=(float)widgetUnit.getFontSize();
		// A negative font scale falls back to 1.
		if (fontSize<0)
			fontSize=1;
		
		int backgroundColor=widgetUnit.getBackgroundColor();
		int transparency=widgetUnit.getTransparency();
		
		// The transparency percentage becomes alpha through integer math, so 40 gives 40*255/100 =
		// 102.
		if (transparency==0)
			canvas.drawARGB(0, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
		else
			canvas.drawARGB(transparency*255/100, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));

		Paint myPaint = new Paint();
		myPaint.setAntiAlias(true);
		myPaint.setSubpixelText(true); 
		myPaint.setColor(widgetUnit.getAccentuateColor());
		myPaint.setStyle(Paint.Style.FILL);
		// A width scale of at least 1 selects the smaller base size, 16 rather than 18, before the
		// font scale is applied.
		if (ScaleUtils.getWidthScale(context.getApplicationContext()) >=1)
			myPaint.setTextSize(ScaleUtils.scaleVertical(16, context)*fontSize);
		else
			myPaint.setTextSize(ScaleUtils.scaleVertical(18, context)*fontSize);	
		FontUtils.setTypeface(context, myPaint, "Sansation-Bold.ttf");
		myPaint.setTextAlign(Paint.Align.CENTER);
		
		// Paint for the day and month numbers, in the main accent colour.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true); 
		paint.setColor(widgetUnit.getMainAccentuateColor());
		FontUtils.setTypeface(context, paint, "Sansation-Bold.ttf");
		if (ScaleUtils.getWidthScale(context.getApplicationContext()) >=1)
			paint.setTextSize(ScaleUtils.scaleVertical(18, context)*fontSize);
		else
			paint.setTextSize(ScaleUtils.scaleVertical(19, context)*fontSize);	
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);

		// Unit names always use base size 16 times the font scale.
		Paint unitPaint = new Paint();
		unitPaint.setAntiAlias(true);
		unitPaint.setSubpixelText(true); 
		unitPaint.setColor(widgetUnit.getStandardColor());
		unitPaint.setStyle(Paint.Style.FILL);
		FontUtils.setTypeface(context, unitPaint, "Sansation-Bold.ttf");
		ScaleUtils.getWidthScale(context.getApplicationContext());
		unitPaint.setTextSize(ScaleUtils.scaleVertical(16, context)*fontSize);
		unitPaint.setTextAlign(Paint.Align.CENTER);


		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true); 
		textPaint.setColor(widgetUnit.getStandardColor());
		textPaint.setStyle(Paint.Style.FILL);
		FontUtils.setTypeface(context, textPaint, "Sansation-Bold.ttf");
		if (ScaleUtils.getWidthScale(context.getApplicationContext()) >=1)
			textPaint.setTextSize(ScaleUtils.scaleVertical(13, context)*fontSize);
		else
			textPaint.setTextSize(ScaleUtils.scaleVertical(15, context)*fontSize);
		textPaint.setTextAlign(Paint.Align.CENTER);

		entities = TrafficService.getEntities(context);
		for (int i = 0; i < entities.length; i++)
		{
			// The last "M" entity wins, and the day and month figures both come from it.
			if (entities[i].getType().equals("M"))
			{
				dayEntry=UsageUnits.toSizeUnitRounded(entities[i].getDayTraffic());
				monthEntry=UsageUnits.toSizeUnitRounded(entities[i].getAccountPeriodMonth());

			}
		}
		float todayN = 0,monthN = 0;
		// Truncates to two decimals: label "3.456" gives 345.6, cast to 345, then 3.45. Labels
		// that are not positive leave 0.
		if(dayEntry != null && Float.parseFloat(dayEntry.label)>0)
			todayN =((int)(Float.parseFloat(dayEntry.label)*100) / 100f);
		if(monthEntry != null && Float.parseFloat(monthEntry.label)>0)
			monthN =((int)(Float.parseFloat(monthEntry.label)*100) / 100f);


		// The icon shrinks by the default padding on non-tablets and by 25 dp on tablets.
		Bitmap phone=BitmapFactory.decodeResource(context.getResources(), DrawableIds.mobile2);
		if (!ScaleUtils.isTablet(context))
			phone=BitmapUtils.scaleBitmap(phone, phone.getWidth()-ScaleUtils.getDefaultPadding(context),phone.getHeight()-ScaleUtils.getDefaultPadding(context));
		else
			phone=BitmapUtils.scaleBitmap(phone, phone.getWidth()-(int)(25*displayMetrics.density),phone.getHeight()-(int)(25*displayMetrics.density));
		
		Paint temPaint = new Paint();
		

		
		String type;
					
        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);            
        // Labels the icon "CDMA" only for CDMA phones, and every other phone type, including none,
        // shows "GSM".
        if (mTelephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) 
        {
        	if (mTelephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) 
        	{
        		type="CDMA";
            } else {
                type="GSM";
            }

        }
        else
        	type="GSM";

		float typeLength=myPaint.measureText(type);
		float todayNumLength=paint.measureText(String.valueOf(todayN));
		float todayStringLength=unitPaint.measureText(dayEntry.unit.getName());
		float 開始X,開始X2;

		// The icon, a 2 px gap and the type label are centred as one block, so width 200, label 40
		// and icon 48 give (200 - 90)/2 = 55.
		開始X=(int)((myImage.getWidth() - (typeLength+phone.getWidth()+2))/2f);
		開始X2=(int)((myImage.getWidth() - (todayNumLength+todayStringLength))/2f);

		canvas.drawBitmap(phone, 開始X, ScaleUtils.scaleHorizontal(5,context), temPaint);
		// The label's left edge lands 2 px past the icon's right edge, because the centred text's
		// middle is offset by half its width plus the icon width.
		float showX=開始X+2 + myPaint.measureText(type)/2;
		canvas.drawText(type,showX + phone.getWidth(), ScaleUtils.scaleVertical(20, context.getApplicationContext()),myPaint);

		// Number and unit name are centred as a pair, with the unit starting where the number
		// ends, on baseline 40. The month pair below repeats this on baseline 60.
		showX=開始X2 + paint.measureText(String.valueOf(todayN))/2;
		canvas.drawText(String.valueOf(todayN),showX, ScaleUtils.scaleVertical(40, context.getApplicationContext()), paint);
		showX=開始X2 + paint.measureText(String.valueOf(todayN)) +unitPaint.measureText(dayEntry.unit.getName())/2;
		canvas.drawText(dayEntry.unit.getName(),showX, ScaleUtils.scaleVertical(40, context.getApplicationContext()), unitPaint);

		float monthNumLength=paint.measureText(String.valueOf(monthN));
		float monthStringLength=unitPaint.measureText(monthEntry.unit.getName());
		showX=(int)((myImage.getWidth() - (monthNumLength+monthStringLength))/2f) + paint.measureText(String.valueOf(monthN))/2;
		canvas.drawText(String.valueOf(monthN),showX, ScaleUtils.scaleVertical(60, context.getApplicationContext()), paint);
		showX=(int)((myImage.getWidth() - (monthNumLength+monthStringLength))/2f) + paint.measureText(String.valueOf(monthN)) +unitPaint.measureText(monthEntry.unit.getName())/2;
		canvas.drawText(monthEntry.unit.getName(),showX, ScaleUtils.scaleVertical(60, context.getApplicationContext()), unitPaint);


		
		image=BitmapUtils.roundCorners(myImage,context);
	}
}
