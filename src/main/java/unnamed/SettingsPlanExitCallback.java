/*
 * FinishCallback for the plan screen's exit: when onFinish runs, it closes the SettingsPlan held
 * by its owning listener.
 */
package unnamed;

import android.os.Build;

final class SettingsPlanExitCallback implements FinishCallback {
    /**
     * The plan activity to close is reached through this listener's plan field.
     */
    final SettingsPlanExitClickListener owner;
    SettingsPlanExitCallback(SettingsPlanExitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        // finishAfterTransition exists only from API 21. Older versions use finish().
        if (Build.VERSION.SDK_INT >= 21) {
            this.owner.plan.finishAfterTransition();
        } else {
            this.owner.plan.finish();
        }
    }
}
