package unnamed;

import android.view.View;

import com.lannoRen.AlarmPlanWifi;

/**
 * Save button of the Wi-Fi alarm screen: writes the form through AlarmPlanWifi.save, then runs the
 * traffic refresh and finishes the screen once it is done.
 */
public final class WifiSaveClickListener extends DismissClickListener {

    public WifiSaveClickListener(AlarmPlanWifi activity) {
        super(activity);
    }

    @Override
    public final void onClick(View view) {
        AlarmPlanWifi.save((AlarmPlanWifi) this.activity);
        super.onClick(view);
    }
}
