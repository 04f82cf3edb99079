package unnamed;

import android.os.Build;
import android.view.View;

import com.lannoRen.AlarmPlan;

/**
 * Save button of the alarm screen: writes the form through AlarmPlan.save, then runs the traffic
 * refresh and finishes the screen once it is done.
 */
public final class SaveClickListener implements View.OnClickListener, FinishCallback {
    final AlarmPlan activity;

    public SaveClickListener(AlarmPlan activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmPlan.save(this.activity);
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
