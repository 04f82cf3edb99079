/*
 * Opens an alarm plan screen from the plan fragment's action menu by sending an ACTION_PICK intent
 * with a custom URI, animated where the platform allows.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.lannoRen.MainActivity;
import com.lannoRen.PlanFragment;

public final class AlarmPlanClickListener implements View.OnClickListener {
    final PlanFragment fragment;

    public AlarmPlanClickListener(PlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.actionsMenu.collapse();
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("lightfloating_btn_alarm://lightalarm_plan"));

        // Scene transitions exist from API 21; the window of the shared ActivityHolder activity is
        // prepared before the options bundle is built from that activity, while older devices
        // start the plain intent.
        if (Build.VERSION.SDK_INT >= 21) {
            MainActivity.setupSceneTransitions(ActivityHolder.activity.getWindow());
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(ActivityHolder.activity);
            fragment.getActivity().startActivity(intent, options.toBundle());
        } else {
            fragment.getActivity().startActivity(intent);
        }
    }
}
