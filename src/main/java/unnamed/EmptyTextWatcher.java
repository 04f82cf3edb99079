/*
 * A text watcher whose three callbacks all do nothing, so attaching it to a field reacts to no
 * edit; it only keeps a reference to the plan screen it was built with.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannoRen.ConfigWizardPlan;

public final class EmptyTextWatcher implements TextWatcher {
    final ConfigWizardPlan plan;

    public EmptyTextWatcher(ConfigWizardPlan configWizardPlan) {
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
    }
}
