/*
 * Renders a small widget tile showing a mobile icon beside the text "GSM", the mobile data
 * transferred so far with its unit, and the whole days left until the account date. As in the
 * other widget images, the constructor draws at once and getBitmap returns the rounded-corner
 * result. Text sizes here depend on whether the width scale is at least 1 rather than on device
 * class. Row positions use the same scaled offsets on every device; on tablets only the bitmap and
 * icon sizes change.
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

import java.util.Date;

public final class GsmWidgetImage implements IconProvider
{
	public Bitmap bitmap;
	Context context;
	WidgetUnit widgetUnit;
	/**
	 * Static and shared across instances: it starts at 0 KB, and when a draw finds no entity of
	 * type "M" the value from an earlier draw is shown.
	 */
	private static UnitEntry elapsedTransfer = new UnitEntry(Unit.UNIT_KB, "0");
	private static IEntity[] entities = null;
	
	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
	public GsmWidgetImage(Context con, WidgetUnit w)
	{
		context=con;
		widgetUnit=w;
		drawWidget();
	}
	
	private void drawWidget()
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		// The non-tablet width is a quarter of the design width and the height a scaled 70.
		// Tablets use 100 by 90 dp with + 0.5f rounding, for example 200 by 180 px at density 2.0.
		int width = ScaleUtils.getDesignWidth(context)/4;
		int height=ScaleUtils.scaleVertical(70, context);
		if(ScaleUtils.isTablet(context))
		{
			width=(int) (100 * metrics.density + 0.5f);
			height=(int) (90  * metrics.density + 0.5f);
		}
		Bitmap bitmap = Bitmap.createBitmap(width,height , Bitmap.Config.ARGB_4444); 
		Canvas canvas = new Canvas(bitmap);

		float fs = widgetUnit.getFontSize();
		
		// A negative font scale becomes 1; other values multiply every text size.
		fs=fs<0?1:fs;
		
		//Background
		int eColor = widgetUnit.getBackgroundColor();
    	int transparency = widgetUnit.getTransparency();
    	// Transparency is a percentage of alpha: 40 maps to 40*255/100 = 102, and 0 leaves the
    	// tile fully transparent.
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
    	// A width scale of at least 1 picks the smaller base size (16 instead of 18 for this
    	// paint).
    	if (ScaleUtils.getWidthScale(context.getApplicationContext())>=1) 
	    	timeFont.setTextSize(ScaleUtils.scaleVertical(16,context)*fs);
	    else
	    	timeFont.setTextSize(ScaleUtils.scaleVertical(18,context)*fs);
    	FontUtils.setTypeface(context, timeFont, "Sansation-Bold.ttf");
    	timeFont.setTextAlign(Paint.Align.CENTER);
    	
    	//Value
    	Paint titleFont = new Paint();
    	titleFont.setAntiAlias(true);
    	titleFont.setSubpixelText(true);
    	titleFont.setColor(widgetUnit.getMainAccentuateColor());
    	FontUtils.setTypeface(context, titleFont, "Sansation-Bold.ttf");
    	if (ScaleUtils.getWidthScale(context.getApplicationContext())>=1)
	    	titleFont.setTextSize(ScaleUtils.scaleVertical(18,context)*fs);
	    else
	    	titleFont.setTextSize(ScaleUtils.scaleVertical(19,context)*fs);
    	titleFont.setStyle(Paint.Style.FILL);
    	titleFont.setTextAlign(Paint.Align.CENTER);
    	
    	//Unit
    	 Paint dataFont = new Paint();
    	 dataFont.setAntiAlias(true);
    	 dataFont.setSubpixelText(true);
    	 dataFont.setColor(widgetUnit.getStandardColor());
    	 dataFont.setStyle(Paint.Style.FILL);
    	 FontUtils.setTypeface(context, dataFont, "Sansation-Bold.ttf");
    	 if (ScaleUtils.getWidthScale(context.getApplicationContext())>=1)
     	dataFont.setTextSize(ScaleUtils.scaleVertical(16,context)*fs);
     else
     	dataFont.setTextSize(ScaleUtils.scaleVertical(16,context)*fs);
    	 dataFont.setTextAlign(Paint.Align.CENTER);
    	 
    	 Paint timeStampFont = new Paint();
    	 timeStampFont.setAntiAlias(true);
    	 timeStampFont.setSubpixelText(true);
    	 timeStampFont.setColor(widgetUnit.getStandardColor());
    	 timeStampFont.setStyle(Paint.Style.FILL);
    	 FontUtils.setTypeface(context, timeStampFont, "Sansation-Bold.ttf");
		 if (ScaleUtils.getWidthScale(context.getApplicationContext())>=1)
	     	timeStampFont.setTextSize(fs*ScaleUtils.scaleVertical(13,context));
	     else
	     	timeStampFont.setTextSize(fs*ScaleUtils.scaleVertical(15,context));
    	 timeStampFont.setTextAlign(Paint.Align.CENTER);
    	 
    	 
    	 entities = TrafficService.getEntities(context);

    	 // The last "M" entity in the array sets the value.
    	 for(int i=0; i<entities.length; i++)
    	 {
    	 	 if(entities[i].getType().equals("M"))
    	 	 	 elapsedTransfer = UsageUnits.toSizeUnitRounded(entities[i].getElapsedTransfer());
    	 }
    	//Truncate to two decimal places
    	 float elapsed = 0;
    	 if(elapsedTransfer != null && Float.parseFloat(elapsedTransfer.label) > 0)
    	 {
    	 	 // Truncated to two decimals, not rounded: 3.999 becomes 399.9, then 399, then 3.99.
    	 	 elapsed = (((int)(Float.parseFloat(elapsedTransfer.label) * 100)) / 100f);
    	 }
    	 
    	 // The icon is shrunk in both dimensions before layout, by the default padding on
    	 // non-tablets and by 25 dp on tablets. Its resulting width decides where "GSM" starts.
    	 Bitmap b = BitmapFactory.decodeResource(context.getResources(), DrawableIds.mobile2);
    	 if(!ScaleUtils.isTablet(context))
	    	 b = BitmapUtils.scaleBitmap(b, b.getWidth()-ScaleUtils.getDefaultPadding(context),b.getHeight()-ScaleUtils.getDefaultPadding(context));	    		 
    	 else
	    	 b = BitmapUtils.scaleBitmap(b, b.getWidth()-(int) (25 * metrics.density), b.getHeight()-(int) (25 * metrics.density));
    	 
	    	 
	    	 Paint paint = new Paint();
	    	 
		 	 float gsmTv = timeFont.measureText("GSM");
		 	 float mobileDayTv = titleFont.measureText(String.valueOf(elapsed));
		 	 float mobileMonthTu = dataFont.measureText(elapsedTransfer.unit.getName());
		 	 // The icon, a 2 px gap and "GSM" are centered as one group. Because the paint is
		 	 // CENTER aligned, "GSM" is drawn at imageX plus 2 plus the icon width plus half its
		 	 // own width. With a 200 px tile, a 40 px icon and 50 px of text, imageX is 54 and the
		 	 // text center is 121.
		 	 int imageX = (int) ((float)(bitmap.getWidth() - (gsmTv + b.getWidth() + 2)) / 2);
		 	// Value and unit form a second centered group below, on a baseline at a scaled 40.
		 	int textX = (int) ((bitmap.getWidth() - (mobileMonthTu + mobileDayTv)) / 2.0F);
		 	 // The icon's top edge is placed at a horizontally scaled 5.
		 	 canvas.drawBitmap(b, imageX, ScaleUtils.scaleHorizontal(5, context), paint);
		 	 canvas.drawText("GSM", imageX + 2 + b.getWidth() + timeFont.measureText("GSM") / 2, ScaleUtils.scaleVertical(20, context.getApplicationContext()), timeFont);
		 	 
		 	 canvas.drawText(String.valueOf(elapsed), textX + titleFont.measureText(String.valueOf(elapsed)) / 2, ScaleUtils.scaleVertical(40, context.getApplicationContext()), titleFont);
		 	 canvas.drawText(elapsedTransfer.unit.getName(), textX + mobileDayTv + dataFont.measureText(elapsedTransfer.unit.getName()) / 2, ScaleUtils.scaleVertical(40, context.getApplicationContext()), dataFont);
    	 
    	//Days to reset
 		Date settingsResetBillingDate =
 				PreferencesHolder.getDatabase(context).getAccountDate();
 		Date now = new Date();
 		// Counts whole days from now to one day after the account date, truncated by long division
 		// and clamped at 0; an account date 1.2 days ahead gives 2.
 		int days_to_billing = Math.round(
 				(settingsResetBillingDate.getTime() + (24*60*60*1000) - now.getTime()) /
 					(24*60*60*1000));
 		if (days_to_billing < 0) days_to_billing = 0;
 		
 		
 		
 		float daysTv = titleFont.measureText(String.valueOf(days_to_billing));
 		float daysLabel = dataFont.measureText(context.getString(StringIds.notification_days));
 		
 		// The count and days label are centered as a pair on a baseline at a scaled 60, the bottom
 		// row of this tile.
 		int daysRect = (int) (bitmap.getWidth() - (daysTv + daysLabel))/2;
 		
	 	canvas.drawText(String.valueOf(days_to_billing),daysRect + titleFont.measureText(String.valueOf(days_to_billing)) / 2,ScaleUtils.scaleVertical(60, context.getApplicationContext()),titleFont);
	 	canvas.drawText(context.getString(StringIds.notification_days),daysRect + daysTv + dataFont.measureText(context.getString(StringIds.notification_days)) /2,ScaleUtils.scaleVertical(60, context.getApplicationContext()), dataFont);
	 	 // Only the rounded copy is kept in the public field.
	 	 this.bitmap = BitmapUtils.roundCorners(bitmap, context);
	}
}
