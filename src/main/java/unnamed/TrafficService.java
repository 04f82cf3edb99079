/*
 * Entry point for screens to reach the traffic loader of RunningService. Each instance method
 * first takes the current service from the inherited serviceConnection and uses it when bound. If
 * no instance is running it starts RunningService, and otherwise it falls back to the running
 * instance's notifier, so the result can be null when neither is available. refresh runs the same
 * lookup in a RefreshTask on the thread pool, while the static methods read straight from the
 * running instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.elreNia.base.Application;
import com.elreNia.base.Entity;
import com.elreNia.interfaces.IEntity;
import com.elreNia.service.RunningService;

import java.util.ArrayList;
import java.util.Date;

public final class TrafficService extends RunningServiceStarter {
    /**
     * Holds the last loader taken from serviceConnection; RefreshTask and
     * TrafficServiceOwnerCallback also write it.
     */
    public AppTrafficLoader service;
    public static SignalLatch sharedState = new SignalLatch();
    /**
     * Serializes the creation and start of refresh tasks.
     */
    final Object lock2 = new Object();

    public final void refresh(Context context, FinishCallback finishCallback) {
        SharedPrefs settings = new SharedPrefs(context);
        // This setting is reset to 0 before each refresh.
        settings.putLong("KWRTT", 0);
        synchronized (lock2) {
            RefreshTask task = new RefreshTask(this, context, finishCallback);

            // A newly built task is PENDING, so this loop exits at once.
            while (task.getStatus() == AsyncTask.Status.FINISHED || task.getStatus() == AsyncTask.Status.RUNNING) {
                // Do nothing
            }

            // The task runs on the thread pool rather than on the serial default executor, so it
            // is not queued behind other AsyncTasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    public final ApplicationStore getApplicationsForDate(Context context, Date date) {
        ApplicationStore applications = null;
        if (serviceConnection != null) {
            service = serviceConnection.getService();
        }
        if (service != null) {
            ActivityHolder.activity.getApplicationContext();
            applications = service.loadForDate(date);
        } else if (RunningService.getInstance() == null) {
            Intent intent = new Intent(context.getApplicationContext(), RunningService.class);
            context.getApplicationContext().startService(intent);
        }

        if (applications == null && RunningService.getInstance() != null) {
            context.getApplicationContext();
            applications = RunningService.getInstance().notifier.loadForDate(date);
        }

        return applications;
    }

    public final ApplicationStore getFilteredApplicationsForDate(Context context, ArrayList<Application> applications1, Date date) {
        ApplicationStore applications = null;
        if (serviceConnection != null) {
            service = serviceConnection.getService();
        }
        if (service != null) {
            applications = service.computeUsagePercent(applications1, date);
        } else if (RunningService.getInstance() == null) {
            Intent intent = new Intent(context.getApplicationContext(), RunningService.class);
            context.getApplicationContext().startService(intent);
        }

        if (applications == null && RunningService.getInstance() != null) {
            applications = RunningService.getInstance().notifier.computeUsagePercent(applications1, date);
        }

        return applications;
    }

    public static IEntity[] getEntities(Context context) {
        if (RunningService.getInstance() == null) {
            Intent intent = new Intent(context, RunningService.class);
            context.startService(intent);
        }
        // Without a running instance, the wifi and mobile entities are read from the database, in
        // that order.
        if (RunningService.getInstance() != null) return RunningService.getInstance().notifier.reloadEntities();
        else return new Entity[]{(Entity) PreferencesHolder.getDatabase(context).getWifiEntity(), (Entity) PreferencesHolder.getDatabase(context).getMobileEntity()};
    }

    /**
     * Returns null when RunningService is not running; the same holds for the two series getters
     * below.
     */
    public static ArrayList<Double> getValuesAt(int index) {
        return RunningService.getInstance() != null ? RunningService.getInstance().notifier.getAppWeekTraffic(index) : null;
    }

    public static ArrayList<ArrayList> getValueSeries() {
        return RunningService.getInstance() != null ? RunningService.getInstance().notifier.getMonthlyTraffic() : null;
    }

    public static ArrayList<ArrayList> getSecondarySeries() {
        return RunningService.getInstance() != null ? RunningService.getInstance().notifier.getSummaryTraffic() : null;
    }
}
