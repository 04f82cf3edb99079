/*
 * Stores the delivered apps in the shared TrafficPreferences, then signals FontUtils.
 */
package unnamed;

import android.os.Message;

import com.elreNia.base.Application;

import java.util.ArrayList;

final class SyncResultCallback implements ApplicationsCallback {
    final SyncStarter owner;

    SyncResultCallback(SyncStarter starter) {
        this.owner = starter;
    }

    @Override
    public final void deliver(ArrayList<Application> apps) {
        PreferencesHolder.getDatabase(ActivityHolder.activity).apps = apps;
        Message message = new Message();
        message.obj = new Integer(0);
        // The handler is reached through SyncStarter and then LaunchScheduler. It receives a
        // message whose obj is 0 after the apps are stored.
        this.owner.owner.owner.handler.sendMessage(message);
    }
}
