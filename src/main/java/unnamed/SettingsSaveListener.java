/*
 * Save button of the settings screen. It reads both pager pages, writes their controls into
 * preferences, and ends by refreshing traffic with SettingsSaveCallback, which closes the
 * activity. The advanced page is saved first, then the daily plan is rescheduled. The GUI page
 * follows: date format, visible page list, language and locale, widget tap, calendar and
 * notification types with the speed monitor, icon, and the billing period start and repeat. The
 * page list is compared with its earlier contents so the callback learns, through
 * hasPendingChanges, whether to report Views_changed.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.lannoRen.SettingsAdvancedFragment;
import com.lannoRen.SettingsGUIFragment;
import com.lannoRen.SettingsMainActivity;
import com.elreNia.service.MobileCounterReceiver;
import com.elreNia.service.RunningService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class SettingsSaveListener implements View.OnClickListener {
    final SettingsMainActivity activity;
    public SettingsSaveListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Position 1 maps to SettingsAdvancedFragment in SettingsPagerAdapter.getItem. This cast
        // and the position-0 cast below depend on that order.
        SettingsAdvancedFragment settingsAdvancedFragment = (SettingsAdvancedFragment)SettingsMainActivity.getPager(this.activity).getAdapter().instantiateItem(SettingsMainActivity.getPager(this.activity), 1);

        // An empty field or "0" stores report day "1"; any other text, such as "15", is stored as
        // typed.
        if (settingsAdvancedFragment.networkCountEdit.getText().toString().compareTo("")!=0 && settingsAdvancedFragment.networkCountEdit.getText().toString().compareTo("0")!=0) {
            PreferencesHolder.getDatabase(settingsAdvancedFragment.context.getApplicationContext()).setReportDay(settingsAdvancedFragment.networkCountEdit.getText().toString());
        } else {
            PreferencesHolder.getDatabase(settingsAdvancedFragment.context.getApplicationContext()).setReportDay("1");
        }
        // Every checkbox value this method writes to settingsStore is stored as "Y" or "N".
        if (settingsAdvancedFragment.splitRoundCheckBox.isChecked()) {
            settingsAdvancedFragment.settingsStore.putString("SRD", "Y");
        } else {
            settingsAdvancedFragment.settingsStore.putString("SRD", "N");
        }
        // Without a license, the two seek-bar values and the ISKE, KSTC and KCSD flags are not
        // written, so they keep their earlier stored values.
        if (settingsAdvancedFragment.licenseChecker.isLicensed()) {
            settingsAdvancedFragment.settingsStore.putInt("KSTCT", settingsAdvancedFragment.seekBarFrom.getProgress());
            settingsAdvancedFragment.settingsStore.putInt("KSTCTS", settingsAdvancedFragment.seekBarTo.getProgress());
            if (settingsAdvancedFragment.keepSessionCheckBox.isChecked()) {
                settingsAdvancedFragment.settingsStore.putString("ISKE", "Y");
            } else {
                settingsAdvancedFragment.settingsStore.putString("ISKE", "N");
            }
            if (settingsAdvancedFragment.stopCountingCheckBox.isChecked()) {
                settingsAdvancedFragment.settingsStore.putString("KSTC", "Y");
            } else {
                settingsAdvancedFragment.settingsStore.putString("KSTC", "N");
            }
            if (settingsAdvancedFragment.dontCalculateSentDataCheckBox.isChecked()) {
                settingsAdvancedFragment.settingsStore.putString("KCSD", "Y");
            } else {
                settingsAdvancedFragment.settingsStore.putString("KCSD", "N");
            }
        }
        // The stop-counting alarm is rescheduled once KSTC, KSTCT and KSTCTS hold the new values.
        new MobileCounterReceiver();
        MobileCounterReceiver.scheduleDailyPlan(settingsAdvancedFragment.context);

        SettingsGUIFragment settingsGUIFragment = (SettingsGUIFragment)SettingsMainActivity.getPager(this.activity).getAdapter().instantiateItem(SettingsMainActivity.getPager(this.activity), 0);
        settingsGUIFragment.settingsStore.putInt("KFFD", settingsGUIFragment.formatDateSpinner.getSelectedItemPosition());
        FragmentRegistry fragmentRegistry = FragmentRegistry.getInstance(settingsGUIFragment.getContext().getApplicationContext());
        // fragmentArray is taken before fragmentNames is cleared, and it serves as the old list in
        // the comparison below. The names are then re-added in the fixed order Gsm, Wifi, Plan,
        // Logs, App, Other, according to the checkboxes.
        ArrayList fragmentArray = (ArrayList)fragmentRegistry.clone();
        fragmentRegistry.fragmentNames.clear();
        if (settingsGUIFragment.gsmCheckBox.isChecked()) {
            fragmentRegistry.addFragment("GsmFragment");
        }
        if (settingsGUIFragment.wifiCheckBox.isChecked()) {
            fragmentRegistry.addFragment("WifiFragment");
        }
        if (settingsGUIFragment.planCheckBox.isChecked()) {
            fragmentRegistry.addFragment("PlanFragment");
        }
        if (settingsGUIFragment.logsCheckBox.isChecked()) {
            fragmentRegistry.addFragment("LogsFragment");
        }
        if (settingsGUIFragment.appsCheckBox.isChecked()) {
            fragmentRegistry.addFragment("AppFragment");
        }
        if (settingsGUIFragment.otherCheckBox.isChecked()) {
            fragmentRegistry.addFragment("OtherFragment");
        }
        // The lists count as equal when their sizes match and every new name appears in the old
        // list, so order is ignored. For example, old [WifiFragment, GsmFragment] matches new
        // [GsmFragment, WifiFragment], while unchecking Wifi changes the size and triggers a save.
        boolean equals = false;
        if (fragmentRegistry.fragmentNames.size()==fragmentArray.size()) {
            equals = true;
            Iterator iterator = fragmentRegistry.fragmentNames.iterator();
            while (iterator.hasNext()) {
                if (!fragmentArray.contains((String)iterator.next())) {
                    equals = false;
                    break;
                }
            }
        }
        // Only a changed list is written under "KVTD" and sets hasPendingChanges, which
        // SettingsSaveCallback turns into the Views_changed result.
        if (!equals) {
            new SharedPrefs(fragmentRegistry.context).putObject("KVTD", fragmentRegistry.fragmentNames);
            settingsGUIFragment.hasPendingChanges = true;
        }
        int sp = settingsGUIFragment.languageSpinner.getSelectedItemPosition();
        SharedPrefs ss = new SharedPrefs((Context)settingsGUIFragment.getActivity().getApplicationContext());
        // Positions 0 to 17 map to a stored language code; any other position leaves the previous
        // "KLA" value in place.
        switch (sp) {
            case 0: {
                ss.putString("KLA", "en");
                break;
            }
            case 1: {
                ss.putString("KLA", "pl");
                break;
            }
            case 2: {
                ss.putString("KLA", "de");
                break;
            }
            case 3: {
                ss.putString("KLA", "fr");
                break;
            }
            case 4: {
                ss.putString("KLA", "it");
                break;
            }
            case 5: {
                ss.putString("KLA", "ru");
                break;
            }
            case 6: {
                ss.putString("KLA", "cn");
                break;
            }
            case 7: {
                ss.putString("KLA", "cz");
                break;
            }
            case 8: {
                ss.putString("KLA", "pt");
                break;
            }
            case 9: {
                ss.putString("KLA", "ro");
                break;
            }
            case 10: {
                ss.putString("KLA", "sk");
                break;
            }
            case 11: {
                ss.putString("KLA", "es");
                break;
            }
            case 12: {
                ss.putString("KLA", "hu");
                break;
            }
            case 13: {
                ss.putString("KLA", "si");
                break;
            }
            case 14: {
                ss.putString("KLA", "hr");
                break;
            }
            case 15: {
                ss.putString("KLA", "lv");
                break;
            }
            case 16: {
                ss.putString("KLA", "ar");
                break;
            }
            case 17: {
                ss.putString("KLA", "tr");
                break;
            }
        }
        // The locale is built from the stored "KLA" value, not from the switch, so an unmapped
        // position reapplies the earlier stored language. It becomes the JVM default and is pushed
        // into the application resources' configuration.
        Locale locale = new Locale(ss.getString((String)"KLA"));
        Locale.setDefault((Locale)locale);

        Configuration config = settingsGUIFragment.getActivity().getApplicationContext().getResources().getConfiguration();
        config.locale = locale;
        settingsGUIFragment.getActivity().getApplicationContext().getResources().updateConfiguration((Configuration)config, settingsGUIFragment.getActivity().getApplicationContext().getResources().getDisplayMetrics());
        
        if (settingsGUIFragment.tapWidgetCheckBox.isChecked()) {
            settingsGUIFragment.settingsStore.putString("TWTO", "Y");
        } else {
            settingsGUIFragment.settingsStore.putString("TWTO", "N");
        }
        settingsGUIFragment.settingsStore.putInt("KSTT", settingsGUIFragment.showCalendarTypeSpinner.getSelectedItemPosition());
        settingsGUIFragment.settingsStore.putInt("KNBL", settingsGUIFragment.notificationTypeSpinner.getSelectedItemPosition());
        // Notification type 6 needs a SpeedMonitor in the service's data manager. A missing one is
        // created and started; an existing one is started only when its running flag is false, so
        // a running monitor is not started again.
        if (settingsGUIFragment.notificationTypeSpinner.getSelectedItemPosition()==6) {
            if (RunningService.getInstance().dataManager.updater==null) {
                RunningService.getInstance().dataManager.updater = new SpeedMonitor(settingsGUIFragment.getActivity().getApplicationContext());
                RunningService.getInstance().dataManager.updater.start();
            } else
                if (RunningService.getInstance().dataManager.updater!=null) {
                    if (!RunningService.getInstance().dataManager.updater.running) {
                        RunningService.getInstance().dataManager.updater.start();
                    }
                }



        }
        settingsGUIFragment.settingsStore.putInt("KIiN", settingsGUIFragment.showIconSpinner.getSelectedItemPosition());
        Calendar calendar = Calendar.getInstance();
        // setPeriodDate receives the selected day as yyyy-MM-dd; the 23:59 time set here does not
        // reach the stored string.
        calendar.set(settingsGUIFragment.selectedYear, settingsGUIFragment.selectedMonth, settingsGUIFragment.selectedDay, 23, 59);
        Date date = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        PreferencesHolder.getDatabase(settingsGUIFragment.getActivity().getApplicationContext()).setPeriodDate(df.format(date).toString());
        // The repeat count is parsed from the edit field, which BillingTextWatcher keeps
        // non-empty. The unit is stored as the spinner's selected item id cast to int.
        settingsGUIFragment.settingsStore.putInt("KLRPB", Integer.valueOf(settingsGUIFragment.limitTimeRepeatEdit.getText().toString()).intValue());
        settingsGUIFragment.settingsStore.putInt("KLRPUB", (int)settingsGUIFragment.limitTimeRepeatUnitSpinner.getSelectedItemId());

        // The activity is finished only from SettingsSaveCallback after this refresh, so every
        // preference above is written before the refresh starts.
        FontUtils.getInstance().getTrafficService().refresh((Context) this.activity, new SettingsSaveCallback(this, settingsGUIFragment));
    }
}
