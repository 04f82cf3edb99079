/*
 * A TextWatcher for the SettingsPlan screen whose three callbacks all have empty bodies, so any
 * text change passes through it without effect on the plan or its views.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannoRen.SettingsPlan;

public final class PlanUsedEmptyWatcher implements TextWatcher {
    final SettingsPlan plan;

    public PlanUsedEmptyWatcher(final SettingsPlan plan) {
        super();
        this.plan = plan;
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
