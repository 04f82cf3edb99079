package unnamed;

/**
 * A listener of TrafficManager: update redraws or resends what it shows from the counted data,
 * onStop releases it.
 */
public interface Updatable {

	void update();

	void onStop();
}
