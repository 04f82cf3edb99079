package unnamed;

import android.os.Build;
import android.view.View;

import com.lannoRen.AlarmPlanWifi;

/**
 * Save button of the Wi-Fi alarm screen: writes the form through AlarmPlanWifi.save, then runs the
 * traffic refresh and finishes the screen once it is done.
 */
public final class WifiSaveClickListener implements View.OnClickListener, FinishCallback {
    final AlarmPlanWifi activity;

    public WifiSaveClickListener(AlarmPlanWifi activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmPlanWifi.save(this.activity);
        FontUtils.getInstance().getTrafficService().refresh(this.activity.getApplicationContext(), this);
    }

    @Override
    public final void onFinish() {
        // finishAfterTransition exists from API 21. Older versions use finish.
        if (Build.VERSION.SDK_INT >= 21)
            this.activity.finishAfterTransition();
        else
            this.activity.finish();
    }
}
