/*
 * Makes the same assignments as CountUpdateCallback despite the swapped parameter names: the first
 * goes to elapsedBaseline, the second as int to static extraTransfer.
 */
package unnamed;

final class CountUpdateCallbackReversed implements TrafficCallback {
	final TrafficUpdater owner;

	CountUpdateCallbackReversed(TrafficUpdater owner) {
		this.owner = owner;
	}
	public final void onResult(long extraTransfer, long adjustedTotal) {
		owner.elapsedBaseline = extraTransfer;
		TrafficUpdater.extraTransfer = (int) adjustedTotal;
	}
}
