/*
 * Creates the billing processor on a background thread and stores it on the FontUtils owner. Its
 * BillingListener records purchases and then releases the processor. start also schedules a cancel
 * check ten seconds later.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.anjlab.android.iab.v3.BillingProcessor;

final class TimedLoadTask extends AsyncTask {
    final FontUtils owner;

    TimedLoadTask(FontUtils controller) {
        this.owner = controller;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        LicenseChecker checker = new LicenseChecker(ActivityHolder.activity);
        this.owner.billing = new BillingProcessor(ActivityHolder.activity, checker.publicKey, new BillingListener(this));
        return null;
    }

    public final void start() {
        // A pending task runs on the shared thread pool, so it isn't queued behind serially
        // executed AsyncTasks.
        if (this.getStatus() != Status.FINISHED && this.getStatus() != Status.RUNNING) {
            this.executeOnExecutor(THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            super.execute(new String[0]);
        }

        // Cancel the task if it is still running after ten seconds.
        (new Handler()).postDelayed(new TaskCancelRunnable(this), 10000L);
    }
}
