/*
 * Closes the plan's date picker popup without touching the stored day, month or year, so the
 * previous date stays in effect.
 */
package unnamed;

import android.view.View;

import com.lannoRen.ConfigWizardPlan;

final class DatePickerCancelClickListener implements View.OnClickListener {
    final DatePickerOpenClickListener opener;

    DatePickerCancelClickListener(DatePickerOpenClickListener DatePickerOpenClickListener) {
        opener = DatePickerOpenClickListener;
    }

    @Override
    public final void onClick(View view) {
        ConfigWizardPlan.getPopup(opener.plan).dismiss();
    }
}
