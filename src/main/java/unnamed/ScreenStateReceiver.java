/*
 * Handles screen on and off for the TrafficTracker by flipping the "KTLU" and "KTFU" flags. When
 * "KNBL" is 6, screen-off stops the shared SpeedMonitor and screen-on starts it, creating it first
 * if needed. Screen-on also clears "KTSE" and re-arms the counter update alarm while a network is
 * set up.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elreNia.service.RunningService;

final class ScreenStateReceiver extends BroadcastReceiver {

    /**
     * Reference to the tracker.
     */
    final TrafficTracker tracker;

    /**
     * Creates a new instance of ScreenStateReceiver class.
     * 
     * @param parent TrafficTracker.
     */
    ScreenStateReceiver(final TrafficTracker parent) {
        super();

        this.tracker = parent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Read once before the action check because both branches use it.
        final int launcherType = tracker.store.getInt("KNBL");

        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {

            SharedPrefs prefs = new SharedPrefs(context);
            prefs.putString("KTLU", "Y");
            prefs.putString("KTFU", "Y");

            if (launcherType == 6) {
                if (RunningService.getInstance().dataManager.updater != null) {
                    RunningService.getInstance().dataManager.updater.stop();
                }
            }
        } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {

            SharedPrefs prefs = new SharedPrefs(context);
            prefs.putString("KTLU", "N");
            prefs.putString("KTFU", "N");

            prefs.putInt("KTSE", 0);

            final String wifiStatus = tracker.store.getString("WS");
            final String mobileStatus = tracker.store.getString("MS");

            // An unset "WS" counts as set up too, so the alarm is scheduled even before any
            // connect has been handled; mobile needs an explicit "C".
            if (wifiStatus.compareTo("") == 0 || wifiStatus.compareTo("C") == 0
                    || mobileStatus.compareTo("C") == 0) {
                TrafficTracker.mobileCounterReceiver.scheduleUpdate(context);
            }

            // Same start-or-create logic as the connect path, so the monitor stopped at screen-off
            // resumes here.
            if (launcherType == 6) {
                if (RunningService.getInstance().dataManager.updater != null) {
                    if (!(RunningService.getInstance().dataManager.updater.running)) {
                        RunningService.getInstance().dataManager.updater.start();
                    }
                } else {
                    RunningService.getInstance().dataManager.updater = new SpeedMonitor(RunningService.getInstance());
                    RunningService.getInstance().dataManager.updater.start();
                }
            }
        }
    }

}
