/*
 * Fourteen named int constants with fixed values. Their names match rating-prompt elements such as
 * like, nlike, avg, rate, rateLater, cancel and res1 to res6.
 */
package unnamed;

public final class RatePromptIds {
    
    public static final int avg = 2131624075;
    public static final int cancel = 2131624117;
    public static final int like = 2131624231;
    public static final int message = 2131624114;
    public static final int message_question = 2131624230;
    public static final int nlike = 2131624232;
    public static final int rate = 2131624115;
    public static final int rateLater = 2131624116;
    public static final int res1 = 2131624118;
    public static final int res2 = 2131624119;
    public static final int res3 = 2131624120;
    public static final int res4 = 2131624121;
    public static final int res5 = 2131624122;
    public static final int res6 = 2131624123;
}
