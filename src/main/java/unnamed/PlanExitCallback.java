/*
 * Closes the plan screen once the exit refresh completes, using the transition-aware finish on API
 * 21 and above.
 */
package unnamed;

import android.os.Build;

final class PlanExitCallback implements FinishCallback {
    final PlanExitClickListener parent;

    PlanExitCallback(PlanExitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
    	if (Build.VERSION.SDK_INT >= 21)
    		parent.plan.finishAfterTransition();
    	else
    		parent.plan.finish();
    }
}
