package unnamed;

import android.os.Build;
import android.view.View;

import com.lannoRen.AlarmPlanWifi;

/**
 * Cancel button of the Wi-Fi alarm screen: leaves without saving, once the traffic refresh is
 * done.
 */
public final class WifiDismissClickListener implements View.OnClickListener, FinishCallback {
    final AlarmPlanWifi activity;

    public WifiDismissClickListener(AlarmPlanWifi activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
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
