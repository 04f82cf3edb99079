/*
 * Enables or disables the SettingsPlan's dependent controls as the limit text changes. A limit
 * counts as set unless the text is exactly "", "0", "0.0" or "0.". With a limit set, the date text
 * and used edit are enabled, and the reset box and repeat controls follow proUnlocked. Without
 * one, all of them are disabled and the repeat controls are hidden.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannoRen.SettingsPlan;

public final class PlanLimitTextWatcher implements TextWatcher {
    final SettingsPlan plan;

    public PlanLimitTextWatcher(final SettingsPlan plan) {
        super();
        this.plan = plan;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // a zero or empty limit disables the dependent controls
        if (!SettingsPlan.getLimitEdit(this.plan).getText().toString().equals("0") && !SettingsPlan.getLimitEdit(this.plan).getText().toString().equals("0.0") && !SettingsPlan.getLimitEdit(this.plan).getText().toString().equals("") && !SettingsPlan.getLimitEdit(this.plan).getText().toString().equals("0.")) {
            // The check compares exact strings, so "00" or "0.00" count as a set limit and take
            // this branch.
            SettingsPlan.getDateText(this.plan).setEnabled(true);
            // Without proUnlocked, a set limit still enables the date and used fields, but the
            // reset box stays disabled and the repeat controls stay hidden.
            if(!this.plan.proUnlocked) {
                SettingsPlan.getResetCheckBox(this.plan).setEnabled(false);
                plan.periodView.setVisibility(View.GONE);
                SettingsPlan.getRepeatEdit(this.plan).setVisibility(View.GONE);
                SettingsPlan.getRepeatUnitSpinner(this.plan).setVisibility(View.GONE);
                SettingsPlan.getNotUsedCheckBox(this.plan).setVisibility(View.GONE);
            } else {
                SettingsPlan.getResetCheckBox(this.plan).setEnabled(true);
                plan.periodView.setVisibility(View.VISIBLE);
                SettingsPlan.getRepeatEdit(this.plan).setVisibility(View.VISIBLE);
                SettingsPlan.getRepeatUnitSpinner(this.plan).setVisibility(View.VISIBLE);
                SettingsPlan.getNotUsedCheckBox(this.plan).setVisibility(View.VISIBLE);
            }
            SettingsPlan.getUsedEdit(this.plan).setEnabled(true);

        } else {
            // Visibility in both branches depends only on the limit text and proUnlocked; the
            // limit switch's state is not read here.
            SettingsPlan.getDateText(this.plan).setEnabled(false);
            SettingsPlan.getResetCheckBox(this.plan).setEnabled(false);
            plan.periodView.setVisibility(View.GONE);
            SettingsPlan.getRepeatEdit(this.plan).setVisibility(View.GONE);
            SettingsPlan.getRepeatUnitSpinner(this.plan).setVisibility(View.GONE);
            SettingsPlan.getNotUsedCheckBox(this.plan).setVisibility(View.GONE);
            SettingsPlan.getUsedEdit(this.plan).setEnabled(false);
        }
    }
}
