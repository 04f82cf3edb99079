/*
 * No button of the wrong-date popup. It dismisses the popup stored on the plan and leaves the plan
 * screen open.
 */
package unnamed;

import android.view.View;

import com.lannoRen.SettingsPlan;

final class PlanWrongDateCancelListener implements View.OnClickListener
{
    final PlanWrongDateCallback owner;
    PlanWrongDateCancelListener(PlanWrongDateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        SettingsPlan.getPopupWindow(this.owner.owner.plan).dismiss();
    }
}
