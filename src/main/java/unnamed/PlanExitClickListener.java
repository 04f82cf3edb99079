/*
 * Exit button of the plan screen: it requests a traffic service refresh and leaves closing to
 * PlanExitCallback, without saving the plan.
 */
package unnamed;

import android.view.View;

import com.lannoRen.ConfigWizardPlan;

public final class PlanExitClickListener implements View.OnClickListener {
    final ConfigWizardPlan plan;

    public PlanExitClickListener(ConfigWizardPlan configWizardPlan) {
        plan = configWizardPlan;
    }

    @Override
    public void onClick(View view) {
        FontUtils.getInstance().getTrafficService().refresh(plan, new PlanExitCallback(this));
    }
}
