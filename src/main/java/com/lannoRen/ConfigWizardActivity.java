/*
 * Configures the repeat period and start date of a billing cycle. onCreate loads the wizard_period
 * layout, applies Sansation-Light to its texts, and restores the stored period length and unit
 * from prefs. It also seeds day, month and year from the billing start date and hands each input
 * to a listener class constructed with this activity. Public fields and static accessors expose
 * the views and the date fields to code outside the class.
 */
package com.lannoRen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.PeriodTextWatcher;
import unnamed.PeriodUnitSelectedListener;
import unnamed.WizardOwner;
import unnamed.WizardPeriodTypeSelectedListener;
import unnamed.WizardPeriodSaveClickListener;
import unnamed.ExitClickListener;
import unnamed.TypefaceLoader;
import unnamed.TypefaceArrayAdapter;
import unnamed.SharedPrefs;
import unnamed.PreferencesHolder;
import unnamed.UsageUnits;

public class ConfigWizardActivity extends Activity {
   private TextView dateView;
   private TextView limitPeriodView;
   private TextView periodAccountView;
   public EditText amountEdit;
   public Spinner typeSpinner;
   public Spinner repeatUnitSpinner;
   public SharedPrefs prefs;
   /**
    * day, month and year hold the chosen start date in Calendar form; month is zero-based, so
    * March is 2.
    */
   public int day;
   public int month;
   public int year;
   /**
    * Starts at -1, a value no spinner position takes, so the first real position differs from it.
    */
   public int lastPeriodPosition = -1;

   /**
    * Static accessors give code outside the class access to its fields; each setter returns the
    * value it stored, so a caller can assign and use it in one expression.
    */
   public static int setDay(ConfigWizardActivity activity, int day) {
      activity.day = day;
      return day;
   }

   public static EditText getPeriodLengthEdit(ConfigWizardActivity activity) {
      return activity.amountEdit;
   }

   public static int getYear(ConfigWizardActivity activity) {
      return activity.year;
   }

   public static int setMonth(ConfigWizardActivity activity, int month) {
      activity.month = month;
      return month;
   }

   public static int getMonth(ConfigWizardActivity activity) {
      return activity.month;
   }

   public static int setYear(ConfigWizardActivity activity, int year) {
      activity.year = year;
      return year;
   }

   public static int getDay(ConfigWizardActivity activity) {
      return activity.day;
   }

   public static Spinner getPeriodUnitSpinner(ConfigWizardActivity activity) {
      return activity.repeatUnitSpinner;
   }

   public static TextView getBillingTitleView(ConfigWizardActivity activity) {
      return activity.limitPeriodView;
   }

   public static TextView getStartDateView(ConfigWizardActivity activity) {
      return activity.dateView;
   }

   public static TextView getStartTitleView(ConfigWizardActivity activity) {
      return activity.periodAccountView;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.wizard_period);
      // prefs is created before anything below reads it; the typeface is loaded once and reused
      // for every view.
      this.prefs = new SharedPrefs(this.getApplicationContext());
      Typeface tfReg = TypefaceLoader.loadTypeface(this.getApplicationContext(), "Sansation-Light.ttf");
      ((TextView)this.findViewById(R.id.textView)).setTypeface(tfReg);
      ((TextView)this.findViewById(R.id.display_type_desc)).setTypeface(tfReg);
      ((TextView)this.findViewById(R.id.m_show_calendar_type_txt)).setTypeface(tfReg);
      
      this.periodAccountView = (TextView)this.findViewById(R.id.periodaccounttext);
      this.periodAccountView.setTypeface(tfReg);
      this.amountEdit = (EditText)this.findViewById(R.id.limit_time_repeat);
      this.amountEdit.setTypeface(tfReg);
      // The watcher is attached before the stored length is written back below, so that restored
      // text also passes through PeriodTextWatcher.
      this.amountEdit.addTextChangedListener(new PeriodTextWatcher(this));
      this.limitPeriodView = (TextView)this.findViewById(R.id.limit_period_textview);
      this.limitPeriodView.setTypeface(tfReg);
      this.repeatUnitSpinner = (Spinner)this.findViewById(R.id.limit_time_repeat_unit);
      // The unit spinner shows the short unit names from time_unit_short; its positions are the
      // unit index stored under KLRPUB.
      String[] shortUnits = this.getResources().getStringArray(R.array.time_unit_short);
      TypefaceArrayAdapter shortUnitsAdapter = new TypefaceArrayAdapter(this.getApplicationContext(), R.layout.spinner_item_blue, shortUnits);
      this.repeatUnitSpinner.setAdapter(shortUnitsAdapter);
      this.repeatUnitSpinner.setOnItemSelectedListener(new PeriodUnitSelectedListener(this));
      int amount = this.prefs.getInt("KLRPB");
      int unitType = this.prefs.getInt("KLRPUB");
      // A stored length of zero or less counts as unset: the field keeps its layout text and the
      // first unit is chosen. With KLRPB 3 and KLRPUB 1, the field shows "3" and the second unit
      // is selected.
      if(amount > 0) {
         this.amountEdit.setText(String.valueOf(amount));
         this.repeatUnitSpinner.setSelection(unitType);
      } else {
         this.repeatUnitSpinner.setSelection(0);
      }

      ((TextView)this.findViewById(R.id.clientEditCreate_DateDayPicker)).setTypeface(tfReg);
      this.dateView = (TextView)this.findViewById(R.id.clientEditCreate_DateDayPicker);
      this.dateView.setTypeface(tfReg);
      // The picker fields start at the stored billing start: get(5) is the day of month, get(2)
      // the zero-based month and get(1) the year.
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(UsageUnits.getBillingStart(this.getApplicationContext()));
      this.day = calendar.get(5);
      this.month = calendar.get(2);
      this.year = calendar.get(1);
      this.dateView.setOnClickListener(new WizardOwner(this));
      this.typeSpinner = (Spinner)this.findViewById(R.id.show_calendar_type);
      String[] types = this.getResources().getStringArray(R.array.show_transfer_type);
      TypefaceArrayAdapter adapter = new TypefaceArrayAdapter(this.getApplicationContext(), R.layout.spinner_item_blue, types);
      // The listener is in place before the adapter is set, so the selection reported for the
      // initial item reaches WizardPeriodTypeSelectedListener.
      this.typeSpinner.setOnItemSelectedListener(new WizardPeriodTypeSelectedListener(this));
      this.typeSpinner.setAdapter(adapter);
      Button savePlanButton = (Button)this.findViewById(R.id.save);
      savePlanButton.setTypeface(tfReg);
      Button cancel_PlanButton = (Button)this.findViewById(R.id.cancel);
      cancel_PlanButton.setTypeface(tfReg);
      savePlanButton.setOnClickListener(new WizardPeriodSaveClickListener(this));
      cancel_PlanButton.setOnClickListener(new ExitClickListener(this));
   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }
}
