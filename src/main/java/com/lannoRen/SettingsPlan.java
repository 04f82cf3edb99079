/*
 * An Android screen for editing a mobile data plan: the allowance, the amount already used with
 * its unit, the account date, and an optional auto-reset with a repeat period. onCreate binds the
 * views, fills them from SharedPrefs and the PreferencesHolder database, and attaches listener
 * classes that receive the activity. Those listeners reach its private views and the day, month
 * and year fields through the static accessors. saveSettings reads the same views back, scales the
 * values by 1024 per MB, and writes them to prefs and the database. The date fields are seeded in
 * onCreate and changed through setDay, setMonth and setYear, so saveSettings stores whatever date
 * was last set there.
 */
package com.lannoRen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.elreNia.base.Unit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.SettingsPlanSaveClickListener;
import unnamed.PlanPeriodSelectListener;
import unnamed.SettingsPlanExitClickListener;
import unnamed.PlanDatePickerOpenListener;
import unnamed.LimitPeriodTextWatcher;
import unnamed.LimitPeriodSpinnerListener;
import unnamed.LimitToggleListener;
import unnamed.PlanLimitTextWatcher;
import unnamed.PlanUsedEmptyWatcher;
import unnamed.PeriodSpinnerListener;
import unnamed.FontUtils;
import unnamed.UnitEntry;
import unnamed.NetworkUsageMonitor;
import unnamed.TypefaceLoader;
import unnamed.CounterLogger;
import unnamed.UsageUnits;
import unnamed.TypefaceArrayAdapter;
import unnamed.SharedPrefs;
import unnamed.ScreenUtils;
import unnamed.PreferencesHolder;

public class SettingsPlan extends Activity {
    /**
     * When false, onCreate disables or hides the reset checkbox, the repeat-period views and the
     * not-used checkbox, and appends a suffix to their labels. onCreate assigns true again before
     * any of those checks run.
     */
    public boolean proUnlocked=true;

    /**
     * Set and read only through setPopupWindow and getPopupWindow; onCreate never assigns it.
     */
    private PopupWindow popupWindow;

    private Context context;
    private SharedPrefs prefs;

    private EditText limitEdit,usedEdit,repeatEdit;
    private TextView dateText;
    public  TextView periodView;

    private Spinner limitUnitSpinner,usedUnitSpinner,repeatUnitSpinner;
    private Button saveButton;
    private Button dismissButton;
    private CheckBox notUsedCheckBox;

    private CheckBox resetCheckBox;

    /**
     * The account date parts use Calendar numbering: month is zero-based, as Calendar.MONTH
     * returns it. They are passed unchanged to Calendar.set in saveSettings, so every setter must
     * keep that numbering.
     */
    private int day;
    private int month;
    private int year;

    // Accessors used by the listener classes
    public static int getYear(SettingsPlan plan) {
        return plan.year;
    }

    /**
     * Each setter returns the value it stored, so a caller can assign and use it in one
     * expression.
     */
    public static int setDay(SettingsPlan plan, int day) {
        plan.day = day;
        return day;
    }

    public static PopupWindow setPopupWindow(SettingsPlan plan, PopupWindow popupWindow) {
        plan.popupWindow = popupWindow;
        return popupWindow;
    }

    public static int getMonth(SettingsPlan plan) {
        return plan.month;
    }

    public static int setMonth(SettingsPlan plan, int month) {
        plan.month = month;
        return month;
    }

    public static int getDay(SettingsPlan plan) {
        return plan.day;
    }

    public static int setYear(SettingsPlan plan, int year) {
        plan.year = year;
        return year;
    }

    public static PopupWindow getPopupWindow(SettingsPlan plan) {
        return plan.popupWindow;
    }

    public static Button getSaveButton(SettingsPlan plan) {
        return plan.saveButton;
    }

    public static Context getContext(SettingsPlan plan) {
        return plan.context;
    }

    public static TextView getDateText(SettingsPlan plan) {
        return plan.dateText;
    }

    public static EditText getRepeatEdit(SettingsPlan plan) {
        return plan.repeatEdit;
    }

    public static Spinner getRepeatUnitSpinner(SettingsPlan plan) {
        return plan.repeatUnitSpinner;
    }

    public static CheckBox getNotUsedCheckBox(SettingsPlan plan) {
        return plan.notUsedCheckBox;
    }

    public static EditText getLimitEdit(SettingsPlan plan) {
        return plan.limitEdit;
    }

    public static CheckBox getResetCheckBox(SettingsPlan plan) {
        return plan.resetCheckBox;
    }

    public static EditText getUsedEdit(SettingsPlan plan) {
        return plan.usedEdit;
    }

    public static Spinner getUsedUnitSpinner(SettingsPlan plan) {
        return plan.usedUnitSpinner;
    }

    public static Spinner getLimitUnitSpinner(SettingsPlan plan) {
        return plan.limitUnitSpinner;
    }

    /**
     * The content view must be set before any findViewById call below. Several text watchers and
     * the reset listener are attached before stored values are written into their views, so those
     * writes reach the listeners as well.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_AppCompat);
        setContentView(R.layout.plan_def);


        // Return transitions are only configured on API 21 and later.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            MainActivity.setupReturnTransitions(getWindow());
        }



        // The keyboard stays hidden when the screen opens, even though it has edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // saveSettings and the listeners reach prefs and the database through this stored
        // application context.
        context = getApplicationContext();

        prefs=new SharedPrefs(context);

        proUnlocked=true;

        // This one typeface is applied to every label, button and field set up below.
        Typeface sansationLight = TypefaceLoader.loadTypeface(context.getApplicationContext(),
                "Sansation-Light.ttf");

        TextView gtv=(TextView)findViewById(R.id.m_original_package_tv);
        TextView gtv1=(TextView)findViewById(R.id.elapsed_transfer);

        TextView gtv2=(TextView)findViewById(R.id.startdataview);
        TextView gtv3=(TextView)findViewById(R.id.m_title);

        gtv.setTypeface(sansationLight);
        gtv1.setTypeface(sansationLight);
        gtv2.setTypeface(sansationLight);
        gtv3.setTypeface(sansationLight);

        // getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX. For example, a
        // 20px title becomes 30px on a large screen.
        if(ScreenUtils.isLargeScreen(getApplicationContext()))
        {
            float gtvTextSize =  gtv3.getTextSize()*1.5f;
            gtv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, gtvTextSize);

        }

        saveButton =(Button)findViewById(R.id.save);
        saveButton.setTypeface(sansationLight);

        dismissButton =(Button)findViewById(R.id.dismiss);
        dismissButton.setTypeface(sansationLight);

        saveButton.setOnClickListener(new SettingsPlanSaveClickListener(this));
        dismissButton.setOnClickListener(new SettingsPlanExitClickListener(this));



        dateText=(TextView)findViewById(R.id.clientEditCreate_DateDayPicker);
        dateText.setTypeface(sansationLight);

        dateText.setOnClickListener(new PlanDatePickerOpenListener(this,sansationLight));

        // The calendar starts at the stored account date. That date is shown in the user's date
        // format, and the day, month and year fields are seeded from it, so saving without picking
        // a new date writes the same date back.
        final Calendar c = Calendar.getInstance();
        c.setTime(PreferencesHolder.getDatabase(context).getAccountDate());


        String dateStr;
        String mFormat=FontUtils.getDateFormat(context);
               SimpleDateFormat dateFormat = new SimpleDateFormat(mFormat);
        dateStr = dateFormat.format(c.getTime());
           dateText.setText(dateStr);

        day=c.get(Calendar.DAY_OF_MONTH);
        month=c.get(Calendar.MONTH);
        year=c.get(Calendar.YEAR);

        notUsedCheckBox =(CheckBox)findViewById(R.id.m_include_not_used_transfer);
        notUsedCheckBox.setTypeface(sansationLight);

        // The platform drawable is looked up by name at runtime, and the same id is reused for
        // resetCheckBox.
        int resId4 = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        notUsedCheckBox.setButtonDrawable(resId4);


        // Only the exact string "Y" checks the box; any other stored value leaves it unchecked.
        if(prefs.getString("KLIOT").equals("Y")) notUsedCheckBox.setChecked(true);
        else notUsedCheckBox.setChecked(false);


        limitUnitSpinner =(Spinner)findViewById(R.id.transfer_limit_unit);
        usedUnitSpinner =(Spinner)findViewById(R.id.transfer_used_unit);


        // One adapter serves both size spinners. Position 0 is treated as MB and position 1 as GB,
        // both when loading below and in saveSettings.
        String[] units_long = getResources().getStringArray(R.array.units);
        TypefaceArrayAdapter dataAdapter2 = new TypefaceArrayAdapter(this,
                R.layout.spinner_item_blue, units_long);


        limitUnitSpinner.setAdapter(dataAdapter2);
        usedUnitSpinner.setAdapter(dataAdapter2);


        repeatEdit=(EditText)findViewById(R.id.limit_time_repeat);
        repeatEdit.setTypeface(sansationLight);

        repeatEdit.addTextChangedListener(new LimitPeriodTextWatcher(this));

        periodView =(TextView)findViewById(R.id.limit_period_textview);
        periodView.setTypeface(sansationLight);

        if(!proUnlocked)

        {
            String newString = periodView.getText().toString() + " (PRO VERSION)";
            periodView.setText(newString);
        }


        repeatUnitSpinner =(Spinner)findViewById(R.id.limit_time_repeat_unit);


        String[] units_long2 = getResources().getStringArray(R.array.time_unit);
        TypefaceArrayAdapter dataAdapter3 = new TypefaceArrayAdapter(this,
                R.layout.spinner_item_blue, units_long2);
        repeatUnitSpinner.setAdapter(dataAdapter3);


        repeatUnitSpinner.setOnItemSelectedListener(new LimitPeriodSpinnerListener(this));

        // The repeat count is restored only when it is positive; otherwise the field keeps its
        // layout text and the unit spinner goes to its first item. KLRPU is written by
        // saveSettings from getSelectedItemId and is read back here as a position.
        int number = prefs.getInt("KLRP");
        int selectedPos = prefs.getInt("KLRPU");

        if(number>0)
        {
            repeatEdit.setText(String.valueOf(number));
            repeatUnitSpinner.setSelection(selectedPos);
        }
        else
        {
            repeatUnitSpinner.setSelection(0);

        }

        if(!proUnlocked) {
            String newString1=notUsedCheckBox.getText().toString()+" (PRO VERSION)";

            notUsedCheckBox.setText(newString1);


            notUsedCheckBox.setChecked(false);
            notUsedCheckBox.setEnabled(false);

            repeatEdit.setEnabled(false);
            repeatUnitSpinner.setEnabled(false);

        }


        resetCheckBox= (CheckBox)findViewById(R.id.m_resetTransfer_checkbox);
        resetCheckBox.setTypeface(sansationLight);

        resetCheckBox.setButtonDrawable(resId4);





        resetCheckBox.setOnCheckedChangeListener(new LimitToggleListener(this));



        // The reset checkbox still holds its layout default here. Its final checked state is set
        // from ASP at the end of onCreate, and the toggle listener can change these enabled states
        // then.
        if(resetCheckBox.isChecked()){
            if(repeatEdit !=null ) repeatEdit.setEnabled(true);
            if(repeatUnitSpinner !=null) repeatUnitSpinner.setEnabled(true);
            if(notUsedCheckBox !=null) notUsedCheckBox.setEnabled(true);
        }
        else
        {
            if(repeatEdit !=null ) repeatEdit.setEnabled(false);
            if(repeatUnitSpinner !=null) repeatUnitSpinner.setEnabled(false);
            if(notUsedCheckBox !=null) notUsedCheckBox.setEnabled(false);
        }

        // These visibility settings are overwritten by the used-amount branch below and again by
        // the ASP block at the end, so that last block decides what is shown.
        if(!proUnlocked) {

            resetCheckBox.setEnabled(false);
            String newString = resetCheckBox.getText().toString() + " (PRO VERSION)";
            resetCheckBox.setText(newString);




                periodView.setVisibility(View.GONE);
                repeatEdit.setVisibility(View.GONE);
                repeatUnitSpinner.setVisibility(View.GONE);
                notUsedCheckBox.setVisibility(View.GONE);

        }
        else
        {
            periodView.setVisibility(View.VISIBLE);
            repeatEdit.setVisibility(View.VISIBLE);
            repeatUnitSpinner.setVisibility(View.VISIBLE);
            notUsedCheckBox.setVisibility(View.VISIBLE);

        }

        usedEdit=(EditText)findViewById(R.id.startdataedit);
        usedEdit.setTypeface(sansationLight);

        limitEdit=(EditText)findViewById(R.id.m_original_package_edittext);
        limitEdit.setTypeface(sansationLight);



        // usedEdit has not yet been filled from stored usage at this point, so this tests the
        // layout's initial text. Text of "0" or "0.0" disables the date, the reset checkbox and
        // the used field itself.
        if( (usedEdit.getText().toString().equals("0")) || (usedEdit.getText().toString().equals("0.0"))) {

            dateText.setEnabled(false);
            resetCheckBox.setEnabled(false);
            usedEdit.setEnabled(false);



        }

        else
        {

            dateText.setEnabled(true);
            // After this check, the four repeat views are made visible whatever proUnlocked is,
            // and the ASP block later decides their final visibility.
            if(!proUnlocked) {
                resetCheckBox.setEnabled(false);
                periodView.setVisibility(View.GONE);
                repeatEdit.setVisibility(View.GONE);
                repeatUnitSpinner.setVisibility(View.GONE);
                notUsedCheckBox.setVisibility(View.GONE);

            }
            else
                resetCheckBox.setEnabled(true);


            periodView.setVisibility(View.VISIBLE);
            repeatEdit.setVisibility(View.VISIBLE);
            repeatUnitSpinner.setVisibility(View.VISIBLE);
            notUsedCheckBox.setVisibility(View.VISIBLE);


        }


        // These listeners are attached before limitEdit and usedEdit are filled below, so the
        // setText calls that follow trigger them.
        limitEdit.addTextChangedListener(new PlanLimitTextWatcher(this));
        usedEdit.addTextChangedListener(new PlanUsedEmptyWatcher(this));

        limitUnitSpinner.setOnItemSelectedListener(new PeriodSpinnerListener(this));
        usedUnitSpinner.setOnItemSelectedListener(new PlanPeriodSelectListener(this));


        // For MB or an empty saved unit, KMCOD is shown divided by 1024 with long division:
        // 2097152 shows "2048". When KMCOD is 0, the database's mobile offset is used instead. A
        // saved unit that is neither MB nor GB leaves the field and the spinner untouched.
        String savedLocalUnit = prefs.getString("KLUN");

        if(savedLocalUnit.equals(Unit.UNIT_MB.getName())||savedLocalUnit.equals("")) {

            if(prefs.getLong("KMCOD")>0)
                limitEdit.setText(String.valueOf(prefs.getLong("KMCOD")/1024));

            else if((PreferencesHolder.getDatabase(context).getMobileOffset()>0)&&(prefs.getLong("KMCOD")==0))
                limitEdit.setText(String.valueOf(PreferencesHolder.getDatabase(context).getMobileOffset() / 1024));
            limitUnitSpinner.setSelection(0);

        }
        else if(savedLocalUnit.equals(Unit.UNIT_GB.getName())) {

            // Shown in GB with decimals: a KMCOD of 1572864 shows "1.5".
            if(prefs.getLong("KMCOD")>0)
                limitEdit.setText(String.valueOf(UsageUnits.getGigabytes(prefs.getLong("KMCOD"))));

            else if((PreferencesHolder.getDatabase(context).getMobileOffset()>0)&& prefs.getLong("KMCOD")==0)
                limitEdit.setText(String.valueOf(PreferencesHolder.getDatabase(context).getMobileOffset() / 1048576));

            // The offset fallback above divides as a long, so an offset of 1572864 shows "1", not
            // "1.5".
            limitUnitSpinner.setSelection(1);

        }

        String savedUsageUnit = prefs.getString("KUUN");

        UnitEntry dataUnit;

        // The GB display needs three things: the saved unit must be GB, the elapsed transfer must
        // convert to a GB unit, and its label must parse above 1. Any other case falls to the MB
        // branch.
        dataUnit = UsageUnits.toSizeUnit(PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer());


         if((savedUsageUnit.equals(Unit.UNIT_GB.getName())) && dataUnit.unit.isGB() && (Float.parseFloat(dataUnit.label)>1) ) {

           // The value is scaled per GB and rounded to hundredths. For example, an elapsed
           // transfer of 2621440 gives 250 after ×100 and round, and 2.5 after /100.
           double transfer_rounded_used= Math.round( (PreferencesHolder.getDatabase(context).getMobileEntity().
                   getElapsedTransfer()/1.048576E06*100))/ 100d;

            usedEdit.setText((String.valueOf(transfer_rounded_used)));
            usedUnitSpinner.setSelection(1);

        }
        else {

             double transfer_rounded_used;

             // The value is scaled per MB and kept as hundredths until the division below. For
             // example, 1536 gives round(150) = 150 and then shows 1.5. A small value such as 5
             // rounds to 0, so the mobile day total is used instead.
             transfer_rounded_used=  Math.round(PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer()/1024.0*100) ;
             if(transfer_rounded_used==0) {

                 transfer_rounded_used=  Math.round(PreferencesHolder.getDatabase(context).getMobileDayTotal()/1024.0*100) ;
             }
             transfer_rounded_used=transfer_rounded_used/100;
             usedEdit.setText(String.valueOf(transfer_rounded_used));
             usedUnitSpinner.setSelection(0);

         }


        // ASP decides the final checked state and the visibility of the four repeat views, and "Y"
        // counts only when proUnlocked is true. setChecked reaches LimitToggleListener only if the
        // state actually changes.
        String autoReset=prefs.getString("ASP");


        if(autoReset.compareTo("Y")==0 && proUnlocked)
        {
            resetCheckBox.setChecked(true);

            periodView.setVisibility(View.VISIBLE);
            repeatEdit.setVisibility(View.VISIBLE);
            repeatUnitSpinner.setVisibility(View.VISIBLE);
            notUsedCheckBox.setVisibility(View.VISIBLE);

        }
        else
        {
            resetCheckBox.setChecked(false);

            periodView.setVisibility(View.GONE);
            repeatEdit.setVisibility(View.GONE);
            repeatUnitSpinner.setVisibility(View.GONE);
            notUsedCheckBox.setVisibility(View.GONE);

        }
    }


    /**
     * Fields are written in this order: date, limit and offset, elapsed transfer, repeat, then
     * flags. An empty or non-numeric field makes a parse call throw, and the catch only logs it.
     * Writes made before the failure stay in place and later ones are skipped.
     */
    public static void saveSettings(SettingsPlan plan)
    {

        try {

            SharedPrefs mprefs=new SharedPrefs(plan.context.getApplicationContext());

            Calendar c = Calendar.getInstance();
            // The chosen day is set to 23:59. The seconds and milliseconds still come from the
            // current time that Calendar.getInstance captured.
            c.set(plan.year,plan.month,plan.day,23,59);
            Date date = c.getTime();

            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            PreferencesHolder.getDatabase(plan.context.getApplicationContext()).setMobileAccountDate(dateFormat2.format(date));

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


            Date today=new Date();

            // MENDA is updated only when the chosen date lies in the future; otherwise its
            // previous value is kept.
            if (today.getTime()<date.getTime())
                mprefs.putLong("MENDA",date.getTime());


            double time;
            // There are three unit cases. With limit in MB, both units are stored as MB and the
            // used value is always scaled ×1024, whatever the used spinner shows. The other cases
            // are both in GB, or limit in GB with used in MB. In each case the offset gets the
            // larger of the scaled limit and the scaled used amount. For example, a 2 GB limit
            // (2097152) with 3000 MB used (3072000) stores 3072000.
            if(plan.limitUnitSpinner.getSelectedItemPosition()==0){
                mprefs.putString("KLUN",Unit.UNIT_MB.getName());
                mprefs.putString("KUUN",Unit.UNIT_MB.getName());
            time=Double.parseDouble(plan.limitEdit.getText().toString())*1024;
            double usedtime=Double.parseDouble(plan.usedEdit.getText().toString())*1024;

                // The cast applies after the multiply, so fractions are kept: "1.5" stores
                // 1536, the same as time.
                mprefs.putLong("KMCOD",(long)(Double.parseDouble(plan.limitEdit.getText().toString())*1024L));

                if(usedtime <= time) {
                    PreferencesHolder.getDatabase(plan.context.getApplicationContext()).setMobileOffset((long) time);
                }
                else if(usedtime > time)
                    PreferencesHolder.getDatabase(plan.context.getApplicationContext()).setMobileOffset((long) usedtime);

                // time now switches from the limit to the scaled used amount, which the code below
                // stores as elapsed transfer.
                time =  Double.parseDouble(plan.usedEdit.getText().toString())*1024;
            }
            else
            if((plan.limitUnitSpinner.getSelectedItemPosition()==1)&&(plan.usedUnitSpinner.getSelectedItemPosition()==1))
            {
                mprefs.putString("KLUN",Unit.UNIT_GB.getName());
                mprefs.putString("KUUN",Unit.UNIT_GB.getName());
                time=Double.parseDouble(plan.limitEdit.getText().toString())*1048576;
                double usedtime=Double.parseDouble(plan.usedEdit.getText().toString())*1048576;

                mprefs.putLong("KMCOD",(long)(Double.parseDouble(plan.limitEdit.getText().toString())*1048576L));



                if(usedtime <= time) {
                    PreferencesHolder.getDatabase(plan.context.getApplicationContext()).setMobileOffset((long) (time));
                }
                else if(usedtime > time)
                    PreferencesHolder.getDatabase(plan.context.getApplicationContext()).setMobileOffset((long) (usedtime));

                time=  Double.parseDouble(plan.usedEdit.getText().toString())*1048576;

            }
            else
            {
                mprefs.putString("KLUN",Unit.UNIT_GB.getName());
                mprefs.putString("KUUN",Unit.UNIT_MB.getName());
                time=Double.parseDouble(plan.limitEdit.getText().toString())*1048576;
                double usedtime=Double.parseDouble(plan.usedEdit.getText().toString())*1024;

                mprefs.putLong("KMCOD", (long)(Double.parseDouble(plan.limitEdit.getText().toString())*1048576L) );


                if(usedtime <= time) {
                    PreferencesHolder.getDatabase(plan.context.getApplicationContext()).setMobileOffset((long) (time));
                }
                else if(usedtime > time)
                    PreferencesHolder.getDatabase(plan.context.getApplicationContext()).setMobileOffset((long) (usedtime));

                time=Double.parseDouble(plan.usedEdit.getText().toString())*1024;

            }

            // The value is rounded to hundredths. Only a positive result sets MN to "Y"; zero
            // leaves MN as it was.
            double rounded_time =  Math.round(time*100) / 100d;

            if(Double.compare(rounded_time, 0) > 0)
            {
                 mprefs.putString("MN", "Y");
            }

            // When MS is "C" and the system's mobile rx+tx exceeds the database's sent start, the
            // difference is added to both totals. For example, 1.5 MB used (1536) with a system
            // total of 10000 and a start of 9000 stores 2536.
            long leftover=0;

            long systemTotal =  NetworkUsageMonitor.getInstance().getMobileRxTraffic(plan.context.getApplicationContext())+NetworkUsageMonitor.getInstance().getMobileTxTraffic(plan.context.getApplicationContext());

            if ((mprefs.getString("MS").compareTo("C")==0)&&
                    ((systemTotal-PreferencesHolder.getDatabase(plan.context.getApplicationContext()).getMobileSentStart())>0))
                leftover= (systemTotal
                    - PreferencesHolder.getDatabase(plan.context.getApplicationContext()).getMobileSentStart());


            PreferencesHolder.getDatabase(plan.context.getApplicationContext()).getMobileEntity().setElapsedTransfer( ((long) rounded_time+leftover)  );
            PreferencesHolder.getDatabase(plan.context.getApplicationContext()).setMobileDayTotal((leftover+(long)rounded_time));



            // Integer.valueOf throws on empty or decimal text. That aborts the remaining writes of
            // KLRPU, KLIOT, ASP and ASPTD.
            mprefs.putInt("KLRP", Integer.valueOf(plan.repeatEdit.getText().toString()));

            mprefs.putInt("KLRPU",(int)(plan.repeatUnitSpinner.getSelectedItemId()));


            if(plan.notUsedCheckBox.isChecked())
            {
                mprefs.putString("KLIOT", "Y");
            }
            else
            {
                mprefs.putString("KLIOT", "N");
            }

            // ASPTD is stamped with the chosen date only when reset is checked; unchecking leaves
            // the old ASPTD in prefs.
            if(plan.resetCheckBox.isChecked())
            {
                mprefs.putString("ASP", "Y");
                mprefs.putString("ASPTD", dateFormat.format(date));

            }
            else
            {
                mprefs.putString("ASP", "N");
            }


        }

        catch (Exception exc) {
            CounterLogger.getInstance(plan.context);
            CounterLogger.logException(exc);

        }
    }

}
