/*
 * Handles the confirm button of the wrong-date popup by asking the traffic service to refresh with
 * a ConfirmCallback, so saving waits until the refresh has finished.
 */
package unnamed;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final PlanSaveCallback parent;

    ConfirmClickListener(PlanSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        FontUtils.getInstance().getTrafficService().refresh(parent.parent.plan.getApplicationContext(), new ConfirmCallback(this));
    }
}
