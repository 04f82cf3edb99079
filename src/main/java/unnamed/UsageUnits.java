/*
 * Turns kilobyte counts into display values with units, converts between kilobytes, megabytes and
 * gigabytes, and works out the start and end dates of billing periods and weeks. The unit helpers
 * switch tiers at 1024 and 1048576 and return a UnitEntry holding a unit and the value as text.
 * getGigabytes, getMegabytes and getKilobytes reuse toSizeUnit and parse that text back into a
 * number. The date helpers read settings through SharedPrefs, where an unset int reads as -1 and
 * so matches no numbered case. The Calendar-based helpers change the Calendar they are given in
 * place.
 */
package unnamed;

import android.content.Context;

import com.elreNia.base.Unit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

// **************************************************************
//
//     Usage Units class
//
// **************************************************************

public final class UsageUnits {

  // **************************************************************
  // convert kilobytes to size units
  // **************************************************************
  public static UnitEntry toSizeUnit(double bytes) {
     UnitEntry ret = null;

     // The input is treated as kilobytes: below 1024 it stays in KB, so 512 gives "512.0" KB.
     if(bytes < 1024) {
       // Multiplying and dividing by 100 does not round, unlike toSizeUnitRounded. For example,
       // 1540 KB becomes 1.50390625 MB with its full fraction rather than 1.5.
       float val = ((float)(bytes*100))/100f;
       ret = new UnitEntry(Unit.UNIT_KB, String.valueOf(val));
     } else if (bytes >= 1024 && bytes < 1048576) {
       // For example, 1536 KB gives 1.5 MB. The top tier starts at 1048576 KB, which is 1024 times
       // 1024.
       double x = bytes / 1024;
       float val = (float)(x*100)/100f;
       ret = new UnitEntry(Unit.UNIT_MB, String.valueOf(val));
     } else {
       double x = bytes / 1048576;
       float val = (float)(x*100)/100f;
       ret = new UnitEntry(Unit.UNIT_GB, String.valueOf(val));
     }
     return ret;
   }

  // **************************************************************
  // convert kilobytes to bits units
  // **************************************************************
  public static UnitEntry toBitUnit(double bytes) {
     UnitEntry ret = null;

     // Bits are the input times 8. So 200 becomes 1600, lands in the middle tier as 1.5625 and is
     // shown as 1.56.
     double bits = bytes * 8;

     if(bits < 1024) {
       // Math.round to hundredths, so 1.5625 becomes round(156.25)/100 = 1.56.
       float val = (float)Math.round(bits*100)/100f;
       ret = new UnitEntry(Unit.UNIT_Kb, String.valueOf(val));
     } else if (bits >= 1024 && bits < 1048576) {
       double x = bits / 1024;
       float val = (float)Math.round(x*100)/100f;
       ret = new UnitEntry(Unit.UNIT_Mb, String.valueOf(val));
     } else {
       double x = bits / 1048576;
       float val = (float)Math.round(x*100)/100f;
       ret = new UnitEntry(Unit.UNIT_Gb, String.valueOf(val));
     }
     return ret;
   }

   // **************************************************************
   // convert kilobytes to speed units
   // **************************************************************
   public static UnitEntry toSpeedUnit(double bytes) {
      UnitEntry ret = null;

      // Same tiers and two-decimal rounding as toSizeUnitRounded; only the unit constants differ.
      if(bytes < 1024) {
        float val = (float)Math.round(bytes*100)/100f;
        ret = new UnitEntry(Unit.UNIT_KBS, String.valueOf(val));
      } else if (bytes >= 1024 && bytes < 1048576) {
        double x = bytes / 1024;
        float val = (float)Math.round(x*100)/100f;
        ret = new UnitEntry(Unit.UNIT_MBS, String.valueOf(val));
      } else {
        double x = bytes / 1048576;
        float val = (float)Math.round(x*100)/100f;
        ret = new UnitEntry(Unit.UNIT_GBS, String.valueOf(val));
      }
      return ret;
    }

  // **************************************************************
  // convert kilobytes to size units rounded to 2 decimals
  // **************************************************************
  public static UnitEntry toSizeUnitRounded(double bytes) {
     UnitEntry ret = null;

     if(bytes < 1024) {
       float val = (float)Math.round(bytes*100)/100f;
       ret = new UnitEntry(Unit.UNIT_KB, String.valueOf(val));
     } else if (bytes >= 1024 && bytes < 1048576) {
       double x = bytes / 1024;
       // For example, 1540 KB gives 1.50390625, and round(150.39)/100 turns that into 1.5.
       float val = (float)Math.round(x*100)/100f;
       ret = new UnitEntry(Unit.UNIT_MB, String.valueOf(val));
     } else {
       double x = bytes / 1048576;
       float val = (float)Math.round(x*100)/100f;
       ret = new UnitEntry(Unit.UNIT_GB, String.valueOf(val));
     }
     return ret;
  }

  // **************************************************************
  // convert kilobytes to size units rounded to 1 decimals
  // **************************************************************
  public static UnitEntry toSizeUnitOneDecimal(double bytes) {
     UnitEntry ret = null;

     if(bytes < 1024) {
       float val = (float)Math.round(bytes*10)/10f;
       ret = new UnitEntry(Unit.UNIT_KB, String.valueOf(val));
     } else if (bytes >= 1024 && bytes < 1048576) {
       double x = bytes / 1024;
       // One decimal: 1540 KB gives round(15.04)/10 = 1.5, while 1600 KB gives 1.5625 and
       // round(15.625)/10 = 1.6.
       float val = (float)Math.round(x*10)/10f;
       ret = new UnitEntry(Unit.UNIT_MB, String.valueOf(val));
     } else {
       double x = bytes / 1048576;
       float val = (float)Math.round(x*10)/10f;
       ret = new UnitEntry(Unit.UNIT_GB, String.valueOf(val));
     }
     return ret;
  }

  // **************************************************************
  // return Gigabytes from kilobytes
  // **************************************************************
  public static double getGigabytes(double bytes) {
    // Stays 0 for inputs under 1024 KB, because the KB tier has no branch here.
    double ret = 0;
    UnitEntry usage = UsageUnits.toSizeUnit(bytes);
    if (usage.unit.isMB()) {
      // The MB label is divided by 1024 and kept to three decimals. For example, 2048 KB gives
      // "2.0" MB, then 0.001953, then round(1.953) = 2, so 0.002.
      ret = (double)Math.round(Double.parseDouble(usage.label)/1024*1000)/1000;
    } else if (usage.unit.isGB()) {
      // The GB label is rounded to two decimals, so 1572864 KB gives 1.5.
      ret = (double)Math.round(Double.parseDouble(usage.label)*100)/100;
    }
    return ret;
  }

  // **************************************************************
  // return Megabytes from kilobytes
  // **************************************************************
  public static double getMegabytes(double bytes) {
    double ret = 0;
    UnitEntry usage = UsageUnits.toSizeUnit(bytes);
    if (usage.unit.isKB()) {
      // For example, 512 KB gives 512/1024 = 0.5 MB.
      ret = (double)Math.round(Double.parseDouble(usage.label)/1024*100)/100;
    } else if (usage.unit.isMB()) {
      ret = (double)Math.round(Double.parseDouble(usage.label)*100)/100;
    } else if (usage.unit.isGB()) {
      // A 1.5 GB label becomes 1536.0 MB. Precision is limited by the label's own digits, since
      // toSizeUnit does not round.
      ret = (double)Math.round(Double.parseDouble(usage.label)*1024*100)/100;
    }
    return ret;
  }

  // **************************************************************
  // return Megabytes from kilobytes rounded to up
  // **************************************************************
  public static long getRoundedMegabytes(double bytes) {
    long val = 0;
    if (bytes > 0) {
      // One is added after rounding, so 1536 KB gives round(1.5) + 1 = 3, and even 1 KB gives 1.
      // Zero or negative input gives 0.
      val = Math.round(bytes/1024) + 1;
    }
    return val;
  }

  // **************************************************************
  // return Kylobytes from kilobytes, rounded to 2 decimals
  // **************************************************************
  public static double getKilobytes(double bytes) {
    double ret = 0;
    UnitEntry usage = UsageUnits.toSizeUnit(bytes);
    if (usage.unit.isKB()) {
      ret = (double)Math.round(Double.parseDouble(usage.label)*100)/100;
    } else if (usage.unit.isMB()) {
      // Parsing the MB label and multiplying by 1024 restores the input within the label's float
      // precision, so 1.5 MB becomes 1536.0 KB.
      ret = (double)Math.round(Double.parseDouble(usage.label)*1024*100)/100;
    } else if (usage.unit.isGB()) {
      ret = (double)Math.round(Double.parseDouble(usage.label)*1024*1024*100)/100;
    }
    return ret;
  }

  // **************************************************************
  // Returns the maximum value in an array.
  // **************************************************************
  public static double maxOf(double[] array) {
      // Starts at 0, so an empty array, or one holding only negative values, returns 0.
      double max = 0;

      for (int i = 0; i < array.length; i++) {
          max = Math.max(max, array[i]);
      }

      return max;
  }

  // **************************************************************
  // Get billing period start.
  // **************************************************************
  public static Date getBillingStart(Context ctx) {
    Calendar c = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat(FontUtils.getDateFormat(ctx));
    // KSTT picks the period type. If it is unset, it reads -1 and matches no case, so the start
    // stays at the current moment.
    int kstt = new SharedPrefs(ctx).getInt("KSTT");

    Date dt_start_p = new Date();
    switch (kstt) {
      case 0: // 30 days rolling
        // Thirty days back from now, keeping the current time of day.
        c.add(Calendar.DATE,-30);
        dt_start_p = c.getTime();
        break;
      case 1: // calendar month
        // Only the day changes, so the start is the 1st of this month at the current time of day.
        c.set(Calendar.DAY_OF_MONTH, 1);
        dt_start_p = c.getTime();
        break;
      case 2: // custom period
        // The stored period date, in yyyy-MM-dd form, becomes the start. If it is empty or fails
        // to parse, the calendar still holds now, and that is returned.
        String prevEnd = PreferencesHolder.getDatabase(ctx).getPeriodDate();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Date dt_end_p = new Date();
        if (prevEnd != null && prevEnd.length() > 0) {
          try {
            dt_end_p = fmt.parse(prevEnd);
            c.setTime(dt_end_p);
          } catch (Exception e) {
          }
        }
        dt_start_p = c.getTime();
        break;
    }

    return dt_start_p;
  }

 // **************************************************************
 // Get week start.
 // **************************************************************
 public static Date getWeekStart(SharedPrefs sp) {
   Date currentDate = new Date();

   // start day of week
   int startDayOfWeek = sp.getInt("KFDI");

   Calendar cal = new GregorianCalendar();
   cal.setTime(currentDate);
   Calendar now = new GregorianCalendar();
   now.setTime(currentDate);

   // A KFDI value of 0, 1 or 2 selects Monday, Saturday or Sunday. An unset value reads -1 and
   // falls to default, which sets Monday in the current calendar week with no step back. The time
   // of day in every case is that of now.
   switch (startDayOfWeek) {
     case 0: // Monday
       // Setting DAY_OF_WEEK moves within the calendar's current week, which can put Monday after
       // today. This check then steps back one week, so the start is never later than now.
       cal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
       if (cal.getTime().getTime() > currentDate.getTime()) {
         cal.add(Calendar.WEEK_OF_YEAR,-1);
       }
       break;
     case 1: // Saturday
       cal.set(Calendar.DAY_OF_WEEK,Calendar.SATURDAY);
       // On days other than Saturday, a Saturday later than now is moved back one week. On a
       // Saturday, setting the day leaves today's date, which passes the one-day margin below and
       // so is kept.
       if (now.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && cal.getTime().getTime() > currentDate.getTime()) {
         cal.add(Calendar.WEEK_OF_YEAR,-1);
       } else if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY && cal.getTime().getTime() > currentDate.getTime() + (1000 * 60 * 60 * 24)) {
         cal.add(Calendar.WEEK_OF_YEAR,-1);
       }
       break;
     case 2: // Sunday
       cal.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
       if (now.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && cal.getTime().getTime() > currentDate.getTime()) {
         cal.add(Calendar.WEEK_OF_YEAR,-1);
       } else if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && cal.getTime().getTime() > currentDate.getTime() + (1000 * 60 * 60 * 24)) {
         cal.add(Calendar.WEEK_OF_YEAR,-1);
       }
       break;
     default:
       cal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
       break;
   }
   return cal.getTime();
 }

 // **************************************************************
 // Get month start.
 // **************************************************************
 public static Date getMonthStart() {
   Date currentDate = new Date();
   Calendar cal = new GregorianCalendar();
   cal.setTime(currentDate);
   cal.set(Calendar.DAY_OF_MONTH, 1);
   return cal.getTime();
 }


 // *******************************************************************
 // Set period end
 // *******************************************************************
 public static void setPeriodEnd(Calendar cal,int nsplanPeriodEnd, int nsplanUnitEnd) {
   // Moves cal in place to the end of a span of nsplanPeriodEnd units. Unit 0 adds days; 1 adds
   // weeks less a day; 2 adds months and then goes to that month's last day; 3 adds months only.
   // Any other unit only jumps to the last day of the current month.
   switch (nsplanUnitEnd) {
     case 0:
       cal.add(Calendar.DAY_OF_YEAR,nsplanPeriodEnd);
       break;
     case 1:
       // One week from the 1st gives the 8th, and minus a day the 7th, so a count of weeks ends on
       // its last day.
       cal.add(Calendar.WEEK_OF_YEAR,nsplanPeriodEnd);
       cal.add(Calendar.DAY_OF_YEAR,-1);
       break;
     case 2:
       // There is no break, so after adding months control continues into default. For example,
       // one month from mid-January ends on the last day of February.
       cal.add(Calendar.MONTH,nsplanPeriodEnd);
     default:
       cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
       break;
     case 3:
       // Unit 3 adds months without moving to the end of the month.
       cal.add(Calendar.MONTH,nsplanPeriodEnd);
       break;
   }
 }


 // *******************************************************************
 // add period
 // *******************************************************************
 public static void addPeriod(Calendar cal,int nsplanPeriodEnd, int nsplanUnitEnd) {
   // Unlike setPeriodEnd, unit 2 subtracts a day after adding the months, so the 15th plus one
   // month ends on the 14th of the next month. Every unit other than 0, 1 and 2 adds months and
   // jumps to that month's last day.
   switch (nsplanUnitEnd) {
     case 0:
       cal.add(Calendar.DAY_OF_YEAR,nsplanPeriodEnd);
       break;
     case 1:
       cal.add(Calendar.WEEK_OF_YEAR,nsplanPeriodEnd);
       cal.add(Calendar.DAY_OF_YEAR,-1);
       break;
     case 2:
       cal.add(Calendar.MONTH,nsplanPeriodEnd);
       cal.add(Calendar.DAY_OF_YEAR,-1);
       break;
     default:
       cal.add(Calendar.MONTH,nsplanPeriodEnd);
       cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
       break;
   }
 }

 // *******************************************************************
 // Get Billing period text
 // *******************************************************************
 public static String getBillingPeriodText(Context ctx) {
   String text_period = "";
   Calendar c = Calendar.getInstance();
   SimpleDateFormat sdf = new SimpleDateFormat(FontUtils.getDateFormat(ctx));
   SharedPrefs sp = new SharedPrefs(ctx);
   // An unset KSTT reads -1 and matches no case, so the returned text stays empty.
   int kstt = sp.getInt("KSTT");

   switch (kstt) {
     case 0: // 30 days rolling
       // The end date is formatted before the calendar moves back 30 days, because both ends come
       // from the same Calendar.
       String dt_end = sdf.format(c.getTime());
       c.add(Calendar.DATE,-30);
       text_period = "*" + ctx.getString(StringIds.billing) + " - " + ctx.getString(StringIds.billing_period) + " " + sdf.format(c.getTime()) + " " + ctx.getString(StringIds.billing_period_and) + " " + dt_end;
       break;
     case 1: // calendar month
       c.set(Calendar.DAY_OF_MONTH, 1);
       String dt_start = sdf.format(c.getTime());
       // The last day comes from getActualMaximum, so it is 28 to 31 as the month requires.
       c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
       text_period = "*" + ctx.getString(StringIds.billing) + " - " + ctx.getString(StringIds.billing_period) + " " + dt_start + " " + ctx.getString(StringIds.billing_period_and) + " " + sdf.format(c.getTime());
       break;
     case 2: // custom period
       String prevEnd = PreferencesHolder.getDatabase(ctx).getPeriodDate();
       SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
       Date dt_end_p = new Date();
       if (prevEnd != null && prevEnd.length() > 0) {
         try {
           dt_end_p = fmt.parse(prevEnd);
           c.setTime(dt_end_p);
         } catch (Exception e) {

         }
       }
       String dt_start_p = sdf.format(c.getTime());
       // KLRPB is the span length and KLRPUB its unit. Both read -1 when unset; -1 matches no unit
       // case, so the end equals the start.
       int nsplanPeriodEnd = sp.getInt("KLRPB");
       int nsplanUnitEnd = sp.getInt("KLRPUB");
       switch (nsplanUnitEnd) {
         case 0:
           c.add(Calendar.DAY_OF_YEAR,nsplanPeriodEnd);
           break;
         case 1:
           c.add(Calendar.WEEK_OF_YEAR, nsplanPeriodEnd);
           c.add(Calendar.DAY_OF_YEAR,-1);
           break;
         case 2:
           // Unit 2 delegates to addPeriod, which adds months and subtracts a day. Units 0 and 1
           // repeat addPeriod's arithmetic inline, and any other unit, 3 included, leaves the end
           // at the start.
           UsageUnits.addPeriod(c, nsplanPeriodEnd, nsplanUnitEnd);
           break;
         default:
           break;
       }
       text_period = "*" + ctx.getString(StringIds.billing) + " - " + ctx.getString(StringIds.billing_period) + " " + dt_start_p + " " + ctx.getString(StringIds.billing_period_and) + " " + sdf.format(c.getTime());
       break;
   }
   return text_period;
 }
}
