/*
 * Starts a RunningServiceTask on the shared AsyncTask thread pool while holding a per-instance
 * lock; the static serviceConnection holds the single connection that the task creates.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

public class RunningServiceStarter {
    public static RunningServiceConnection serviceConnection;
    final Object lock = new Object();

    public final void startRunningService(Activity activity, FinishCallback callback) {
        synchronized (this.lock) {
            RunningServiceTask task = new RunningServiceTask(this, activity, callback);
            while (task.getStatus() == AsyncTask.Status.FINISHED || task.getStatus() == AsyncTask.Status.RUNNING) {
            }
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }
}
