/*
 * Yes button of the wrong-date popup. It runs another traffic refresh with a PlanDeleteCallback,
 * which saves the plan despite the past date and closes the screen.
 */
package unnamed;

import android.view.View;

final class PlanWrongDateOkListener implements View.OnClickListener
{
    final PlanWrongDateCallback owner;
    PlanWrongDateOkListener(PlanWrongDateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        FontUtils.getInstance().getTrafficService().refresh(this.owner.owner.plan.getApplicationContext(), new PlanDeleteCallback(this));
    }
}
