/*
 * Click handler that runs the shared traffic service's refresh for the plan screen, with a
 * callback that closes it afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lannoRen.SettingsPlan;

/**
 * Leaves the plan screen without saving. SettingsPlanExitCallback finishes the activity.
 */
public final class SettingsPlanExitClickListener implements View.OnClickListener {
    final SettingsPlan plan;
    public SettingsPlanExitClickListener(SettingsPlan plan) {
        this.plan = plan;
    }

    @Override
    public final void onClick(View view) {

        // Unlike SettingsPlanSaveClickListener, which may save before making this same call,
        // nothing from the form is saved.
        FontUtils.getInstance().getTrafficService().refresh((Context) this.plan, new SettingsPlanExitCallback(this));
    }
}
