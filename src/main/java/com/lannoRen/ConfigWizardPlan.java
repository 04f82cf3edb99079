/*
 * Edits a mobile data plan: the limit and the amount already used, each in MB or GB, and the cycle
 * start date. onCreate fills the form from prefs and the PreferencesHolder database. savePlan
 * writes the entries back, storing the entered number times 1024 for MB and times 1024×1024 for
 * GB. The day, month and year fields link the two: onCreate seeds them from the stored account
 * date, and savePlan builds the new date from them. Private state reaches other classes through
 * the static accessors.
 */
package com.lannoRen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.elreNia.base.Unit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.PlanSaveClickListener;
import unnamed.PlanExitClickListener;
import unnamed.DatePickerOpenClickListener;
import unnamed.AmountTextWatcher;
import unnamed.EmptyTextWatcher;
import unnamed.FirstItemSelectedListener;
import unnamed.SecondItemSelectedListener;
import unnamed.FontUtils;
import unnamed.UnitEntry;
import unnamed.NetworkUsageMonitor;
import unnamed.TypefaceLoader;
import unnamed.TypefaceArrayAdapter;
import unnamed.UsageUnits;
import unnamed.SharedPrefs;
import unnamed.ScreenUtils;
import unnamed.LicenseChecker;
import unnamed.PreferencesHolder;

public class ConfigWizardPlan extends Activity {
   public boolean licensed = true;
   /**
    * Application context, set in onCreate; savePlan and every database call rely on it, so
    * savePlan must not run before onCreate.
    */
   private Context appContext;
   private TextView dateView;
   private EditText limitEdit;
   private EditText usedEdit;
   private Spinner usedUnitSpinner;
   private Spinner limitUnitSpinner;
   private SharedPrefs prefs;
   private LicenseChecker licenseChecker;
   private Button saveButton;
   private PopupWindow popup;
   /**
    * Start date in Calendar form with a zero-based month; savePlan passes these straight to
    * Calendar.set.
    */
   private int day;
   private int month;
   private int year;
   private Button dismissButton;

   /**
    * Static accessors and setters give other classes access to the private fields; each setter
    * returns the value it stored.
    */
   public static PopupWindow setPopup(final ConfigWizardPlan self, final PopupWindow popup1) {
      self.popup = popup1;
      return popup1;
   }

   public static Button getSaveButton(final ConfigWizardPlan self) {
      return self.saveButton;
   }

   public static PopupWindow getPopup(final ConfigWizardPlan self) {
      return self.popup;
   }

   public static Context getPlanContext(final ConfigWizardPlan self) {
      return self.appContext;
   }

   public static EditText getAmountEdit(final ConfigWizardPlan self) {
      return self.limitEdit;
   }

   public static EditText getUsedEdit(final ConfigWizardPlan self) {
      return self.usedEdit;
   }

   public static Spinner getUsedUnitSpinner(final ConfigWizardPlan self) {
      return self.usedUnitSpinner;
   }

   public static Spinner getLimitUnitSpinner(final ConfigWizardPlan self) {
      return self.limitUnitSpinner;
   }

   public static int setYear(final ConfigWizardPlan self, final int year1) {

      self.year = year1;
      return year1;
   }

   public static int setDay(final ConfigWizardPlan self, final int day1) {

      self.day = day1;
      return day1;
   }

   public static int setMonth(final ConfigWizardPlan self, final int month1) {

      self.month = month1;
      return month1;
   }

   public static int getYear(final ConfigWizardPlan self) {
      return self.year;
   }

   public static int getMonth(final ConfigWizardPlan self) {
      return self.month;
   }

   public static int getDay(final ConfigWizardPlan self) {
      return self.day;
   }

   public static TextView getStartDateView(final ConfigWizardPlan self) {
      return self.dateView;
   }

   /**
    * Saves the form in a fixed order: first the account date, then the limit, then the used amount
    * and traffic. Any exception, such as a parse failure on an empty field, ends the method in the
    * catch, and the writes already made stay.
    */
   public static void savePlan(final ConfigWizardPlan activity) {

      activity.licensed = new LicenseChecker(activity.appContext).isLicensed();
      try {
         SharedPrefs prefs = new SharedPrefs(activity.appContext.getApplicationContext());
         Calendar cal = Calendar.getInstance();
         // The end of the chosen day, 23:59, with seconds and milliseconds taken from the current
         // time; month 2 means March.
         cal.set(activity.year, activity.month, activity.day, 23, 59);
         Date date = cal.getTime();
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
         PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).setMobileAccountDate(sdf.format(date));
         long now = (new Date()).getTime();
         // The date is stored under MENDA only while it is still in the future; a past date leaves
         // the old value.
         if(now < date.getTime()) {
            prefs.putLong("MENDA", date.getTime());
         }

         // The spinner positions choose one of three cases. In the first, a limit at position 0
         // reads both values as MB, whatever the used spinner shows. In the second, both spinners
         // at position 1 read both values as GB. Every other combination reads the limit as GB and
         // the used amount as MB.
         double used;
         if(activity.limitUnitSpinner.getSelectedItemPosition() == 0) {
            prefs.putString("KLUN", Unit.UNIT_MB.getName());
            prefs.putString("KUUN", Unit.UNIT_MB.getName());
            // Example: a 500 MB limit with 100 MB used gives a total of 512,000 and a used value
            // of 102,400. Used is not larger, so the mobile offset and KMCOD both become 512,000.
            double total = Double.parseDouble(activity.limitEdit.getText().toString()) * 1024.0D;
            used = Double.parseDouble(activity.usedEdit.getText().toString()) * 1024.0D;
            prefs.putLong("KMCOD", (long)(Double.parseDouble(activity.limitEdit.getText().toString()) * 1024.0D));
            // The offset is the larger of the limit and the used amount; the else-if is the exact
            // complement, so 600 MB used against that 500 MB limit sets 614,400.
            if(used <= total) {
               PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).setMobileOffset((long)total);
            } else if(used > total) {
               PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).setMobileOffset((long)used);
            }

            used = Double.parseDouble(activity.usedEdit.getText().toString()) * 1024.0D;
         } else if(activity.limitUnitSpinner.getSelectedItemPosition() == 1 && activity.usedUnitSpinner.getSelectedItemPosition() == 1) {
            prefs.putString("KLUN", Unit.UNIT_GB.getName());
            prefs.putString("KUUN", Unit.UNIT_GB.getName());
            // Example: a 2 GB limit with 1.5 GB used gives a total of 2,097,152 and a used value
            // of 1,572,864.
            double total1 = Double.parseDouble(activity.limitEdit.getText().toString()) * 1024.0D * 1024.0D;
            used = Double.parseDouble(activity.usedEdit.getText().toString()) * 1024.0D * 1024.0D;
            prefs.putLong("KMCOD", (long)(Double.parseDouble(activity.limitEdit.getText().toString()) * 1024.0D * 1024.0D));
            if(used <= total1) {
               PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).setMobileOffset((long)total1);
            } else if(used > total1) {
               PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).setMobileOffset((long)used);
            }

            used = Double.parseDouble(activity.usedEdit.getText().toString()) * 1024.0D * 1024.0D;
         } else {
            prefs.putString("KLUN", Unit.UNIT_GB.getName());
            prefs.putString("KUUN", Unit.UNIT_MB.getName());
            // Example: a 2 GB limit with 300 MB used gives a total of 2,097,152 and a used value
            // of 307,200.
            double total2 = Double.parseDouble(activity.limitEdit.getText().toString()) * 1024.0D * 1024.0D;
            used = Double.parseDouble(activity.usedEdit.getText().toString()) * 1024.0D;
            prefs.putLong("KMCOD", (long)(Double.parseDouble(activity.limitEdit.getText().toString()) * 1024.0D * 1024.0D));
            if(used <= total2) {
               PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).setMobileOffset((long)total2);
            } else if(used > total2) {
               PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).setMobileOffset((long)used);
            }

            used = Double.parseDouble(activity.usedEdit.getText().toString()) * 1024.0D;
         }

         // Rounded to two decimals and later truncated by the (long) casts; 0.1 MB gives 102.4,
         // which stays 102.4 here and becomes 102 below.
         used = (double)Math.round(used * 100.0D) / 100.0D;
         // MN is set to "Y" only for a positive used amount; zero leaves it as it was.
         if(used > 0.0D) {
            prefs.putString("MN", "Y");
         }

         long reported = 0L;
         // Current mobile traffic, received plus sent, from NetworkUsageMonitor.
         long total3 = NetworkUsageMonitor.getInstance().getMobileRxTraffic(activity.appContext.getApplicationContext()) + NetworkUsageMonitor.getInstance().getMobileTxTraffic(activity.appContext.getApplicationContext());
         // Traffic counts only when MS equals "C" and the total has grown past the stored
         // sent-start value; otherwise reported stays 0. For example, 900,000 now against a start
         // of 400,000 adds 500,000.
         if(prefs.getString("MS").compareTo("C") == 0) {
            if(total3 - PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).getMobileSentStart() > 0L) {
               reported = total3 - PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).getMobileSentStart();
            }
         }

         // The entity's elapsed transfer and the day total both get the counted traffic plus the
         // entered used amount.
         PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).getMobileEntity().setElapsedTransfer(reported + (long)used);
         PreferencesHolder.getDatabase(activity.appContext.getApplicationContext()).setMobileDayTotal(reported + (long)used);
      } catch (Exception e) {
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The theme is set before setContentView so that the inflated views use it.
      this.setTheme(R.style.Theme_AppCompat);
      this.setContentView(R.layout.confg_wizard_plan);
      // Return transitions are set up only on API 21 and later.
      if(Build.VERSION.SDK_INT >= 21) {
         MainActivity.setupReturnTransitions(this.getWindow());
      }

      this.getWindow().setSoftInputMode(3);
      this.appContext = this.getApplicationContext();
      this.prefs = new SharedPrefs(this.appContext);
      this.licenseChecker = new LicenseChecker(this.appContext);
      this.licensed = this.licenseChecker.isLicensed();
      Typeface tfReg = TypefaceLoader.loadTypeface(this.appContext.getApplicationContext(), "Sansation-Light.ttf");
      TextView MS = (TextView)this.findViewById(R.id.m_original_package_tv);
      TextView ELT = (TextView)this.findViewById(R.id.elapsed_transfer);
      TextView STD = (TextView)this.findViewById(R.id.startdataview);
      TextView WLT = (TextView)this.findViewById(R.id.m_title);
      MS.setTypeface(tfReg);
      ELT.setTypeface(tfReg);
      STD.setTypeface(tfReg);
      WLT.setTypeface(tfReg);
      // On large screens the title text is scaled by 1.5, so 20px becomes 30px.
      if(ScreenUtils.isLargeScreen(this.getApplicationContext())) {
         WLT.setTextSize(TypedValue.COMPLEX_UNIT_PX, WLT.getTextSize() * 1.5F);
      }

      this.saveButton = (Button)this.findViewById(R.id.save);
      this.saveButton.setTypeface(tfReg);
      this.dismissButton = (Button)this.findViewById(R.id.dismiss);
      this.dismissButton.setTypeface(tfReg);
      this.saveButton.setOnClickListener(new PlanSaveClickListener(this));
      this.dismissButton.setOnClickListener(new PlanExitClickListener(this));
      this.dateView = (TextView)this.findViewById(R.id.clientEditCreate_DateDayPicker);
      this.dateView.setTypeface(tfReg);
      this.dateView.setOnClickListener(new DatePickerOpenClickListener(this, tfReg));
      Calendar calendar = Calendar.getInstance();
      // The date view shows the stored account date in the format from FontUtils.getDateFormat.
      // Day, month and year start from that date, so savePlan writes it back unchanged unless the
      // setters change them.
      calendar.setTime(PreferencesHolder.getDatabase(this.appContext).getAccountDate());
      SimpleDateFormat sdf = new SimpleDateFormat(FontUtils.getDateFormat(this.appContext));
      String startDate = sdf.format(calendar.getTime());
      this.dateView.setText(startDate);
      this.day = calendar.get(5);
      this.month = calendar.get(2);
      this.year = calendar.get(1);
      this.limitUnitSpinner = (Spinner)this.findViewById(R.id.transfer_limit_unit);
      this.usedUnitSpinner = (Spinner)this.findViewById(R.id.transfer_used_unit);
      String[] units = this.getResources().getStringArray(R.array.units);
      // One adapter backs both unit spinners, so a position means the same unit in each.
      TypefaceArrayAdapter unitsAdapter = new TypefaceArrayAdapter(this, R.layout.spinner_item_blue, units);
      this.limitUnitSpinner.setAdapter(unitsAdapter);
      this.usedUnitSpinner.setAdapter(unitsAdapter);
      String[] lunits = this.getResources().getStringArray(R.array.time_unit);
      TypefaceArrayAdapter llunitsAdapter = new TypefaceArrayAdapter(this, R.layout.spinner_item_blue, lunits);
      int limit = this.prefs.getInt("KLRP");
      int type = this.prefs.getInt("KLRPU");
      this.limitEdit = (EditText)this.findViewById(R.id.m_original_package_edittext);
      this.limitEdit.setTypeface(tfReg);
      this.usedEdit = (EditText)this.findViewById(R.id.startdataedit);
      this.usedEdit.setTypeface(tfReg);
      // The field is read right after lookup, before its value is set at the end of onCreate, so
      // this sees the layout's initial text. A "0" or "0.0" there disables both the date view and
      // the used field.
      if(!this.usedEdit.getText().toString().equals("0") && !this.usedEdit.getText().toString().equals("0.0")) {
         this.dateView.setEnabled(true);
      } else {
         this.dateView.setEnabled(false);
         this.usedEdit.setEnabled(false);
      }

      // Watchers and listeners are attached before the stored values are written below, so those
      // writes reach the text watchers too.
      this.limitEdit.addTextChangedListener(new AmountTextWatcher(this));
      this.usedEdit.addTextChangedListener(new EmptyTextWatcher(this));
      this.limitUnitSpinner.setOnItemSelectedListener(new FirstItemSelectedListener(this));
      this.usedUnitSpinner.setOnItemSelectedListener(new SecondItemSelectedListener(this));
      String unit = this.prefs.getString("KLUN");
      // An MB or empty unit goes to the MB branch and GB to the GB branch. Any other value leaves
      // the field and spinner as they are. KMCOD takes precedence over the database limit. A GB
      // limit keeps its decimals, so 1,572,864 shows as 1.5.
      if(!unit.equals(Unit.UNIT_MB.getName()) && !unit.equals("")) {
         if(unit.equals(Unit.UNIT_GB.getName())) {
            if(this.prefs.getLong("KMCOD") > 0L) {
               this.limitEdit.setText(String.valueOf(UsageUnits.getGigabytes(this.prefs.getLong("KMCOD"))));
            } else if(PreferencesHolder.getDatabase(this.appContext).getMobileOffset() > 0L && this.prefs.getLong("KMCOD") == 0L) {
               // This fallback uses integer division, so an offset of 1,572,864 shows as 1.
               this.limitEdit.setText(String.valueOf(PreferencesHolder.getDatabase(this.appContext).getMobileOffset() / 1024L / 1024L));
            }

            this.limitUnitSpinner.setSelection(1);
         }
      } else {
         if(this.prefs.getLong("KMCOD") > 0L) {
            // In MB a KMCOD of 512,000 shows as 500.
            this.limitEdit.setText(String.valueOf(this.prefs.getLong("KMCOD") / 1024L));
         } else if(PreferencesHolder.getDatabase(this.appContext).getMobileOffset() > 0L && this.prefs.getLong("KMCOD") == 0L) {
            this.limitEdit.setText(String.valueOf(PreferencesHolder.getDatabase(this.appContext).getMobileOffset() / 1024L));
         }

         this.limitUnitSpinner.setSelection(0);
      }

      unit = this.prefs.getString("KUUN");
      // The used amount is shown in GB only when KUUN is GB, the elapsed transfer converts to a GB
      // entry, and that entry's label is above 1; otherwise it is shown in MB.
      UnitEntry entry = UsageUnits.toSizeUnit(PreferencesHolder.getDatabase(this.appContext).getMobileEntity().getElapsedTransfer());
      if(unit.equals(Unit.UNIT_GB.getName()) && entry.unit.isGB() && Float.parseFloat(entry.label) > 1.0F) {
         // Rounded to two decimals: 1,610,612 gives 1.53599…, times 100 is 153.6, which rounds to
         // 154 and shows as 1.54.
         double me = (double)Math.round(PreferencesHolder.getDatabase(this.appContext).getMobileEntity().getElapsedTransfer() / 1024.0D / 1024.0D * 100.0D) / 100.0D;
         this.usedEdit.setText(String.valueOf(me));
         this.usedUnitSpinner.setSelection(1);
      } else {
         // Hundredths of an MB: an elapsed transfer of 2,560 gives 250, which is divided back to
         // 2.5 below.
         double oe = Math.round(PreferencesHolder.getDatabase(this.appContext).getMobileEntity().getElapsedTransfer() / 1024.0D * 100.0D);
         // A result of zero falls back to the day total, converted the same way.
         if(oe == 0.0D) {
            oe = Math.round(PreferencesHolder.getDatabase(this.appContext).getMobileDayTotal() / 1024.0D * 100.0D);
         }

         oe /= 100.0D;
         this.usedEdit.setText(String.valueOf(oe));
         this.usedUnitSpinner.setSelection(0);
      }

   }

}
