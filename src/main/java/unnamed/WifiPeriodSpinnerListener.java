/*
 * Adjusts the used-unit spinner when the period spinner changes. Picking index 1 while the
 * limit-unit spinner is on index 0 moves the used-unit spinner to index 0; other cases change
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.SettingsPlanWifi;

public final class WifiPeriodSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SettingsPlanWifi wifi;

    public WifiPeriodSpinnerListener(final SettingsPlanWifi wifi) {
        super();
        this.wifi = wifi;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 1 && SettingsPlanWifi.getLimitUnitSpinner(this.wifi).getSelectedItemPosition() == 0) {
            SettingsPlanWifi.getUsedUnitSpinner(this.wifi).setSelection(0);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
