/*
 * Receives two transfer amounts; TrafficCalculator passes the same amount to both.
 */
package unnamed;

public interface TrafficCallback {
	public void onResult(long extraTransfer, long totalTransfer);
}
