/*
 * Stores the first result as the owner's elapsedBaseline and the second, narrowed to int, in
 * TrafficUpdater's static extraTransfer.
 */
package unnamed;

final class CountUpdateCallback implements TrafficCallback {
    final TrafficUpdater owner;

    CountUpdateCallback(TrafficUpdater owner) {
        this.owner = owner;
    }

    public final void onResult(long elapsed, long extraTransfer) {
        owner.elapsedBaseline = elapsed;
        TrafficUpdater.extraTransfer = (int) extraTransfer;
    }
}
