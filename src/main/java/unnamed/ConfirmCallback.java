/*
 * Runs after the traffic service refresh started from the wrong-date popup. It saves the plan even
 * though its date has passed, dismisses the popup, then finishes the plan screen, using the
 * transition-aware finish on API 21 and above.
 */
package unnamed;

import android.os.Build;

import com.lannoRen.ConfigWizardPlan;

final class ConfirmCallback implements FinishCallback {
    final ConfirmClickListener parent;

    ConfirmCallback(ConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
        ConfigWizardPlan.savePlan(parent.parent.parent.plan);
        ConfigWizardPlan.getPopup(parent.parent.parent.plan).dismiss();
        if (Build.VERSION.SDK_INT >= 21)
        	parent.parent.parent.plan.finishAfterTransition();
        else
        	parent.parent.parent.plan.finish();
    }
}
