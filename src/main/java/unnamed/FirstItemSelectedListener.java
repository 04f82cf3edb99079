/*
 * When the spinner this listens to moves to position 0 while the plan's used unit spinner sits at
 * position 1, the used unit spinner is reset to position 0; every other combination is left alone.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.ConfigWizardPlan;

public final class FirstItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ConfigWizardPlan plan;

    public FirstItemSelectedListener(ConfigWizardPlan configWizardPlan) {
        plan = configWizardPlan;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (ConfigWizardPlan.getUsedUnitSpinner(plan).getSelectedItemPosition() == 1) {
                ConfigWizardPlan.getUsedUnitSpinner(plan).setSelection(0);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
