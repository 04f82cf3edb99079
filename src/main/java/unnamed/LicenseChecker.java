package unnamed;

import android.content.Context;

/**
 * Tells what the user has bought, from the purchase flags in the "appsettings" preferences: KSAPR
 * (pro), KSAPA (ads removed) and KSAP (premium, which is both), "Y" when owned. PurchaseListener
 * writes them on a purchase and BillingListener rewrites them on the 30-day re-check; nothing else
 * sets them. Building one reads nothing: each question reads the flags anew.
 */
public final class LicenseChecker {
    /** The store's licence key for the purchase signature check: none is shipped. */
    public String publicKey = null;
    private final Context context;

    public LicenseChecker(Context context) {
        this.context = context;
    }

    private boolean isSet(String key) {
        return "Y".equals(new SharedPrefs(context).getString(key));
    }

    /** Pro bought, alone or as part of premium. */
    public boolean isLicensed() {
        return isSet("KSAPR") || isSet("KSAP");
    }

    /** Ad removal bought, alone or as part of premium. */
    public boolean isAdFree() {
        return isSet("KSAPA") || isSet("KSAP");
    }
}
