/*
 * Holds the state for sampling upload and download speed every intervalSeconds. start reads two
 * settings and runs SpeedUpdater at once, and SpeedUpdater then reposts itself on the main-thread
 * handler. stop removes pending runs and clears speeds and counters, so the next start takes a new
 * baseline.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elreNia.base.Unit;

public final class SpeedMonitor {
    Context context;
    SharedPrefs settings;
    Handler handler;
    UnitEntry uploadSpeed;
    UnitEntry downloadSpeed;
    boolean wifiEnabled;
    boolean mobileEnabled;
    long downloadBytes = 0;
    long uploadBytes = 0;
    /**
     * These are the last counter readings; zero means no baseline yet, so the first tick reports
     * no rate.
     */
    long lastUploadCounter = 0;
    long lastDownloadCounter = 0;
    public boolean running = false;
    int intervalSeconds = 2;
    Runnable updateTask = new SpeedUpdater(this);

    public SpeedMonitor(Context context1){
        context = context1;
        settings = new SharedPrefs(context);
        // The handler binds to the main Looper, so ticks keep running when this is built on a
        // worker thread whose Looper ends (NotificationActionService's "action_1").
        handler = new Handler(Looper.getMainLooper());
    }

    public final UnitEntry getUploadSpeed(){
        // Before the first tick or after stop, a zero entry in Kb is returned.
        return  uploadSpeed != null ? uploadSpeed : new UnitEntry(Unit.UNIT_Kb, "0.0");
    }

    public final UnitEntry getDownloadSpeed(){
        return  downloadSpeed != null ? downloadSpeed: new UnitEntry(Unit.UNIT_Kb, "0.0");
    }

    public final void start(){
        wifiEnabled = settings.getString("WS").equals("C");
        mobileEnabled = settings.getString("MS").equals("C");
        // If neither setting equals "C", nothing runs and running stays false.
        if(mobileEnabled || wifiEnabled) {
            running = true;
            updateTask.run();
        }
    }

    public final void stop(){
        handler.removeCallbacks(updateTask);
        running = false;
        uploadSpeed = null;
        downloadSpeed = null;
        downloadBytes = 0;
        uploadBytes = 0;
        lastUploadCounter = 0;
        lastDownloadCounter = 0;
    }
}
