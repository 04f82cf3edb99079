/*
 * Shows or hides the SettingsPlanWifi repeat controls when its limit switch flips. The controls
 * are enabled and visible only when the switch is on and boolPro is set. Every other case disables
 * and hides them, together with the limit period label mLimitTimeText.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.lannoRen.SettingsPlanWifi;

public final class WifiLimitToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsPlanWifi wifi;

    public WifiLimitToggleListener(final SettingsPlanWifi wifi) {
        super();
        this.wifi = wifi;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A checked switch without boolPro falls to the else branch, so the controls stay hidden
        // in that case.
        if (isChecked && this.wifi.boolPro) {
            // Only the setEnabled calls are guarded against null. The visibility calls below
            // dereference the same getters, so the views must exist once the listener can fire.
            if (SettingsPlanWifi.getLimitTimeRepeatEdit(this.wifi) != null) {
                SettingsPlanWifi.getLimitTimeRepeatEdit(this.wifi).setEnabled(true);
            }

            if (SettingsPlanWifi.getLimitTimeRepeatUnit(this.wifi) != null) {
                SettingsPlanWifi.getLimitTimeRepeatUnit(this.wifi).setEnabled(true);
            }

            if (SettingsPlanWifi.getIncludeNotUsedCheckBox(this.wifi) != null) {
                SettingsPlanWifi.getIncludeNotUsedCheckBox(this.wifi).setEnabled(true);
            }
            this.wifi.mLimitTimeText.setVisibility(View.VISIBLE);
            SettingsPlanWifi.getLimitTimeRepeatEdit(this.wifi).setVisibility(View.VISIBLE);
            SettingsPlanWifi.getLimitTimeRepeatUnit(this.wifi).setVisibility(View.VISIBLE);
            SettingsPlanWifi.getIncludeNotUsedCheckBox(this.wifi).setVisibility(View.VISIBLE);
        } else {
            if (SettingsPlanWifi.getLimitTimeRepeatEdit(this.wifi) != null) {
                SettingsPlanWifi.getLimitTimeRepeatEdit(this.wifi).setEnabled(false);
            }

            if (SettingsPlanWifi.getLimitTimeRepeatUnit(this.wifi) != null) {
                SettingsPlanWifi.getLimitTimeRepeatUnit(this.wifi).setEnabled(false);
            }

            if (SettingsPlanWifi.getIncludeNotUsedCheckBox(this.wifi) != null) {
                SettingsPlanWifi.getIncludeNotUsedCheckBox(this.wifi).setEnabled(false);
            }
            // The label is hidden together with the three controls, so it never shows while they
            // are gone.
            this.wifi.mLimitTimeText.setVisibility(View.GONE);
            SettingsPlanWifi.getLimitTimeRepeatEdit(this.wifi).setVisibility(View.GONE);
            SettingsPlanWifi.getLimitTimeRepeatUnit(this.wifi).setVisibility(View.GONE);
            SettingsPlanWifi.getIncludeNotUsedCheckBox(this.wifi).setVisibility(View.GONE);

        }

    }
}
