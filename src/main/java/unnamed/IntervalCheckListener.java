package unnamed;

import android.widget.CompoundButton;

import com.lannoRen.AlarmPlan;

/**
 * Checkbox of the daily-use alarm (KAWI). Enables its number field while the box is checked, as onCreate
 * does for the stored state.
 */
public final class IntervalCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlarmPlan activity;

    public IntervalCheckListener(AlarmPlan activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AlarmPlan.getIntervalEdit(this.activity).setEnabled(isChecked);
    }
}
