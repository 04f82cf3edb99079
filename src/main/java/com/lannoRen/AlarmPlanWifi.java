/*
 * Shows a settings screen whose only option is a notification checkbox. onCreate checks the box
 * when the stored AWNW flag is Y, and the static save writes Y or N back under AWNW. Save and
 * dismiss clicks go to listener objects built with the activity itself, and the license result is
 * read into proVersion.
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
import android.widget.TextView;

import unnamed.LicenseChecker;
import unnamed.ScreenUtils;
import unnamed.SharedPrefs;
import unnamed.TypefaceLoader;
import unnamed.WifiDismissClickListener;
import unnamed.WifiSaveClickListener;

public class AlarmPlanWifi extends Activity {

    private Context context;
    private SharedPrefs prefs;
    private CheckBox notifCheck;

    private boolean proVersion = true;
    private Button saveButton;
    private Button dismissButton;

    /**
     * Must run after onCreate, since it reads the checkbox found there; it writes only AWNW and
     * touches no other preference.
     */
    public static void save(AlarmPlanWifi activity) {
        if (activity.notifCheck.isChecked()) {
            activity.prefs.putString("AWNW", "Y");
        } else {
            activity.prefs.putString("AWNW", "N");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_AppCompat);
        LicenseChecker license = new LicenseChecker(getApplicationContext());
        setContentView(R.layout.alarm_def2_wifi);

        // Return transitions are set up only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            MainActivity.setupReturnTransitions(getWindow());
        }
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.context = getApplicationContext();
        this.prefs = new SharedPrefs(context);
        proVersion = license.isLicensed();
        Typeface typeFace = TypefaceLoader.loadTypeface(context.getApplicationContext(), "Sansation-Light.ttf");
        // Looks up the platform's holo light checkbox drawable by name and uses it as the
        // checkbox's button image.
        int resid = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");

        TextView header = (TextView) findViewById(R.id.m_title);
        header.setTypeface(typeFace);
        if (ScreenUtils.isLargeScreen(getApplicationContext()))
            header.setTextSize(ScreenUtils.spToPx(ScreenUtils.sizeA, context));

        this.saveButton = (Button) findViewById(R.id.save);
        this.saveButton.setTypeface(typeFace);
        this.dismissButton = (Button) findViewById(R.id.dismiss);
        this.dismissButton.setTypeface(typeFace);
        this.saveButton.setOnClickListener(new WifiSaveClickListener(this));
        this.dismissButton.setOnClickListener(new WifiDismissClickListener(this));

        this.notifCheck = (CheckBox) findViewById(R.id.enable_alarm_notif);
        this.notifCheck.setTypeface(typeFace);
        this.notifCheck.setButtonDrawable(resid);
        String status = this.prefs.getString("AWNW");
        // Only the exact string Y checks the box; any other value leaves it unchecked.
        if (status.equals("Y")) {
            this.notifCheck.setChecked(true);
        } else {
            this.notifCheck.setChecked(false);
        }
    }

}
