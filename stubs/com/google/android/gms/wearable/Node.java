package com.google.android.gms.wearable;

/**
 * Stand-in for Wearable's Node (play-services-wearable): a paired device, known by its id.
 */
public class Node {
    private final String id;

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
