/*
 * Holds one named int constant, so callers can use its fixed value by name.
 */
package unnamed;

public final class AppiratorIntegers {

	public static final int appirator_test_mode = 2131427333;
}
