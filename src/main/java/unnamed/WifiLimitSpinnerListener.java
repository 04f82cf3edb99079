/*
 * Recomputes the limit period label of the SettingsPlanWifi activity when a repeat unit is picked.
 * It moves the stored start date at 23:59 with UsageUnits.setPeriodEnd, using the repeat count and
 * the picked position. The result is formatted and shown, unless boolPro is off, in which case a
 * fixed marker is shown.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.R;
import com.lannoRen.SettingsPlanWifi;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class WifiLimitSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SettingsPlanWifi wifi;

    public WifiLimitSpinnerListener(final SettingsPlanWifi wifi) {
        super();
        this.wifi = wifi;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(SettingsPlanWifi.getYear(this.wifi), SettingsPlanWifi.getMonth(this.wifi), SettingsPlanWifi.getDay(this.wifi), 23, 59);
        // The repeat count field must parse as an integer here, or Integer.valueOf throws
        // NumberFormatException.
        UsageUnits.setPeriodEnd(calendar, Integer.valueOf(SettingsPlanWifi.getLimitTimeRepeatEdit(this.wifi).getText().toString()).intValue(), position);
        String f_minute_2 = (new SimpleDateFormat(FontUtils.getDateFormat(SettingsPlanWifi.getContext(this.wifi)))).format(calendar.getTime());
        if(!this.wifi.boolPro) {
            this.wifi.mLimitTimeText.setText(wifi.getString(R.string.m_limit_period) + " (PRO VERSION)");
        } else {
            this.wifi.mLimitTimeText.setText(wifi.getString(R.string.m_limit_period) + " (" + f_minute_2 + " 23:59)");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
