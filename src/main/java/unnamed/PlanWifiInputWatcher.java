/*
 * Keeps the plan settings controls in step with the limit field. After each edit it re-reads that
 * field and enables or disables the day picker, transfer checkbox and start-data field, and shows
 * or hides the repeat-time text, repeat edit, its unit and the include-not-used checkbox. It
 * reaches every view through SettingsPlanWifi's static accessors and the mLimitTimeText field, so
 * those must already hold views when the text first changes. The boolPro flag decides whether the
 * extra controls appear once a nonzero limit is entered.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannoRen.SettingsPlanWifi;

public final class PlanWifiInputWatcher implements TextWatcher {
    final SettingsPlanWifi settings;

    public PlanWifiInputWatcher(SettingsPlanWifi wifi) {
        settings = wifi;
    }

    /**
     * Ignores the editable argument and reads the field again through the accessor. The comparison
     * is literal, so "0", "0.0", "0." and "" count as no limit, while "00" or "0.00" count as a
     * limit.
     */
    public final void afterTextChanged(Editable editable) {
        // A zero or empty limit disables and hides the dependent controls
        if (SettingsPlanWifi.getOriginalPackageEdit(settings).getText().toString().equals("0") || SettingsPlanWifi.getOriginalPackageEdit(settings).getText().toString().equals("0.0") || SettingsPlanWifi.getOriginalPackageEdit(settings).getText().toString().equals("") || SettingsPlanWifi.getOriginalPackageEdit(settings).getText().toString().equals("0.")) {
            (SettingsPlanWifi.getDateDayPicker(settings)).setEnabled(false);
            (SettingsPlanWifi.getTransferCheckBox(settings)).setEnabled(false);
            settings.mLimitTimeText.setVisibility(View.GONE);
            (SettingsPlanWifi.getLimitTimeRepeatEdit(settings)).setVisibility(View.GONE);
            (SettingsPlanWifi.getLimitTimeRepeatUnit(settings)).setVisibility(View.GONE);
            (SettingsPlanWifi.getIncludeNotUsedCheckBox(settings)).setVisibility(View.GONE);
            (SettingsPlanWifi.getStartDataEdit(settings)).setEnabled(false);
            return;
        } else {
            (SettingsPlanWifi.getDateDayPicker(settings)).setEnabled(true);
            // With a limit set but boolPro false, only the day picker and start field are enabled;
            // transfer and the repeat controls stay in the same state as in the empty case.
            if (!settings.boolPro) {
                (SettingsPlanWifi.getTransferCheckBox(settings)).setEnabled(false);
                settings.mLimitTimeText.setVisibility(View.GONE);
                (SettingsPlanWifi.getLimitTimeRepeatEdit(settings)).setVisibility(View.GONE);
                (SettingsPlanWifi.getLimitTimeRepeatUnit(settings)).setVisibility(View.GONE);
                (SettingsPlanWifi.getIncludeNotUsedCheckBox(settings)).setVisibility(View.GONE);
            } else {
                (SettingsPlanWifi.getTransferCheckBox(settings)).setEnabled(true);
                settings.mLimitTimeText.setVisibility(View.VISIBLE);
                (SettingsPlanWifi.getLimitTimeRepeatEdit(settings)).setVisibility(View.VISIBLE);
                (SettingsPlanWifi.getLimitTimeRepeatUnit(settings)).setVisibility(View.VISIBLE);
                (SettingsPlanWifi.getIncludeNotUsedCheckBox(settings)).setVisibility(View.VISIBLE);
            }
            (SettingsPlanWifi.getStartDataEdit(settings)).setEnabled(true);
        }
        return;
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
