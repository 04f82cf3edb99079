/*
 * Groups four named int constants whose names pair counts of days, events and launches with
 * prompting. Their values are fixed at compile time.
 */
package unnamed;

public final class AppiratorPromptIntegers {
    
	public static final int appirator_days_before_reminding	= 2131492867;
    public static final int appirator_days_until_prompt		= 2131492868;
    public static final int appirator_events_until_prompt	= 2131492869;
    public static final int appirator_launches_until_prompt	= 2131492870;
}
