/*
 * Closes the plan fragment's popup window, reached through the owning PlanResetClickListener's
 * fragment field, when its button is clicked.
 */
package unnamed;

import android.view.View;

import com.lannoRen.PlanFragment;

final class PlanDismissClickListener implements View.OnClickListener {
    final PlanResetClickListener owner;

    PlanDismissClickListener(PlanResetClickListener parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View view) {
        PlanFragment.getPopupWindow(owner.fragment).dismiss();
    }
}
