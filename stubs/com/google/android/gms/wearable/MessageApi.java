package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Wearable's MessageApi (play-services-wearable): no watch is reached; each message
 * sent is kept in {@link #sent}, in order, for a run to read.
 */
public class MessageApi {

    /** One message as it was sent: the target node, the path and the bytes. */
    public static final class SentMessage {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        SentMessage(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    public final List<SentMessage> sent = new ArrayList<SentMessage>();

    MessageApi() {
    }

    /** Keeps the message; the result is its request id (its place in {@link #sent}). */
    public PendingResult<Integer> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        synchronized (sent) {
            sent.add(new SentMessage(nodeId, path, data));
            return new PendingResult<Integer>(sent.size() - 1);
        }
    }
}
