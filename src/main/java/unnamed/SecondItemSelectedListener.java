/*
 * When the spinner this listens to moves to position 1 while the plan's limit unit spinner is at
 * position 0, the used unit spinner is set to position 0; other positions change nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.ConfigWizardPlan;

public final class SecondItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ConfigWizardPlan plan;

    public SecondItemSelectedListener(ConfigWizardPlan configWizardPlan) {
        plan = configWizardPlan;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1) {
            if (ConfigWizardPlan.getLimitUnitSpinner(plan).getSelectedItemPosition() == 0) {
                ConfigWizardPlan.getUsedUnitSpinner(plan).setSelection(0);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
