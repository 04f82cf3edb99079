package com.google.android.gms.wearable;

/**
 * Stand-in for Wearable's MessageEvent (play-services-wearable): a message from the watch. A run
 * makes one itself to hand it to a WearableListenerService.
 */
public class MessageEvent {
    private final String path;

    public MessageEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
