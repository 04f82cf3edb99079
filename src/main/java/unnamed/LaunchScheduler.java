/*
 * Refreshes traffic if the activity is still open, then schedules a SyncStarter to run one second
 * later.
 */
package unnamed;

import android.os.Handler;

final class LaunchScheduler implements FinishCallback {
    final FontUtils owner;

    LaunchScheduler(FontUtils controller) {
        this.owner = controller;
    }

    @Override
    public final void onFinish() {
        if (!ActivityHolder.activity.isFinishing()) {
            this.owner.refreshTraffic();
        }

        (new Handler()).postDelayed(new SyncStarter(this), 1000L);
    }
}
