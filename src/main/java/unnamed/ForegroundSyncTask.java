/*
 * Fetches the current app list from the background service and delivers it to the SyncJob
 * callback. It first refreshes the traffic service's bound-service reference and loads from it. If
 * there is no reference and no RunningService instance, it starts the service. If an instance
 * exists, it reads that instance's notifier. After delivery it dismisses the job's progress dialog
 * if one is set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.elreNia.service.RunningService;

public final class ForegroundSyncTask extends AsyncTask {
    final SyncJob owner;

    public ForegroundSyncTask(SyncJob job) {
        this.owner = job;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.loadInBackground((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // This is loadInBackground's return value, which starts as an empty string and so is never
        // null.
        String text = (String)result;

        try {
            this.owner.callback.deliver(this.owner.apps);
            text.equals("B");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BLAD", e.getMessage(), e.getCause());
            CounterLogger.getInstance(this.owner.context.getApplicationContext());
            CounterLogger.logException(e);
        } finally {
            // Dismissal is in finally, so the dialog closes even when delivery throws.
            if (this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
            }

        }

    }

    private String loadInBackground(String... params) {
        String result = "";

        try {
            TrafficService loader = FontUtils.getInstance().getTrafficService();
            Context appContext = this.owner.context.getApplicationContext();
            ApplicationStore store = null;
            if (TrafficService.serviceConnection != null) {
                loader.service = TrafficService.serviceConnection.getService();
            }

            if (loader.service != null) {
                ActivityHolder.activity.getApplicationContext();
                store = loader.service.loadAppList();
            } else if (RunningService.getInstance() == null) {
                Intent intent = new Intent(appContext.getApplicationContext(), RunningService.class);
                // startService does not wait for the service to be created, so the check below may
                // still find no instance.
                appContext.getApplicationContext().startService(intent);
            }

            if (store == null && RunningService.getInstance() != null) {
                appContext.getApplicationContext();
                store = RunningService.getInstance().notifier.loadAppList();
            }

            // If no store was found, owner.apps keeps its earlier value.
            if (store != null) {
                this.owner.apps = store.getApplications();
            }

            if (params != null && params.length > 0 && params[0] != null) {
                result = params[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BLAD", e.getMessage(), e.getCause());
            CounterLogger.getInstance(this.owner.context.getApplicationContext());
            CounterLogger.logException(e);
        }

        return result;
    }
}
