/*
 * Dismisses the wrong-date popup kept in the plan, leaving the plan screen open with its date
 * unsaved so the user can pick another.
 */
package unnamed;

import android.view.View;

import com.lannoRen.ConfigWizardPlan;

final class DismissPopupClickListener implements View.OnClickListener {
    final PlanSaveCallback parent;

    DismissPopupClickListener(PlanSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        ConfigWizardPlan.getPopup(parent.parent.plan).dismiss();
    }
}
