/*
 * Save button of the plan screen. The plan is saved right away only when its chosen day's 23:59
 * lies strictly after now; in every case a traffic refresh follows, and its PlanSaveCallback
 * handles past dates and closing.
 */
package unnamed;

import android.view.View;

import com.lannoRen.ConfigWizardPlan;

import java.util.Calendar;
import java.util.Date;

public final class PlanSaveClickListener implements View.OnClickListener {
    final ConfigWizardPlan plan;

    public PlanSaveClickListener(ConfigWizardPlan configWizardPlan) {
        plan = configWizardPlan;
    }

    @Override
    public final void onClick(View view) {
        Calendar instance = Calendar.getInstance();
        instance.set(ConfigWizardPlan.getYear(plan), ConfigWizardPlan.getMonth(plan), ConfigWizardPlan.getDay(plan), 23, 59);
        if (instance.getTimeInMillis() > new Date().getTime()) {
            ConfigWizardPlan.savePlan(plan);
        }
        FontUtils.getInstance().getTrafficService().refresh(plan, new PlanSaveCallback(this));
    }
}
