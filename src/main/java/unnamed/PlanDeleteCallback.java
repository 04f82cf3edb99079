/*
 * Runs after the traffic refresh started by PlanWrongDateOkListener. It saves the plan settings,
 * dismisses the wrong-date popup stored on the plan, and closes the plan screen, with a transition
 * on API 21 and above.
 */
package unnamed;

import android.os.Build;

import com.lannoRen.SettingsPlan;

final class PlanDeleteCallback implements FinishCallback
{
    final PlanWrongDateOkListener owner;
    PlanDeleteCallback(PlanWrongDateOkListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinish()
    {

        SettingsPlan.saveSettings(this.owner.owner.owner.plan);
        SettingsPlan.getPopupWindow(this.owner.owner.owner.plan).dismiss();
        if (Build.VERSION.SDK_INT >= 21) {
            this.owner.owner.owner.plan.finishAfterTransition();
        } else {
            this.owner.owner.owner.plan.finish();
        }
    }
}
