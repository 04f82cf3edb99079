/*
 * Shows or hides the SettingsPlan screen's repeat controls when its limit switch flips. The repeat
 * field, unit spinner and checkbox are enabled and visible only when the switch is on and
 * proUnlocked is set. Any other combination disables and hides them, along with the period label.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.lannoRen.SettingsPlan;

public final class LimitToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsPlan plan;

    public LimitToggleListener(final SettingsPlan plan) {
        super();
        this.plan = plan;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A checked switch without proUnlocked takes the else branch, so without the pro flag the
        // repeat controls cannot be revealed.
        if (isChecked && this.plan.proUnlocked) {
            if (SettingsPlan.getRepeatEdit(this.plan) != null) {
                SettingsPlan.getRepeatEdit(this.plan).setEnabled(true);
            }

            if (SettingsPlan.getRepeatUnitSpinner(this.plan) != null) {
                SettingsPlan.getRepeatUnitSpinner(this.plan).setEnabled(true);
            }

            if (SettingsPlan.getNotUsedCheckBox(this.plan) != null) {
                SettingsPlan.getNotUsedCheckBox(this.plan).setEnabled(true);
            }
            // Only the setEnabled calls above check for null. These visibility calls dereference
            // the same getters, so all four views must exist by the time the switch fires.
            plan.periodView.setVisibility(View.VISIBLE);
            SettingsPlan.getRepeatEdit(this.plan).setVisibility(View.VISIBLE);
            SettingsPlan.getRepeatUnitSpinner(this.plan).setVisibility(View.VISIBLE);
            SettingsPlan.getNotUsedCheckBox(this.plan).setVisibility(View.VISIBLE);
        } else {
            if (SettingsPlan.getRepeatEdit(this.plan) != null) {
                SettingsPlan.getRepeatEdit(this.plan).setEnabled(false);
            }

            if (SettingsPlan.getRepeatUnitSpinner(this.plan) != null) {
                SettingsPlan.getRepeatUnitSpinner(this.plan).setEnabled(false);
            }

            if (SettingsPlan.getNotUsedCheckBox(this.plan) != null) {
                SettingsPlan.getNotUsedCheckBox(this.plan).setEnabled(false);
            }
            plan.periodView.setVisibility(View.GONE);
            SettingsPlan.getRepeatEdit(this.plan).setVisibility(View.GONE);
            SettingsPlan.getRepeatUnitSpinner(this.plan).setVisibility(View.GONE);
            SettingsPlan.getNotUsedCheckBox(this.plan).setVisibility(View.GONE);
        }
    }
}
