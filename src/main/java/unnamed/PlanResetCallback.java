/*
 * Finishes a plan reset once the traffic refresh ends: dismisses the plan popup, then refreshes
 * the fragment's day views.
 */
package unnamed;

import com.lannoRen.PlanFragment;

final class PlanResetCallback implements FinishCallback {
    final PlanResetApplyListener parent;

    PlanResetCallback(PlanResetApplyListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
        PlanFragment.getPopupWindow(parent.owner.fragment).dismiss();
        parent.owner.fragment.refreshDaysViews();
    }
}
