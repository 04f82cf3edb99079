/*
 * Couples two spinners on the settings screen: when the selection reported to this listener is
 * position 0 and the used-unit spinner sits at position 1, it moves the used-unit spinner back to
 * 0; every other selection leaves it alone.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.SettingsPlanWifi;

public final class PlanWifiSpinnerListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final SettingsPlanWifi settings;

    public PlanWifiSpinnerListener(SettingsPlanWifi wifi)
    {
        settings = wifi;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        if(i == 0 && SettingsPlanWifi.getUsedUnitSpinner(settings).getSelectedItemPosition() == 1){
            SettingsPlanWifi.getUsedUnitSpinner(settings).setSelection(0);
        }
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
