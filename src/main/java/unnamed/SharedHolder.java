/*
 * Holds a static public instance slot; each object creates its own private ConstantsHolder.
 */
package unnamed;

public final class SharedHolder {
	public static SharedHolder instance;
	private final ConstantsHolder cache = new ConstantsHolder();
}
