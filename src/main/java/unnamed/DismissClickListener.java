package unnamed;

import android.os.Build;
import android.view.View;

import com.lannoRen.AlarmPlan;

/**
 * Cancel button of the alarm screen: leaves without saving, once the traffic refresh is done.
 */
public final class DismissClickListener implements View.OnClickListener, FinishCallback {
    final AlarmPlan activity;

    public DismissClickListener(AlarmPlan activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FontUtils.getInstance().getTrafficService().refresh(AlarmPlan.getContext(this.activity), this);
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
