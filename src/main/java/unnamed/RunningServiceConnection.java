/*
 * Connection to RunningService that exposes the bound service's notifier as an AppTrafficLoader.
 * Instances come from create. onServiceConnected stores the service taken from the ServiceBinder
 * and signals stateHolder, so code waiting on that latch can continue.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elreNia.service.RunningService;

public final class RunningServiceConnection implements ServiceConnection {
    public Context context;
    private RunningService boundService;
    private boolean connected = false;
    public Activity activity;
    public SignalLatch stateHolder = new SignalLatch();
    private final Object lock = new Object();
    public Intent serviceIntent;

    private RunningServiceConnection(Context context1, Activity activity1) {
        context = context1;
        activity = activity1;
    }

    public static RunningServiceConnection create(Context context, Activity activity) {
        return new RunningServiceConnection(context, activity);
    }

    public final AppTrafficLoader getService() {
        // Returns null until the first connection arrives.
        return boundService != null ? boundService.notifier : null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a ServiceBinder, or the cast throws ClassCastException.
        ServiceBinder binder = (ServiceBinder) service;
        boundService = binder.service;
        connected = true;
        stateHolder.signal();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; boundService keeps its reference, so getService still returns
        // its notifier.
        connected = false;
    }
}
