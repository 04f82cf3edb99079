/*
 * Implements TextWatcher with all three callbacks empty, so attaching it to a field has no effect
 * on edits; it only keeps the settings object passed in.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannoRen.SettingsPlanWifi;

public final class PlanWifiEmptyWatcher implements TextWatcher
{
    final SettingsPlanWifi settings;

    public PlanWifiEmptyWatcher(SettingsPlanWifi wifi)
    {
        settings = wifi;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
