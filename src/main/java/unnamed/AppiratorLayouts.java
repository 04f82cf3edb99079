/*
 * Groups four named int constants, so callers can use their fixed values by name instead of by
 * number.
 */
package unnamed;

public final class AppiratorLayouts {

	public static final int appirater	= 2130903085;
    public static final int appirater_negative	= 2130903086;
    public static final int question	= 2130903144;
    public static final int question_popup	= 2130903145;
}
