package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play services' Wearable entry point (play-services-wearable). No watch exists here:
 * the node list stays empty until a run pairs one with {@link #pairNode(String)}, and messages sent
 * are kept in {@link MessageApi#sent}.
 */
public class Wearable {
    public static final Api API = new Api("Wearable.API");
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();

    private Wearable() {
    }

    /** Pairs a node with the given id; only a run's own call does this. */
    public static Node pairNode(String id) {
        Node node = new Node(id);
        synchronized (NodeApi.nodes) {
            NodeApi.nodes.add(node);
        }
        return node;
    }

    /** Unpairs every node and forgets the messages sent. */
    public static void reset() {
        synchronized (NodeApi.nodes) {
            NodeApi.nodes.clear();
        }
        synchronized (MessageApi.sent) {
            MessageApi.sent.clear();
        }
    }
}
