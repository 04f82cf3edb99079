package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannoRen.AlarmPlan;

/**
 * Watches the days-before-the-end field of the alarm screen (attached for pro only). The typed
 * days take effect only when AlarmPlan.save reads the field, which keeps the stored MNSTP for an
 * empty field, so an edit changes nothing here.
 */
public final class DaysTextWatcher implements TextWatcher {
    final AlarmPlan activity;

    public DaysTextWatcher(AlarmPlan activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
