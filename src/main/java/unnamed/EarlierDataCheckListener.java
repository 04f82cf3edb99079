package unnamed;

import android.widget.CompoundButton;

import com.lannoRen.AlarmPlan;

/**
 * Checkbox of the remaining-data alarm (AAST). Enables its number field while the box is checked, as onCreate
 * does for the stored state.
 */
public final class EarlierDataCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlarmPlan activity;

    public EarlierDataCheckListener(AlarmPlan activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AlarmPlan.getEarlierDataEdit(this.activity).setEnabled(isChecked);
    }
}
