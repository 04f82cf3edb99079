package unnamed;

/**
 * Refreshes what shows the counted data once the counters have been committed.
 */
public interface RefreshCallback {

	void refresh();
}
