/*
 * Named int constants for the rating prompt. The rating listeners pass response to
 * Context.getString, so that constant at least identifies a string resource.
 */
package unnamed;

public final class RatePromptStrings {
    
    public static final int rate = 2131165398;
    public static final int rate_cancel = 2131165399;
    public static final int rate_later = 2131165400;
    public static final int rate_message = 2131165401;
    
    
    public static final int rate_title = 2131165402;
	public static final int rate_msg = 2131165494;
	public static final int rate_like = 2131165517;
	public static final int rate_nlike = 2131165518;
	public static final int rate_avg = 2131165516;
    
    public static final int appirator_app_title = 2131165511;
    public static final int appirator_market_url = 2131165512;
    /**
     * Each rating listener reads this to build its Toast text.
     */
    public static final int response = 2131165519;
}
