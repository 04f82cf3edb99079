package unnamed;

import android.content.Context;
import android.view.View;

import com.lannoRen.SettingsPlan;

/**
 * Leaves the plan screen without saving. PlanExitCallback2 finishes the activity.
 */
public final class PlanExitClickListener implements View.OnClickListener {
    final SettingsPlan plan;
    public PlanExitClickListener(SettingsPlan plan) {
        this.plan = plan;
    }

    @Override
    public final void onClick(View view) {

        FontUtils.getInstance().getExitHandler().handleExit((Context) this.plan, new PlanExitCallback2(this));
    }
}
