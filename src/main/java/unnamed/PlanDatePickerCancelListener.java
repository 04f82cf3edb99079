/*
 * Closes the date picker popup without touching any date; the popup is the one held by the plan
 * that the open listener refers to.
 */
package unnamed;

import android.view.View;

import com.lannoRen.SettingsPlan;

final class PlanDatePickerCancelListener implements View.OnClickListener {
    final PlanDatePickerOpenListener parent;

    PlanDatePickerCancelListener(final PlanDatePickerOpenListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        SettingsPlan.getPopupWindow(this.parent.plan).dismiss();
    }
}
