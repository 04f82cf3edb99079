/*
 * Enables the start date view and the used-amount field only while the amount field holds a value
 * other than a zero-like entry, and disables both otherwise. The plan screen supplies these views
 * through its static getters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannoRen.ConfigWizardPlan;

public final class AmountTextWatcher implements TextWatcher {
    final ConfigWizardPlan plan;

    public AmountTextWatcher(ConfigWizardPlan configWizardPlan) {
        plan = configWizardPlan;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    	// Reads the plan's amount field rather than the Editable argument and compares exact
    	// strings: "", "0", "0.0" and "0." disable both views, while "00" or "0.00" count as
    	// nonzero and enable them.
    	if (!ConfigWizardPlan.getAmountEdit(plan).getText().toString().equals("0") && !ConfigWizardPlan.getAmountEdit(plan).getText().toString().equals("0.0") &&
                !ConfigWizardPlan.getAmountEdit(plan).getText().toString().equals("") && !ConfigWizardPlan.getAmountEdit(plan).getText().toString().equals("0.")) {
	        ConfigWizardPlan.getStartDateView(plan).setEnabled(true);
	        boolean selectPkgs = plan.licensed;
	        ConfigWizardPlan.getUsedEdit(plan).setEnabled(true);
        } else {
        	ConfigWizardPlan.getStartDateView(plan).setEnabled(false);
        	ConfigWizardPlan.getUsedEdit(plan).setEnabled(false);
        }
    }
}
