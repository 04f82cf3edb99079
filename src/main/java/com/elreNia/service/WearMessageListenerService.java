/*
 * Listens for Wear messages. On the path /plan, matched case-insensitively, it creates a
 * WearDataSender for that path and calls update. On destroy it disconnects and unregisters that
 * sender's client if one exists.
 */
package com.elreNia.service;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import unnamed.WearDataSender;

public class WearMessageListenerService extends WearableListenerService {

    /**
     * Holds the last sender so that onDestroy can release its client; each /plan message replaces
     * it.
     */
    WearDataSender apiClient;

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEvent.getPath().equalsIgnoreCase("/plan")) {
            apiClient = new WearDataSender("", getApplicationContext(), "/plan");
            apiClient.update();
        }
    }



    @Override
    public void onDestroy() {
        if (apiClient != null && apiClient.apiClient != null && apiClient.apiClient.isConnected()) {
            apiClient.apiClient.disconnect();
        }
        if (apiClient != null && apiClient.apiClient != null) {
            apiClient.apiClient.unregisterConnectionCallbacks(apiClient);
        }

        super.onDestroy();
    }
}
