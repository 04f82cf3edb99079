package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Wearable's WearableListenerService (play-services-wearable): a Service that is
 * handed messages from the watch. With no watch here, only a run delivers one, by calling
 * onMessageReceived with its own MessageEvent.
 */
public abstract class WearableListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
