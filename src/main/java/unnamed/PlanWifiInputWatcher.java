package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannoRen.SettingsPlanWifi;

/**
 * Keeps the unit, cost and text controls in step with the limit field each time its text changes.
 */
public final class PlanWifiInputWatcher implements TextWatcher {
    final SettingsPlanWifi settings;

    public PlanWifiInputWatcher(SettingsPlanWifi wifi) {
        settings = wifi;
    }

    /**
     * The editable argument is not used; the field text is read again. Only the exact strings "0",
     * "0.0", "0." and "" count as zero, so "00" or "0.00" take the nonzero branch.
     */
    public final void afterTextChanged(Editable editable) {
        // A zero or empty limit disables and hides the dependent controls
        if (SettingsPlanWifi.line(settings).getText().toString().equals("0") || SettingsPlanWifi.line(settings).getText().toString().equals("0.0") || SettingsPlanWifi.line(settings).getText().toString().equals("") || SettingsPlanWifi.line(settings).getText().toString().equals("0.")) {
            (SettingsPlanWifi.lineUnitView(settings)).setEnabled(false);
            (SettingsPlanWifi.dialogLine(settings)).setEnabled(false);
            settings.costLabel.setVisibility(View.GONE);
            (SettingsPlanWifi.perLine(settings)).setVisibility(View.GONE);
            (SettingsPlanWifi.prefixLine(settings)).setVisibility(View.GONE);
            (SettingsPlanWifi.costEdit(settings)).setVisibility(View.GONE);
            (SettingsPlanWifi.textLineView(settings)).setEnabled(false);
            return;
        } else {
            (SettingsPlanWifi.lineUnitView(settings)).setEnabled(true);
            // With a nonzero limit, the cost controls follow costEnabled, while lineUnitView and
            // textLineView are enabled either way.
            if (!settings.costEnabled) {
                (SettingsPlanWifi.dialogLine(settings)).setEnabled(false);
                settings.costLabel.setVisibility(View.GONE);
                (SettingsPlanWifi.perLine(settings)).setVisibility(View.GONE);
                (SettingsPlanWifi.prefixLine(settings)).setVisibility(View.GONE);
                (SettingsPlanWifi.costEdit(settings)).setVisibility(View.GONE);
            } else {
                (SettingsPlanWifi.dialogLine(settings)).setEnabled(true);
                settings.costLabel.setVisibility(View.VISIBLE);
                (SettingsPlanWifi.perLine(settings)).setVisibility(View.VISIBLE);
                (SettingsPlanWifi.prefixLine(settings)).setVisibility(View.VISIBLE);
                (SettingsPlanWifi.costEdit(settings)).setVisibility(View.VISIBLE);
            }
            (SettingsPlanWifi.textLineView(settings)).setEnabled(true);
        }
        return;
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
