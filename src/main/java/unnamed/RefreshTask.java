/*
 * Background task that asks the traffic loader to refresh, then reports back through a
 * FinishCallback on the UI thread. It prefers the loader of the bound service and starts
 * RunningService if none is running. Otherwise it falls back to the running instance's notifier.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.elreNia.service.RunningService;

final class RefreshTask extends AsyncTask {
    private FinishCallback listener;
    final TrafficService owner;
    Context appContext;
    public RefreshTask(TrafficService trafficService, Context context, FinishCallback finishCallback) {
        super();
        owner = trafficService;
        listener = finishCallback;
        appContext = context;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        boolean serviceExists = false;
        if (TrafficService.serviceConnection != null) {
            owner.service = TrafficService.serviceConnection.getService();
        }
        if (owner.service != null) {
            owner.service.refresh();
            serviceExists = true;
        } else if (RunningService.getInstance() == null) {
            Intent intent = new Intent(appContext.getApplicationContext(), RunningService.class);
            appContext.getApplicationContext().startService(intent);
        }
        // This fallback runs only when no bound loader was refreshed, and it needs a
        // RunningService instance that is already set.
        if (!serviceExists && RunningService.getInstance() != null) {
            RunningService.getInstance().notifier.refresh();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // doInBackground returns null, so this cast yields null.
        String resultStr = (String) result;
        listener.onFinish();
        super.onPostExecute(resultStr);
    }
}
