/*
 * Keeps the SettingsPlanWifi limit period label in step with the repeat count field. It runs the
 * same end-date computation as the spinner listener, taking the unit from the spinner's current
 * selection. Only afterTextChanged acts.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannoRen.R;
import com.lannoRen.SettingsPlanWifi;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class WifiLimitTextWatcher implements TextWatcher {
    final SettingsPlanWifi wifi;

    public WifiLimitTextWatcher(final SettingsPlanWifi wifi) {
        super();
        this.wifi = wifi;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // An emptied field becomes "1" before parsing, so deleting the count shows the end after
        // one unit rather than failing to parse.
        if (SettingsPlanWifi.getLimitTimeRepeatEdit(this.wifi).getText().toString().equals("")) {
            SettingsPlanWifi.getLimitTimeRepeatEdit(this.wifi).setText("1");
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(SettingsPlanWifi.getYear(this.wifi), SettingsPlanWifi.getMonth(this.wifi), SettingsPlanWifi.getDay(this.wifi), 23, 59);
        // The calendar is formatted right after this call, so the label shows whatever date
        // setPeriodEnd leaves in it.
        UsageUnits.setPeriodEnd(calendar, Integer.valueOf(SettingsPlanWifi.getLimitTimeRepeatEdit(this.wifi).getText().toString()).intValue(), SettingsPlanWifi.getLimitTimeRepeatUnit(this.wifi).getSelectedItemPosition());
        String f_minute_2 = (new SimpleDateFormat(FontUtils.getDateFormat(SettingsPlanWifi.getContext(this.wifi)))).format(calendar.getTime());
        // Without boolPro the computed date is dropped and only the marker is shown.
        if(!this.wifi.boolPro) {
            this.wifi.mLimitTimeText.setText(wifi.getString(R.string.m_limit_period) + " (PRO VERSION)");
        } else {
            this.wifi.mLimitTimeText.setText(wifi.getString(R.string.m_limit_period) + " (" + f_minute_2 + " 23:59)");
        }
    }
}
