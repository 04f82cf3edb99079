/*
 * Draws one traffic figure as a centred title in the upper half of the view and, below it, the
 * amount followed by its unit, centred as one run. Title, figure choice and text colour come from
 * layout attributes read once in the constructor. The figure itself is read from the traffic
 * database on every draw, so invalidating the view is enough to show a new value. dataType selects
 * mobile, Wi-Fi, roaming, tethering or hotspot counters for today, the last week or the month, and
 * for monthly ones the KSTT billing mode selects the rolling, calendar or account-period variant.
 */
package com.lannoRen.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lannoRen.R;

import unnamed.Styleable;
import unnamed.TypefaceCache;
import unnamed.TrafficPreferences;
import unnamed.UsageUnits;
import unnamed.SharedPrefs;
import unnamed.ScreenUtils;
import unnamed.PreferencesHolder;

public class DataViewLight extends View {

    String title;
    int titleResId;
    /**
     * Text size comes from a dimension resource, which is already in pixels, so it goes straight
     * to Paint.setTextSize.
     */
    float textSize;
    float textSizeHeight;
    int textColor;
    Context context;
    /**
     * Selects the counter onDraw shows: values 0 to 14 are handled, and any other value draws an
     * empty amount and unit.
     */
    int dataType;

    public DataViewLight(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.DayMonthView, 0, 0);
        textSize = context.getResources().getDimension(R.dimen.font_dataview_component_size);
        textSizeHeight = context.getResources().getDimension(R.dimen.font_dataview_component_size_height);

        // Attributes come from Styleable.DayMonthView: index 2 is the title string resource, 3 the
        // dataType and 4 the text colour.
        titleResId = typedArray.getResourceId(2, 0);
        title = context.getString(titleResId);
        dataType = typedArray.getInteger(3, 0);
        // A missing colour attribute yields 0, which is fully transparent, so layouts need to set
        // it for the text to show.
        textColor = typedArray.getColor(4, 0);
        // recycle hands the TypedArray back, so every value is copied into fields before it.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The title is looked up again from its resource on each draw instead of reusing the copy
        // made in the constructor.
        title = context.getString(titleResId);
        super.onDraw(canvas);

        Typeface sansLight = TypefaceCache.getTypeface(context, "Sansation-Light.ttf");

        Rect bounds = new Rect();

        ScreenUtils.spToPx(2.0F, context);

        // textPaint2 draws the amount, textPaint3 the unit and boldpaint3 the title; all three
        // share size, colour and typeface, so widths measured with one match the others.
        Paint textPaint2 = new Paint();
        textPaint2.setTextSize(textSize);
        textPaint2.setColor(textColor);
        textPaint2.setAntiAlias(true);
        textPaint2.setTypeface(sansLight);

        Paint boldpaint3 = new Paint();
        boldpaint3.setTextSize(textSize);
        boldpaint3.setColor(textColor);
        boldpaint3.setAntiAlias(true);
        boldpaint3.setTypeface(sansLight);

        Paint textPaint3 = new Paint();
        textPaint3.setTextSize(textSize);
        textPaint3.setColor(textColor);
        textPaint3.setAntiAlias(true);
        textPaint3.setTypeface(sansLight);

        final String title3 = title;

        String str1 = "";
        String str2 = "";

        final SharedPrefs sharedPrefs = new SharedPrefs(context);
        // KSTT is the same billing mode WifiFragment uses for its caption: 0 for rolling 30 days,
        // 1 for calendar month and 2 for account period.
        int monthPlanMB = sharedPrefs.getInt("KSTT");

        // dataType picks the counter; the billing mode picks its monthly variant
        if (dataType == 0) {
            // Each branch converts the same counter twice, using the rounded number as the amount
            // and the unit name as the suffix drawn after it.
            str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getDayTraffic())).label;
            str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getDayTraffic())).unit.getName();
        } else if (dataType == 1) {
            // For the mobile monthly figure, an unknown billing mode falls back to the same month
            // counter as mode 0.
            switch (monthPlanMB) {
                case 0:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getMonthTraffic())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getMonthTraffic())).unit.getName();
                    break;
                case 1:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getCalendarMonthTransfer())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getCalendarMonthTransfer())).unit.getName();
                    break;
                case 2:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getAccountPeriodMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getAccountPeriodMonth())).unit.getName();
                    break;
                default:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getMonthTraffic())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getMonthTraffic())).unit.getName();
                    break;
            }
        } else if (dataType == 2) {
            // Wi-Fi day figure, the counterpart of type 0 read from the Wi-Fi entity.
            str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getDayTraffic())).label;
            str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getDayTraffic())).unit.getName();
        } else if (dataType == 3) {
            // The Wi-Fi monthly figure follows the same mode rules as type 1, including the
            // fallback to the month counter.
            switch (monthPlanMB) {
                case 0:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getMonthTraffic())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getMonthTraffic())).unit.getName();
                    break;
                case 1:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getCalendarMonthTransfer())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getCalendarMonthTransfer())).unit.getName();
                    break;
                case 2:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getAccountPeriodMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getAccountPeriodMonth())).unit.getName();
                    break;
                default:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getMonthTraffic())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getMonthTraffic())).unit.getName();
                    break;
            }
        } else if (dataType == 4) {
            // Types 4 to 9 pair a today figure (even type) with a monthly figure (odd type) for
            // roaming, tethering and hotspot in turn; hotspot counters are read from the Wi-Fi
            // entity.
            str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingToday())).label;
            str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingToday())).unit.getName();
        } else if (dataType == 5) {
            switch (monthPlanMB) {
                case 0:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingLast30())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingLast30())).unit.getName();
                    break;
                case 1:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingCalendarMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingCalendarMonth())).unit.getName();
                    break;
                case 2:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingPeriodMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingPeriodMonth())).unit.getName();
                    break;
                default:
                    // An unknown mode falls back to the calendar-month counter here, as for
                    // tethering and hotspot, unlike types 1 and 3, which fall back to the 30-day
                    // counter.
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingCalendarMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingCalendarMonth())).unit.getName();
                    break;
            }
        } else if (dataType == 6) {
            str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringToday())).label;
            str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringToday())).unit.getName();
        } else if (dataType == 7) {
            switch (monthPlanMB) {
                case 0:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringLast30())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringLast30())).unit.getName();
                    break;
                case 1:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringCalendarMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringCalendarMonth())).unit.getName();
                    break;
                case 2:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringPeriodMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringPeriodMonth())).unit.getName();
                    break;
                default:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringCalendarMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringCalendarMonth())).unit.getName();
                    break;
            }
        } else if (dataType == 8) {
            str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotToday())).label;
            str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotToday())).unit.getName();
        } else if (dataType == 9) {
            switch (monthPlanMB) {
                case 0:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotLast30())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotLast30())).unit.getName();
                    break;
                case 1:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotCalendarMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotCalendarMonth())).unit.getName();
                    break;
                case 2:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotPeriodMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotPeriodMonth())).unit.getName();
                    break;
                default:
                    str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotCalendarMonth())).label;
                    str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotCalendarMonth())).unit.getName();
                    break;
            }
        } else if (dataType == 10) {
            // Types 10 to 14 are week figures: last week for mobile and Wi-Fi, then the last seven
            // days for roaming, tethering and hotspot.
            str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getLastWeekTransfer())).label;
            str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getLastWeekTransfer())).unit.getName();
        } else if (dataType == 11) {
            str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getLastWeekTransfer())).label;
            str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getLastWeekTransfer())).unit.getName();
        } else if (dataType == 12) {
            str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingLast7())).label;
            str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getRoamingLast7())).unit.getName();
        } else if (dataType == 13) {
            str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringLast7())).label;
            str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity().getTetheringLast7())).unit.getName();
        } else if (dataType == 14) {
            str1 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotLast7())).label;
            str2 = UsageUnits.toSizeUnitRounded((PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity().getHotspotLast7())).unit.getName();
        }
        // t6 is the width left after the amount and unit are placed side by side, and half of it
        // as x1 centres the pair: a 300 px view with an 80 px amount and a 40 px unit gives t6 of
        // 180, the amount at 90 and the unit at 170.
        float t6 = getWidth() - ((textPaint2.measureText(str1)) + textPaint3.measureText(str2));
        float x1 = t6 / 2;

        String text = str1;
        textPaint2.getTextBounds(text, 0, text.length(), bounds);
        // x is half the space the amount leaves in the lower half, so a baseline at height minus x
        // centres it there: a 200 px view with 40 px text gives x = 30 and a baseline at 170.
        // Integer division drops any half pixel.
        int x = (getHeight() / 2 - bounds.height()) / 2;
        canvas.drawText(text, x1, getHeight() - x, textPaint2);

        text = str2;
        // The unit starts where the amount's measured width ends and shares its baseline.
        canvas.drawText(text, textPaint2.measureText(str1) + x1, getHeight() - x, textPaint3);

        boldpaint3.getTextBounds(title3, 0, title3.length(), bounds);
        // The title uses the same gap rule in the upper half, with its baseline at height/2 minus
        // x, which is 70 for a 200 px view and 40 px text, and it is centred horizontally on its
        // own width.
        x = (getHeight() / 2 - bounds.height()) / 2;
        canvas.drawText(title3, getWidth() / 2 - (boldpaint3.measureText(title3) / 2), getHeight() / 2 - x, boldpaint3);
    }

}
