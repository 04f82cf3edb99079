/*
 * On the close button, refreshes traffic data first and closes the SettingsPlanWifi activity only
 * from the refresh's finish callback. The activity therefore stays open until the refresh reports
 * back.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lannoRen.SettingsPlanWifi;

public final class WifiCloseClickListener implements View.OnClickListener {
    final SettingsPlanWifi wifi;

    public WifiCloseClickListener(final SettingsPlanWifi wifi) {
        super();
        this.wifi = wifi;
    }

    @Override
    public final void onClick(View view) {
        FontUtils.getInstance().getTrafficService().refresh((Context)this.wifi, (FinishCallback)(new WifiCloseCallback(this)));
    }
}
