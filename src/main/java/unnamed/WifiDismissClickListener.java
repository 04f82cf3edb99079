package unnamed;

import com.lannoRen.AlarmPlanWifi;

/**
 * Cancel button of the Wi-Fi alarm screen: leaves without saving, once the traffic refresh is
 * done.
 */
public final class WifiDismissClickListener extends DismissClickListener {

    public WifiDismissClickListener(AlarmPlanWifi activity) {
        super(activity);
    }
}
