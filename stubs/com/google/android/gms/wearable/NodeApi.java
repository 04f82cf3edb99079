package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Wearable's NodeApi (play-services-wearable): lists the nodes paired by a run's own
 * call to {@link Wearable#pairNode(String)}; none otherwise.
 */
public class NodeApi {
    final List<Node> nodes = new ArrayList<Node>();

    NodeApi() {
    }

    public static class GetConnectedNodesResult {
        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        synchronized (nodes) {
            return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult(new ArrayList<Node>(nodes)));
        }
    }
}
