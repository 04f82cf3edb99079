/*
 * Handles the save button of the SettingsPlanWifi activity. It saves at once when 23:59 on the
 * chosen day is still ahead, then always asks the traffic service to refresh. Once the refresh
 * finishes, WrongDateCallback decides whether to close the activity or ask about a past date.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lannoRen.SettingsPlanWifi;

import java.util.Calendar;
import java.util.Date;

public final class PlanWifiSaveClickListener implements View.OnClickListener {
    final SettingsPlanWifi wifi;

    public PlanWifiSaveClickListener(final SettingsPlanWifi wifi) {
        super();
        this.wifi = wifi;
    }

    @Override
    public final void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(SettingsPlanWifi.getYear(this.wifi), SettingsPlanWifi.getMonth(this.wifi), SettingsPlanWifi.getDay(this.wifi), 23, 59);
        // save right away only while the chosen date is still ahead
        if(calendar.getTimeInMillis() > (new Date()).getTime()) {
            SettingsPlanWifi.saveSettings(this.wifi);
        }

        FontUtils.getInstance().getTrafficService().refresh((Context)this.wifi, (FinishCallback)(new WrongDateCallback(this)));
    }
}
