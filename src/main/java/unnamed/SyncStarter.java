/*
 * Runnable that starts a SyncJob only when RunningService has an instance and the activity isn't
 * finishing; results go to SyncResultCallback.
 */
package unnamed;

import android.os.Build;

import com.elreNia.service.RunningService;

final class SyncStarter implements Runnable {
    final LaunchScheduler owner;

    SyncStarter(LaunchScheduler scheduler) {
        this.owner = scheduler;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT > 7 && RunningService.getInstance() != null && !ActivityHolder.activity.isFinishing()) {
            SyncJob job = new SyncJob(ActivityHolder.activity, new SyncResultCallback(this));
            job.execute();
        }

    }
}
