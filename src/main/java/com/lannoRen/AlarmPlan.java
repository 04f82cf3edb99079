/*
 * Shows an alarm settings screen: onCreate reads stored flags and numbers from SharedPrefs into
 * checkboxes and text fields, and the static save writes the current widget state back under the
 * same keys. Flags are stored as the strings Y or N, and the two amount fields are stored
 * multiplied by 1024. When LicenseChecker reports no license, the days, vibrate, earlier-data and
 * interval options are labelled (PRO VERSION), unchecked and disabled. Click and check listeners
 * are built with the activity itself, and static getters let code outside the class reach its
 * private fields.
 */
package com.lannoRen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import unnamed.DaysTextWatcher;
import unnamed.DatabaseManager;
import unnamed.DismissClickListener;
import unnamed.EarlierDataCheckListener;
import unnamed.EarlierDaysCheckListener;
import unnamed.IntervalCheckListener;
import unnamed.LicenseChecker;
import unnamed.PreferencesHolder;
import unnamed.SaveClickListener;
import unnamed.ScreenUtils;
import unnamed.SharedPrefs;
import unnamed.TypefaceLoader;

public class AlarmPlan extends Activity {

    private Context context;
    private SharedPrefs prefs;
    private CheckBox notifCheck;
    private CheckBox intervalCheck;
    private EditText earlierDataEdit;
    private CheckBox earlierDataCheck;
    private EditText intervalEdit;
    private EditText earlierDaysEdit;
    private CheckBox earlierDaysCheck;
    private CheckBox vibrateCheck;
    /**
     * Starts true and is overwritten in onCreate from LicenseChecker.isLicensed().
     */
    boolean proVersion = true;
    private Button saveButton;
    private Button dismissButton;

    /**
     * Reads widgets that onCreate looked up, so it must only run after onCreate; each checkbox
     * becomes Y or N under its own key.
     */
    public static void save(AlarmPlan activity) {
        if (activity.earlierDataCheck.isChecked()) {
            activity.prefs.putString("AAST", "Y");
        } else {
            activity.prefs.putString("AAST", "N");
        }

        if (activity.notifCheck.isChecked()) {
            activity.prefs.putString("AWN", "Y");
        } else {
            activity.prefs.putString("AWN", "N");
        }

        if (activity.intervalCheck.isChecked()) {
            activity.prefs.putString("KAWI", "Y");
        } else {
            activity.prefs.putString("KAWI", "N");
        }

        // The typed values are stored multiplied by 1024: typing 5 stores 5120, and onCreate
        // divides by 1024 to show 5 again. Values above 2097151 overflow the int product. If
        // a field is empty or not a number, only its own key is set to 0.
        try {
            int value = Integer.parseInt(activity.earlierDataEdit.getText().toString());
            activity.prefs.putInt("MNSTD", value * 1024);
        } catch (Exception e) {
            activity.prefs.putInt("MNSTD", 0);
        }
        try {
            int value = Integer.parseInt(activity.intervalEdit.getText().toString());
            activity.prefs.putInt("KIST", value * 1024);
        } catch (Exception e) {
            activity.prefs.putInt("KIST", 0);
        }


        // Only when the days option is checked are MNSTP and MNSTDD touched; when it is unchecked,
        // only KADC changes and MNSTP keeps its old value.
        if (activity.earlierDaysCheck.isChecked()) {
            activity.prefs.putString("KADC", "Y");
            if (!activity.earlierDaysEdit.getText().toString().equals("")) {
                activity.prefs.putInt("MNSTP", Integer.parseInt(activity.earlierDaysEdit.getText().
                        toString()));
            }
            // Moves the MENDA timestamp back by the typed number of days, and if that point is
            // still in the future, sets MNSTDD to N. With MENDA ten days ahead and 3 typed, the
            // result is seven days ahead, so MNSTDD becomes N. An empty field compares MENDA
            // itself, and a point already in the past leaves MNSTDD as it was.
            long ts = activity.prefs.getLong("MENDA");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ts);
            if (!activity.earlierDaysEdit.getText().toString().equals(""))
                calendar.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(activity.earlierDaysEdit.getText().toString()));
            Date dd = new Date();
            if (calendar.getTimeInMillis() > dd.getTime()) {
                activity.prefs.putString("MNSTDD", "N");
            }
        } else {
            activity.prefs.putString("KADC", "N");
        }

        if (activity.vibrateCheck.isChecked())
            activity.prefs.putString("KEV", "Y");
        else
            activity.prefs.putString("KEV", "N");

        // MN is set to N only when the stored mobile entity reports an elapsed transfer above
        // zero; otherwise it is left unchanged.
        long elapsed = PreferencesHolder.getDatabase(activity.context).getMobileEntity().getElapsedTransfer();
        if (elapsed > 0) {
            activity.prefs.putString("MN", "N");
        }

    }

    /**
     * These static getters give code outside the class access to the private fields.
     */
    public static Context getContext(AlarmPlan activity) {
        return activity.context;
    }

    public static CheckBox getEarlierDaysCheck(AlarmPlan activity) {
        return activity.earlierDaysCheck;
    }

    public static SharedPrefs getPrefs(AlarmPlan activity) {
        return activity.prefs;
    }

    public static EditText getEarlierDaysEdit(AlarmPlan activity) {
        return activity.earlierDaysEdit;
    }

    public static EditText getEarlierDataEdit(AlarmPlan activity) {
        return activity.earlierDataEdit;
    }

    public static EditText getIntervalEdit(AlarmPlan activity) {
        return activity.intervalEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_AppCompat);
        LicenseChecker license = new LicenseChecker(getApplicationContext());
        setContentView(R.layout.alarm_def);


        if (Build.VERSION.SDK_INT >= 21) {
            MainActivity.setupReturnTransitions(getWindow());
        }
        // Keeps the soft keyboard hidden when the screen opens, even though the screen has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.context = getApplicationContext();
        this.prefs = new SharedPrefs(context);
        // Later blocks read proVersion to lock the paid options, so it must be set before them.
        proVersion = license.isLicensed();
        Typeface typeFace = TypefaceLoader.loadTypeface(context.getApplicationContext(), "Sansation-Light.ttf");
        // Looks up the platform's holo light checkbox drawable by name, and every checkbox below
        // uses that id as its button image; getIdentifier returns 0 when no such resource exists.
        int resid = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");

        TextView header = (TextView) findViewById(R.id.m_title);
        header.setTypeface(typeFace);
        // Only large screens get the enlarged header size; others keep the size from the layout.
        if (ScreenUtils.isLargeScreen(getApplicationContext()))
            header.setTextSize(ScreenUtils.spToPx(ScreenUtils.sizeA, context));

        ((TextView) findViewById(R.id.settings_alarm_earlier_days)).setTypeface(typeFace);
        ((TextView) findViewById(R.id.settings_alarm_earlier_days_data)).setTypeface(typeFace);
        ((TextView) findViewById(R.id.settings_alarm_earlier_per_desc)).setTypeface(typeFace);
        ((TextView) findViewById(R.id.notif_interval_id)).setTypeface(typeFace);
        ((TextView) findViewById(R.id.settings_alarm_earlier_data)).setTypeface(typeFace);
        ((TextView) findViewById(R.id.settings_alarm_earlier_per)).setTypeface(typeFace);

        this.saveButton = (Button) findViewById(R.id.save);
        this.saveButton.setTypeface(typeFace);
        this.dismissButton = (Button) findViewById(R.id.dismiss);
        this.dismissButton.setTypeface(typeFace);
        this.saveButton.setOnClickListener(new SaveClickListener(this));
        this.dismissButton.setOnClickListener(new DismissClickListener(this));
        Integer data = this.prefs.getInt("MNSTD");
        this.earlierDataEdit = (EditText) findViewById(R.id.settings_alarm_earlier_data_edit);
        this.earlierDataEdit.setTypeface(typeFace);
        // Zero and negative values show 0; any other value is divided by 1024, so a stored 3072
        // shows 3.
        if (data <= 0)
            this.earlierDataEdit.setText("0");
        else {
            Integer d = data / 1024;
            this.earlierDataEdit.setText(String.valueOf(d));
        }
        this.earlierDaysCheck = (CheckBox) findViewById(R.id.enable_alarm_notif_earlier_data);
        this.earlierDaysCheck.setTypeface(typeFace);
        this.earlierDaysCheck.setButtonDrawable(resid);
        this.earlierDaysEdit = (EditText) findViewById(R.id.settings_alarm_earlier_days_data_edit);
        this.earlierDaysEdit.setTypeface(typeFace);
        String flag = this.prefs.getString("KADC");
        // Only the exact string Y checks the box and enables the days field; any other value
        // unchecks it and disables the field.
        if (flag.equals("Y")) {
            this.earlierDaysCheck.setChecked(true);
            this.earlierDaysEdit.setEnabled(true);
        } else {
            this.earlierDaysCheck.setChecked(false);
            this.earlierDaysEdit.setEnabled(false);
            this.earlierDaysEdit.setText("0");
        }
        // Unlicensed users see the option labelled (PRO VERSION), unchecked and disabled, and the
        // field gets no DaysTextWatcher.
        if (!proVersion) {
            String e = (String) this.earlierDaysCheck.getText().toString() + " (PRO VERSION)";
            this.earlierDaysCheck.setText(e);
            this.earlierDaysCheck.setChecked(false);
            this.earlierDaysCheck.setEnabled(false);
            this.earlierDaysEdit.setEnabled(false);
        } else {
            this.earlierDaysEdit.addTextChangedListener(new DaysTextWatcher(this));
        }
        // Runs after the flag check above, so a positive stored MNSTP count replaces the 0 written
        // there.
        Integer days = prefs.getInt("MNSTP");
        if (days <= 0)
            earlierDaysEdit.setText("0");
        else {
            this.earlierDaysEdit.setText(String.valueOf(days));
        }
        // The listener is attached only after the checked state has been set from preferences and
        // the license, so the setChecked calls above all run before it is registered.
        this.earlierDaysCheck.setOnCheckedChangeListener(new EarlierDaysCheckListener(this));
        this.vibrateCheck = (CheckBox) findViewById(R.id.enable_vibrate);
        this.vibrateCheck.setTypeface(typeFace);
        this.vibrateCheck.setButtonDrawable(resid);

        // Any KEV value other than Y leaves vibration unchecked.
        if (prefs.getString("KEV").equals("Y"))
            this.vibrateCheck.setChecked(true);
        else
            this.vibrateCheck.setChecked(false);


        if (!proVersion) {
            String ev = (String) this.vibrateCheck.getText().toString() + " (PRO VERSION)";
            this.vibrateCheck.setText(ev);
            this.vibrateCheck.setChecked(false);
            this.vibrateCheck.setEnabled(false);
        }

        String flag2 = prefs.getString("AAST");
        this.earlierDataCheck = (CheckBox) findViewById(R.id.enable_alarm_notif_earlier);
        this.earlierDataCheck.setTypeface(typeFace);
        this.earlierDataCheck.setButtonDrawable(resid);
        // AAST decides both the checkbox and whether the amount field, already filled above, can
        // be edited.
        if (flag2.equals("Y")) {
            this.earlierDataCheck.setChecked(true);
            this.earlierDataEdit.setEnabled(true);
        } else {
            this.earlierDataCheck.setChecked(false);
            this.earlierDataEdit.setEnabled(false);
        }
        if (!proVersion) {
            String e = (String) this.earlierDataCheck.getText().toString() + " (PRO VERSION)";
            this.earlierDataCheck.setText(e);
            this.earlierDataCheck.setChecked(false);
            this.earlierDataCheck.setEnabled(false);
            this.earlierDataEdit.setEnabled(false);
        }
        // Attached after the state is restored, as with the days checkbox.
        this.earlierDataCheck.setOnCheckedChangeListener(new EarlierDataCheckListener(this));
        this.earlierDataEdit = (EditText) findViewById(R.id.settings_alarm_earlier_data_edit);
        this.earlierDataEdit.setTypeface(typeFace);

        this.intervalCheck = (CheckBox) findViewById(R.id.notif_intervalcheckbox_id);
        this.intervalCheck.setTypeface(typeFace);
        this.intervalCheck.setButtonDrawable(resid);

        this.intervalEdit = (EditText) findViewById(R.id.notif_interval_edit);
        this.intervalEdit.setTypeface(typeFace);
        // KIST is shown divided by 1024 like MNSTD, and 0 or below shows 0.
        int value = this.prefs.getInt("KIST");
        if (value <= 0)
            this.intervalEdit.setText("0");
        else {
            int d = value / 1024;
            this.intervalEdit.setText(String.valueOf(d));
        }

        String flag3 = prefs.getString("KAWI");
        this.earlierDataCheck = (CheckBox) findViewById(R.id.enable_alarm_notif_earlier);
        this.earlierDataCheck.setTypeface(typeFace);
        this.earlierDataCheck.setButtonDrawable(resid);
        // KAWI checks or unchecks the interval checkbox and enables or disables its field with it.
        if (flag3.equals("Y")) {
            this.intervalCheck.setChecked(true);
            this.intervalEdit.setEnabled(true);
        } else {
            this.intervalCheck.setChecked(false);
            this.intervalEdit.setEnabled(false);
        }
        // Same lock as the other paid options: the label is marked, and the checkbox is unchecked
        // and disabled along with its field.
        if (!proVersion) {
            String i = (String) this.intervalCheck.getText().toString() + " (PRO VERSION)";
            this.intervalCheck.setText(i);
            this.intervalCheck.setChecked(false);
            this.intervalCheck.setEnabled(false);
            this.intervalEdit.setEnabled(false);
        }

        this.intervalCheck.setOnCheckedChangeListener(new IntervalCheckListener(this));

        // The notification checkbox has no license check and no change listener; within this class
        // only save reads it, storing it under AWN.
        this.notifCheck = (CheckBox) findViewById(R.id.enable_alarm_notif);
        this.notifCheck.setTypeface(typeFace);
        this.notifCheck.setButtonDrawable(resid);
        String status = this.prefs.getString("AWN");
        if (status.equals("Y")) {
            this.notifCheck.setChecked(true);
        } else {
            this.notifCheck.setChecked(false);
        }
    }

}
