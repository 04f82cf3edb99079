package unnamed;

/**
 * Writes the purchase flags after the billing check, then disposes the controller's billing helper
 * and clears the field.
 */
final class BillingListener implements BillingCallback {
    final TimedLoadTask owner;

    BillingListener(TimedLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void onPurchase(String sku, BillingPurchase purchase) {
    }

    @Override
    public final void onFinished() {
        if (this.owner.owner.billing != null) {
            this.owner.owner.billing.dispose();
            this.owner.owner.billing = null;
        }

    }

    @Override
    public final void onChecked() {
        SharedPrefs prefs;
        // The flags are written only when the helper is ready; otherwise the stored Y or N values
        // stay as they were.
        if (this.owner.owner.billing != null && this.owner.owner.billing.isReady()) {
            prefs = new SharedPrefs(ActivityHolder.activity);
            if (this.owner.owner.billing != null && this.owner.owner.billing.hasPurchase("premium")) {
                prefs.putString("KSAP", "Y");
            } else {
                prefs.putString("KSAP", "N");
            }

            if (this.owner.owner.billing != null && this.owner.owner.billing.hasPurchase("ads")) {
                prefs.putString("KSAPA", "Y");
            } else {
                prefs.putString("KSAPA", "N");
            }

            if (this.owner.owner.billing != null && this.owner.owner.billing.hasPurchase("pro")) {
                prefs.putString("KSAPR", "Y");
            } else {
                prefs.putString("KSAPR", "N");
            }
        }

        // The helper is disposed and cleared whether or not it was ready.
        if (this.owner.owner.billing != null) {
            this.owner.owner.billing.dispose();
            this.owner.owner.billing = null;
        }

    }
}
