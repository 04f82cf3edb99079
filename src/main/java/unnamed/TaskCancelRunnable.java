/*
 * Cancels its TimedLoadTask, interrupting it, if the task is still running; pending or finished
 * tasks are left alone.
 */
package unnamed;

import android.os.AsyncTask;

final class TaskCancelRunnable implements Runnable {
    final TimedLoadTask owner;

    TaskCancelRunnable(TimedLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        if (this.owner.getStatus() == AsyncTask.Status.RUNNING) {
            this.owner.cancel(true);
        }

    }
}
