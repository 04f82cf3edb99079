package unnamed;

/**
 * Told when a piece of background work is done.
 */
public interface FinishCallback {

	void onFinish();
}
