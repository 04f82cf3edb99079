package unnamed;

import android.view.View;

import com.lannoRen.AlarmPlan;

/**
 * Save button of the alarm screen: writes the form through AlarmPlan.save, then runs the traffic
 * refresh and finishes the screen once it is done.
 */
public final class SaveClickListener extends DismissClickListener {

    public SaveClickListener(AlarmPlan activity) {
        super(activity);
    }

    @Override
    public final void onClick(View view) {
        AlarmPlan.save((AlarmPlan) this.activity);
        super.onClick(view);
    }
}
