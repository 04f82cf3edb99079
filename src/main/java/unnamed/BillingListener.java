/*
 * Handles callbacks for the billing processor that TimedLoadTask stores on its FontUtils owner.
 * Once billing is ready, it records in SharedPrefs whether the premium, ads and pro items are
 * purchased, as Y or N flags. After an error or initialization, it releases the processor and
 * clears the shared field.
 */
package unnamed;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

final class BillingListener implements BillingProcessor.IBillingHandler {
    final TimedLoadTask owner;

    BillingListener(TimedLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void onProductPurchased(String sku, TransactionDetails purchase) {
    }

    @Override
    public final void onPurchaseHistoryRestored() {
    }

    @Override
    public final void onBillingError(int errorCode, Throwable error) {
        // The processor is released and then nulled, so the null checks in onBillingInitialized
        // see no processor afterwards.
        if (this.owner.owner.billing != null) {
            this.owner.owner.billing.release();
            this.owner.owner.billing = null;
        }

    }

    @Override
    public final void onBillingInitialized() {
        SharedPrefs prefs;
        // If the processor is missing or not initialized, no flags are written and the stored
        // values remain.
        if (this.owner.owner.billing != null && this.owner.owner.billing.isInitialized()) {
            prefs = new SharedPrefs(ActivityHolder.activity);
            if (this.owner.owner.billing != null && this.owner.owner.billing.isPurchased("premium")) {
                // KSAP, KSAPA and KSAPR are overwritten on every initialization, so a purchase no
                // longer reported turns its flag back to N.
                prefs.putString("KSAP", "Y");
            } else {
                prefs.putString("KSAP", "N");
            }

            if (this.owner.owner.billing != null && this.owner.owner.billing.isPurchased("ads")) {
                prefs.putString("KSAPA", "Y");
            } else {
                prefs.putString("KSAPA", "N");
            }

            if (this.owner.owner.billing != null && this.owner.owner.billing.isPurchased("pro")) {
                prefs.putString("KSAPR", "Y");
            } else {
                prefs.putString("KSAPR", "N");
            }
        }

        if (this.owner.owner.billing != null) {
            this.owner.owner.billing.release();
            this.owner.owner.billing = null;
        }

    }
}
