package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Cancel button of the alarm screens: leaves without saving, once the traffic refresh is done.
 */
public class DismissClickListener implements View.OnClickListener, FinishCallback {
    final Activity activity;

    public DismissClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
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
