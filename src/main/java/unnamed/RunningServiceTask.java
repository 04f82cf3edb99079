/*
 * Starts and binds RunningService on a background thread, then calls the caller's FinishCallback
 * on the main thread. The class-level lock and the null check on
 * RunningServiceStarter.serviceConnection mean the connection is created at most once per process.
 * Later runs, or runs while ActivityHolder.activity is null, return at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.elreNia.service.RunningService;

final class RunningServiceTask extends AsyncTask {
    final RunningServiceStarter owner;

    @Override
    protected final Object doInBackground(Object[] arg0) {
        return this.bindRunningService();
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.callback.onFinish();
        // The cast matches the empty string returned by bindRunningService, and onFinish runs
        // before the superclass call.
        super.onPostExecute((String) result);
    }

    private Activity activity;
    private FinishCallback callback;

    public RunningServiceTask(RunningServiceStarter owner, Activity activity, FinishCallback callback) {
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    private String bindRunningService() {
        synchronized (RunningServiceTask.class) {
        if (ActivityHolder.activity != null) {
            if (RunningServiceStarter.serviceConnection == null) {
                RunningServiceConnection serviceConnection =
                        RunningServiceConnection.create(ActivityHolder.activity.getApplicationContext(), this.activity);
                RunningServiceStarter.serviceConnection = serviceConnection;
                serviceConnection.serviceIntent =
                        new Intent(serviceConnection.activity.getApplicationContext(), RunningService.class);
                serviceConnection.activity.startService(serviceConnection.serviceIntent);
                // Flag 1 is Context.BIND_AUTO_CREATE.
                serviceConnection.context.bindService(serviceConnection.serviceIntent, serviceConnection, 1);
                try {
                    // Blocks the pool thread until stateHolder signals, so onFinish runs only
                    // after that signal or after an interrupt, which is logged.
                    serviceConnection.stateHolder.awaitSignal();
                } catch (InterruptedException ex) {
                    CounterLogger.getInstance(serviceConnection.context);
                    CounterLogger.logException(ex);
                }
            }
        }
        }
        return "";
    }
}
