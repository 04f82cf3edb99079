/*
 * Keeps the used-amount unit consistent with the period choice. When period index 0 is picked
 * while the used-unit spinner sits on index 1, that spinner is moved back to index 0; every other
 * combination is left alone.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.SettingsPlan;

public final class PeriodSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SettingsPlan plan;

    public PeriodSpinnerListener(final SettingsPlan plan) {
        super();
        this.plan = plan;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0 && SettingsPlan.getUsedUnitSpinner(this.plan).getSelectedItemPosition() == 1) {
            SettingsPlan.getUsedUnitSpinner(this.plan).setSelection(0);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
