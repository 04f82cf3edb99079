/*
 * Copies the first result into the owner's elapsedBaseline and the second, without narrowing, into
 * its pendingTraffic.
 */
package unnamed;

final class FieldUpdateCallback implements TrafficCallback {
	final TrafficUpdater owner;

	FieldUpdateCallback(TrafficUpdater owner) {
		this.owner = owner;
	}
	public final void onResult(long elapsedTransfer, long totalToAdjust) {
		owner.elapsedBaseline = elapsedTransfer;
		owner.pendingTraffic = totalToAdjust;
	}
}
