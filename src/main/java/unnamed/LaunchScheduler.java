package unnamed;

import android.os.Handler;

final class LaunchScheduler implements FinishCallback {
    final MainController owner;

    LaunchScheduler(MainController controller) {
        this.owner = controller;
    }

    @Override
    public final void tick() {
        // The one-second sync is posted even when the activity is finishing; SyncStarter checks
        // again before it runs.
        if (!ActivityHolder.activity.isFinishing()) {
            this.owner.refresh();
        }

        (new Handler()).postDelayed(new SyncStarter(this), 1000L);
    }
}
