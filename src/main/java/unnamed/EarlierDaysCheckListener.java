package unnamed;

import android.widget.CompoundButton;

import com.lannoRen.AlarmPlan;

/**
 * Checkbox of the days-before-the-end alarm (KADC). Enables its number field while the box is checked, as onCreate
 * does for the stored state.
 */
public final class EarlierDaysCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlarmPlan activity;

    public EarlierDaysCheckListener(AlarmPlan activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AlarmPlan.getEarlierDaysEdit(this.activity).setEnabled(isChecked);
    }
}
