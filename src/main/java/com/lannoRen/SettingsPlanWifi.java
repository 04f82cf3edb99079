/*
 * Runs a settings screen for a Wi-Fi data plan: the package size, the usage already consumed, the
 * billing date and an optional repeating limit period. onCreate reads saved values from
 * SharedPrefs and the PreferencesHolder database, converts stored kilobyte counts into MB or GB
 * for display, and attaches listener objects that receive this activity. Those listeners reach the
 * views and the date fields through the static accessors at the bottom. saveSettings reverses the
 * path: it parses the views, converts the values back to kilobytes, and writes preferences and
 * database offsets. mYear, mMonth and mDay carry the chosen date from onCreate, through the
 * date-picker setters, into saveSettings.
 */
package com.lannoRen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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

import unnamed.PlanWifiSaveClickListener;
import unnamed.WifiPeriodSpinnerListener;
import unnamed.WifiCloseClickListener;
import unnamed.WifiDatePickerClickListener;
import unnamed.WifiLimitTextWatcher;
import unnamed.WifiLimitSpinnerListener;
import unnamed.WifiLimitToggleListener;
import unnamed.PlanWifiInputWatcher;
import unnamed.PlanWifiEmptyWatcher;
import unnamed.PlanWifiSpinnerListener;
import unnamed.FontUtils;
import unnamed.UnitEntry;
import unnamed.NetworkUsageMonitor;
import unnamed.TypefaceLoader;
import unnamed.UsageUnits;
import unnamed.TypefaceArrayAdapter;
import unnamed.SharedPrefs;
import unnamed.ScreenUtils;
import unnamed.PreferencesHolder;

public class SettingsPlanWifi extends Activity {

    private EditText mOriginalPackageEdittext;
    private EditText startdataEdit;
    private EditText mLimitTimeET;

    private TextView mPickerDay;
    private Button mSaveButton;
    private Button mDismissButton;

    private Spinner SP1;
    private Spinner SP2;
    private Spinner mLimitTimeUnits;

    /**
     * Gates the PRO-only controls; onCreate sets it to true before any of the checks below read
     * it.
     */
    public boolean boolPro = true;

    private CheckBox mTransferCB;
    private CheckBox mIncludeNotTransferCB;
    /**
     * Application context, used for every preference and database lookup in this class.
     */
    private Context appC;

    public TextView mLimitTimeText;

    /**
     * Stored only so the listeners can share a popup through getPopupWindow and setPopupWindow.
     */
    private PopupWindow _popupWindow;
    private SharedPrefs pp;

    /**
     * mMonth is zero-based, because it is read from Calendar.MONTH and later passed back to
     * Calendar.set.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so that the layout is inflated with it.
        setTheme(R.style.Theme_AppCompat);

        setContentView(R.layout.plan_def);

        // Transition setup is limited to API 21 (Lollipop) and later.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            MainActivity.setupReturnTransitions(SettingsPlanWifi.this.getWindow());
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the layout has several
        // EditTexts.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        appC = getApplicationContext();

        pp = new SharedPrefs(appC);

        boolPro = true;

        Typeface t = TypefaceLoader.loadTypeface(appC.getApplicationContext(),"Sansation-Light.ttf");

        TextView t1 = (TextView) (findViewById(R.id.m_original_package_tv));
        TextView t2 = (TextView) (findViewById(R.id.elapsed_transfer));
        TextView t3 = (TextView) (findViewById(R.id.startdataview));
        TextView t4  = (TextView) (findViewById(R.id.m_title));

        t1.setTypeface(t);
        t2.setTypeface(t);
        t3.setTypeface(t);
        t4.setTypeface(t);

        // getTextSize returns pixels, so the size is set back in PX units to avoid scaling it a
        // second time; a 20px title becomes 30px.
        if (ScreenUtils.isLargeScreen(getApplicationContext())) {
            t4.setTextSize(TypedValue.COMPLEX_UNIT_PX, t4.getTextSize() * 1.5f);
        }

        mSaveButton = ((Button) findViewById(R.id.save));
        mSaveButton.setTypeface(t);

        mDismissButton = ((Button) findViewById(R.id.dismiss));
        mDismissButton.setTypeface(t);

        mSaveButton.setOnClickListener(new PlanWifiSaveClickListener(this));
        mDismissButton.setOnClickListener(new WifiCloseClickListener(this));

        mPickerDay = (TextView) findViewById(R.id.clientEditCreate_DateDayPicker);
        mPickerDay.setTypeface(t);
        mPickerDay.setOnClickListener(new WifiDatePickerClickListener(this, t));

        Calendar c1 = Calendar.getInstance();

        // The picker text and mDay, mMonth and mYear all come from this one stored date, so saving
        // without picking a date keeps the stored date.
        c1.setTime(PreferencesHolder.getDatabase(appC).getAccountDateFi());

        // The display format comes from FontUtils, but saveSettings always stores the date as
        // yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat(FontUtils.getDateFormat(appC));

        String date = sdf.format(c1.getTime());

        mPickerDay.setText(date);

        mDay = c1.get(Calendar.DAY_OF_MONTH);
        mMonth = c1.get(Calendar.MONTH);
        mYear = c1.get(Calendar.YEAR);

        mIncludeNotTransferCB = (CheckBox) findViewById(R.id.m_include_not_used_transfer);
        mIncludeNotTransferCB.setTypeface(t);

        // Resolves the framework's holo checkbox drawable by name at runtime and reuses it for
        // both checkboxes.
        int checkboxDrawableResId = android.content.res.Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");

        mIncludeNotTransferCB.setButtonDrawable(checkboxDrawableResId);

        // Only the exact value "Y" checks the box; any other stored value, including an empty one,
        // leaves it unchecked.
        String includenotTransfer = pp.getString("KLIOTFI");
        if(includenotTransfer.equals("Y")){
            mIncludeNotTransferCB.setChecked(true);
        }else{
            mIncludeNotTransferCB.setChecked(false);
        }

        SP1 = (Spinner) findViewById(R.id.transfer_limit_unit);
        SP2 = (Spinner) findViewById(R.id.transfer_used_unit);

        String[] elements = getResources().getStringArray(R.array.units);
        // Both unit spinners share one adapter; position 0 is treated as MB and position 1 as GB
        // here and in saveSettings.
        TypefaceArrayAdapter fontAwareSpinnerAdapter = new TypefaceArrayAdapter(this,R.layout.spinner_item_blue, elements);

        SP1.setAdapter(fontAwareSpinnerAdapter);
        SP2.setAdapter(fontAwareSpinnerAdapter);

        mLimitTimeET = (EditText) findViewById(R.id.limit_time_repeat);
        mLimitTimeET.setTypeface(t);

        mLimitTimeET.addTextChangedListener(new WifiLimitTextWatcher(this));

        mLimitTimeText = (TextView) findViewById(R.id.limit_period_textview);
        mLimitTimeText.setTypeface(t);
        if (!boolPro) {
            mLimitTimeText.setText(mLimitTimeText.getText().toString() + " (PRO VERSION)");
        }

        mLimitTimeUnits = (Spinner) findViewById(R.id.limit_time_repeat_unit);

        String[] elements2 = getResources().getStringArray(R.array.time_unit);

        TypefaceArrayAdapter fontAwareSpinnerAdapter3 = new TypefaceArrayAdapter(this,R.layout.spinner_item_blue, elements2);

        mLimitTimeUnits.setAdapter(fontAwareSpinnerAdapter3);
        mLimitTimeUnits.setOnItemSelectedListener(new WifiLimitSpinnerListener(this));

        // A value of zero or less means no repeat limit was saved, so the edit stays empty and the
        // unit spinner falls back to index 0.
        int mLimitTime = pp.getInt("KLRPFI");
        int mLimitUnit = pp.getInt("KLRPUBFI");

        if(mLimitTime > 0){
            mLimitTimeET.setText(String.valueOf(mLimitTime));
            mLimitTimeUnits.setSelection(mLimitUnit);
        }else{
            mLimitTimeUnits.setSelection(0);
        }

        if (!boolPro) {
            mIncludeNotTransferCB.setText(mIncludeNotTransferCB.getText().toString() + " (PRO VERSION)");
            mIncludeNotTransferCB.setChecked(false);
            mIncludeNotTransferCB.setEnabled(false);
            mLimitTimeET.setEnabled(false);
            mLimitTimeUnits.setEnabled(false);
        }

        mTransferCB = (CheckBox) findViewById(R.id.m_resetTransfer_checkbox);
        mTransferCB.setTypeface(t);

        mTransferCB.setButtonDrawable(checkboxDrawableResId);

        // The listener is attached before the initial enable pass. The setChecked calls at the end
        // of onCreate will therefore reach it whenever they change the state.
        mTransferCB.setOnCheckedChangeListener(new WifiLimitToggleListener(this));
        // Until the saved ASPFI flag is applied below, this uses the checkbox's layout default
        // state to enable or disable the three dependent controls.
        if (mTransferCB.isChecked()) {
            if (mLimitTimeET != null) {
                mLimitTimeET.setEnabled(true);
            }

            if (mLimitTimeUnits != null) {
                mLimitTimeUnits.setEnabled(true);
            }

            if (mIncludeNotTransferCB != null) {
                mIncludeNotTransferCB.setEnabled(true);
            }
        } else {

            if (mLimitTimeET != null) {
                mLimitTimeET.setEnabled(false);
            }

            if (mLimitTimeUnits != null) {
                mLimitTimeUnits.setEnabled(false);
            }

            if (mIncludeNotTransferCB != null) {
                mIncludeNotTransferCB.setEnabled(false);
            }
        }

        // This visibility is provisional; the ASPFI block at the end of onCreate sets the final
        // visibility of these four views.
        if (!boolPro) {
            mTransferCB.setEnabled(false);
            mTransferCB.setText(mTransferCB.getText() + " (PRO VERSION)");
            mLimitTimeText.setVisibility(View.GONE);
            mLimitTimeET.setVisibility(View.GONE);
            mLimitTimeUnits.setVisibility(View.GONE);
            mIncludeNotTransferCB.setVisibility(View.GONE);
        }else{
            mLimitTimeText.setVisibility(View.VISIBLE);
            mLimitTimeET.setVisibility(View.VISIBLE);
            mLimitTimeUnits.setVisibility(View.VISIBLE);
            mIncludeNotTransferCB.setVisibility(View.VISIBLE);
        }


        mOriginalPackageEdittext = (EditText) findViewById(R.id.m_original_package_edittext);
        mOriginalPackageEdittext.setTypeface(t);

        startdataEdit = (EditText) findViewById(R.id.startdataedit);
        startdataEdit.setTypeface(t);

        // The check runs before the saved usage value is written into startdataEdit further down,
        // so it sees only the layout's initial text.
        if(startdataEdit.getText().toString().equals("0") || startdataEdit.getText().toString().equals("0.0")){

            mPickerDay.setEnabled(false);
            mTransferCB.setEnabled(false);

            startdataEdit.setEnabled(false);


        }else{
            mPickerDay.setEnabled(true);
            if(!boolPro){
                mTransferCB.setEnabled(false);
                mLimitTimeText.setVisibility(View.GONE);
                mLimitTimeET.setVisibility(View.GONE);
                mLimitTimeUnits.setVisibility(View.GONE);
                mIncludeNotTransferCB.setVisibility(View.GONE);
            }else{
                mTransferCB.setEnabled(true);
            }

            // These views are made visible again whatever the branch above did; the ASPFI block
            // below still has the final say.
            mLimitTimeText.setVisibility(View.VISIBLE);
            mLimitTimeET.setVisibility(View.VISIBLE);
            mLimitTimeUnits.setVisibility(View.VISIBLE);
            mIncludeNotTransferCB.setVisibility(View.VISIBLE);
        }

        // The watchers and spinner listeners are attached before the saved values are filled in
        // below, so those setText and setSelection calls already reach them.
        mOriginalPackageEdittext.addTextChangedListener(new PlanWifiInputWatcher(this));
        startdataEdit.addTextChangedListener(new PlanWifiEmptyWatcher(this));

        SP1.setOnItemSelectedListener(new PlanWifiSpinnerListener(this));
        SP2.setOnItemSelectedListener(new WifiPeriodSpinnerListener(this));

        // An MB or empty unit shows the stored kilobytes divided by 1024 using long division:
        // 2048000 shows 2000, and 1536 shows 1. When KMCODFI is exactly 0, the database offset is
        // shown instead. A unit string that is neither MB nor GB leaves the field empty and SP1
        // unchanged.
        String counted_units = pp.getString("KLUNFI");
        if(counted_units.equals(Unit.UNIT_MB.getName()) || counted_units.equals("")){

            if(pp.getLong("KMCODFI") > 0){

                mOriginalPackageEdittext.setText(String.valueOf(pp.getLong("KMCODFI") / 1024));

            }else{
                if(PreferencesHolder.getDatabase(appC).getMobileOffsetFi() > 0 && pp.getLong("KMCODFI") == 0){
                    mOriginalPackageEdittext.setText(String.valueOf(PreferencesHolder.getDatabase(appC).getMobileOffsetFi() / 1024));

                }
            }

            SP1.setSelection(0);

        }else if(counted_units.equals(Unit.UNIT_GB.getName())){

            if(pp.getLong("KMCODFI") > 0){

                // The GB fallback also uses integer division, so an offset of 3145728 shows 3 and
                // any fraction of a gigabyte is dropped.
                mOriginalPackageEdittext.setText(String.valueOf(UsageUnits.getGigabytes(pp.getLong("KMCODFI"))));
            }else{

                if(PreferencesHolder.getDatabase(appC).getMobileOffsetFi() > 0 && pp.getLong("KMCODFI") == 0){
                    mOriginalPackageEdittext.setText(String.valueOf(PreferencesHolder.getDatabase(appC).getMobileOffsetFi() / (1024 * 1024)));
                }
            }

            SP1.setSelection(1);
        }

        String used_units = pp.getString("KUUNFI");
        // Converts the elapsed Wi-Fi transfer so that the unit it lands in can be compared with
        // the saved used-unit choice below.
        UnitEntry u = UsageUnits.toSizeUnit(PreferencesHolder.getDatabase(appC).getWifiEntity().getElapsedTransfer());

        double temp_value = 0;

        // GB is shown only when the saved unit is GB and the converted value is over 1 GB.
        // Rounding is to two decimals: 1572864 divided by 1048576 gives 1.5, and SP2 is set to GB.
        if(used_units.equals(Unit.UNIT_GB.getName()) && u.unit.isGB() && Float.parseFloat(u.label) > 1){
            temp_value = Math.round( (PreferencesHolder.getDatabase(appC).getWifiEntity().getElapsedTransfer() / (1024.0 * 1024.0)) * 100.0) / 100.0;
            startdataEdit.setText(String.valueOf((double) temp_value));
            SP2.setSelection(1);
        }else{
            // In the MB path, the value is kept as hundredths until the division below: 1536
            // becomes 150 and is shown as 1.5. If the elapsed value rounds to 0, the stored day
            // total is used instead.
            temp_value = Math.round( (PreferencesHolder.getDatabase(appC).getWifiEntity().getElapsedTransfer() / 1024.0) * 100.0);

            if(temp_value == 0) {
                temp_value = Math.round((PreferencesHolder.getDatabase(appC).getMobileDayTotalFi() / 1024.0) * 100.0);
            }
            startdataEdit.setText(String.valueOf((double) (temp_value / 100.0)));
            SP2.setSelection(0);
        }


        // The saved flag is honoured only while boolPro is true. This block fixes the final
        // checked state and the visibility of the limit controls, overriding the provisional
        // settings above.
        String kl = pp.getString("ASPFI");

        if(kl.compareTo("Y") == 0 && boolPro){
            mTransferCB.setChecked(true);
            mLimitTimeText.setVisibility(View.VISIBLE);
            mLimitTimeET.setVisibility(View.VISIBLE);
            mLimitTimeUnits.setVisibility(View.VISIBLE);
            mIncludeNotTransferCB.setVisibility(View.VISIBLE);
        }else{
            mTransferCB.setChecked(false);
            mLimitTimeText.setVisibility(View.GONE);
            mLimitTimeET.setVisibility(View.GONE);
            mLimitTimeUnits.setVisibility(View.GONE);
            mIncludeNotTransferCB.setVisibility(View.GONE);
        }

    }

    /**
     * Static, taking the activity as a parameter. Every step runs inside one try, and any
     * exception, such as a number-parse failure, ends the save silently. Preferences and database
     * values written before the failing step stay written.
     */
    public static void saveSettings(final SettingsPlanWifi context){
        try{

            double total_in_kb = 0;
            double counted_usage = 0;
            double non_counted = 0;

            SharedPrefs pp = new SharedPrefs(context.appC.getApplicationContext());

            Calendar c1 = Calendar.getInstance();
            // Sets the end of the chosen day at 23:59. Seconds and milliseconds keep the current
            // time's values, because this Calendar.set overload leaves them untouched.
            c1.set(context.mYear, context.mMonth, context.mDay, 23, 59);

            Date date_selected2 = c1.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            String dateObject = dateFormat.format(date_selected2);

            PreferencesHolder.getDatabase(context.appC.getApplicationContext()).setMobileAccountDateFi(dateObject);

            // MENDAFI is written only when the chosen end is still in the future; for a past date,
            // any earlier value is kept.
            if(new Date().getTime() < date_selected2.getTime()){
                pp.putLong("MENDAFI", date_selected2.getTime());
            }

            // With limit position 0, both units are saved as MB whatever SP2 shows. Values become
            // kilobytes, so "2000" gives 2048000.
            if(context.SP1.getSelectedItemPosition() == 0){
                pp.putString("KLUNFI", Unit.UNIT_MB.getName());
                pp.putString("KUUNFI", Unit.UNIT_MB.getName());

                total_in_kb = Double.parseDouble(context.mOriginalPackageEdittext.getText().toString()) * 1024;
                non_counted = Double.parseDouble(context.startdataEdit.getText().toString()) * 1024;

                // The cast applies after the multiply, so fractions are kept: "1.5" stores 1536.
                pp.putLong("KMCODFI", (long) (Double.parseDouble(context.mOriginalPackageEdittext.getText().toString()) * 1024l));

                // The offset becomes the larger of the package size and the entered usage: a 2000
                // MB package with 2500 MB used stores 2560000.
                if(non_counted <= total_in_kb){
                    PreferencesHolder.getDatabase(context.appC.getApplicationContext()).setMobileOffsetFi((long) total_in_kb);
                }else if(non_counted > total_in_kb){
                    PreferencesHolder.getDatabase(context.appC.getApplicationContext()).setMobileOffsetFi((long) non_counted);
                }

                counted_usage = Double.parseDouble(context.startdataEdit.getText().toString()) * 1024;
            }else{

                // Both spinners on GB multiply both fields by 1048576, so "1.5" GB of usage
                // becomes 1572864.
                if(context.SP1.getSelectedItemPosition() == 1 && context.SP2.getSelectedItemPosition() == 1){
                    pp.putString("KLUNFI", Unit.UNIT_GB.getName());
                    pp.putString("KUUNFI", Unit.UNIT_GB.getName());

                    total_in_kb = Double.parseDouble(context.mOriginalPackageEdittext.getText().toString()) * (1024 * 1024);
                    non_counted = Double.parseDouble(context.startdataEdit.getText().toString()) * (1024 * 1024);

                    pp.putLong("KMCODFI", (long) (Double.parseDouble(context.mOriginalPackageEdittext.getText().toString()) * (1024 * 1024)));

                    if(non_counted <= total_in_kb){
                        PreferencesHolder.getDatabase(context.appC.getApplicationContext()).setMobileOffsetFi((long) total_in_kb);
                    }else if(non_counted > total_in_kb){
                        PreferencesHolder.getDatabase(context.appC.getApplicationContext()).setMobileOffsetFi((long) non_counted);
                    }

                    counted_usage = Double.parseDouble(context.startdataEdit.getText().toString()) * (1024 * 1024);

                }else{
                    // Any other combination saves the limit in GB but the usage in MB, so the two
                    // fields are scaled by different factors.
                    pp.putString("KLUNFI", Unit.UNIT_GB.getName());
                    pp.putString("KUUNFI", Unit.UNIT_MB.getName());

                    total_in_kb = Double.parseDouble(context.mOriginalPackageEdittext.getText().toString()) * (1024 * 1024);
                    non_counted = Double.parseDouble(context.startdataEdit.getText().toString()) * 1024;

                    pp.putLong("KMCODFI", (long) (Double.parseDouble(context.mOriginalPackageEdittext.getText().toString()) * (1024 * 1024)));

                    if(non_counted <= total_in_kb){
                        PreferencesHolder.getDatabase(context.appC.getApplicationContext()).setMobileOffsetFi((long) total_in_kb);
                    }else if(non_counted > total_in_kb){
                        PreferencesHolder.getDatabase(context.appC.getApplicationContext()).setMobileOffsetFi((long) non_counted);
                    }

                    counted_usage = Double.parseDouble(context.startdataEdit.getText().toString()) * 1024;
                }
            }

            long mCounted = 0;
            // Rounds the kilobyte usage to two decimals; the later cast to long then drops the
            // fraction.
            double dwalidh = Math.round( (counted_usage) * 100.0 ) / 100.0;

            // KMNFI is only ever set to "Y" here and is never reset when the usage is zero.
            if(dwalidh > 0){
                pp.putString("KMNFI", "Y");
            }

            // Current total of received plus sent Wi-Fi bytes, as reported by the monitor.
            long mStatus = NetworkUsageMonitor.getInstance().getWifiRxTraffic(context.appC.getApplicationContext()) + NetworkUsageMonitor.getInstance().getWifiTxTraffic(context.appC.getApplicationContext());

            // When WS equals "C", traffic since the stored start marker is added: a status of 5000
            // and a start of 3000 add 2000. A zero or negative difference adds nothing.
            if(pp.getString("WS").compareTo("C") == 0){
                if(mStatus - PreferencesHolder.getDatabase(context.appC.getApplicationContext()).getWifiSentStart() > 0){
                    mCounted = mStatus - PreferencesHolder.getDatabase(context.appC.getApplicationContext()).getWifiSentStart();
                }
            }

            // The elapsed transfer and the day total both receive the same sum of entered usage
            // and counted traffic.
            PreferencesHolder.getDatabase(context.appC.getApplicationContext()).getWifiEntity().setElapsedTransfer((long) dwalidh + mCounted);
            PreferencesHolder.getDatabase(context.appC.getApplicationContext()).setMobileDayTotalFi( mCounted + (long) dwalidh );

            // Integer.valueOf throws on an empty or non-integer edit. That leaves the limit unit,
            // the include flag and the ASPFI flag unwritten for this save.
            pp.putInt("KLRPFI", Integer.valueOf(context.mLimitTimeET.getText().toString()));
            // Saves the selected item id, which onCreate later passes back to setSelection as a
            // position.
            pp.putInt("KLRPUBFI", (int) context.mLimitTimeUnits.getSelectedItemId());

            if(context.mIncludeNotTransferCB.isChecked()){
                pp.putString("KLIOTFI", "Y");
            }else{
                pp.putString("KLIOTFI", "N");
            }

            // The date is copied to KODFI only while the limit checkbox is checked; unchecking
            // just writes "N".
            if(context.mTransferCB.isChecked()){
                pp.putString("ASPFI", "Y");
                String date_k = dateFormat.format(date_selected2);
                pp.putString("KODFI", date_k);
            }else{
                pp.putString("ASPFI", "N");
            }

        }catch (Exception e){ }
    }

    // Accessors used by the listener classes.

    public static int getYear(SettingsPlanWifi context) {
        return context.mYear;
    }

    /**
     * Each setter returns the value it stored, so a listener can assign and use the value in one
     * expression.
     */
    public static int setDay(SettingsPlanWifi context, int day) {
        context.mDay = day;
        return day;
    }

    public static PopupWindow setPopupWindow(SettingsPlanWifi context, PopupWindow popupWindow) {
        context._popupWindow = popupWindow;
        return popupWindow;
    }

    public static int getMonth(SettingsPlanWifi context) {
        return context.mMonth;
    }

    /**
     * Expects a zero-based month, matching Calendar.MONTH as used in onCreate and saveSettings.
     */
    public static int setMonth(SettingsPlanWifi context, int month) {
        context.mMonth = month;
        return month;
    }

    public static int getDay(SettingsPlanWifi context) {
        return context.mDay;
    }

    public static int setYear(SettingsPlanWifi context, int year) {
        context.mYear = year;
        return year;
    }

    public static PopupWindow getPopupWindow(SettingsPlanWifi context) {
        return context._popupWindow;
    }

    public static Button getSaveButton(SettingsPlanWifi context) {
        return context.mSaveButton;
    }

    /**
     * Returns the application context saved in onCreate, not the activity itself.
     */
    public static Context getContext(SettingsPlanWifi context) {
        return context.appC;
    }

    public static TextView getDateDayPicker(SettingsPlanWifi context) {
        return context.mPickerDay;
    }

    public static EditText getLimitTimeRepeatEdit(SettingsPlanWifi context) {
        return context.mLimitTimeET;
    }

    public static Spinner getLimitTimeRepeatUnit(SettingsPlanWifi context) {
        return context.mLimitTimeUnits;
    }

    public static CheckBox getIncludeNotUsedCheckBox(SettingsPlanWifi context) {
        return context.mIncludeNotTransferCB;
    }

    public static EditText getOriginalPackageEdit(SettingsPlanWifi context) {
        return context.mOriginalPackageEdittext;
    }

    public static CheckBox getTransferCheckBox(SettingsPlanWifi context) {
        return context.mTransferCB;
    }

    public static EditText getStartDataEdit(SettingsPlanWifi context) {
        return context.startdataEdit;
    }

    /**
     * SP2 is the used-amount unit spinner, where position 1 selects GB in saveSettings.
     */
    public static Spinner getUsedUnitSpinner(SettingsPlanWifi context) {
        return context.SP2;
    }

    /**
     * SP1 is the package-limit unit spinner, where position 0 forces both saved units to MB.
     */
    public static Spinner getLimitUnitSpinner(SettingsPlanWifi context) {
        return context.SP1;
    }
}
