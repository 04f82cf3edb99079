/*
 * Closes the SettingsPlanWifi activity once the traffic refresh started by the close button
 * reports completion.
 */
package unnamed;

final class WifiCloseCallback implements FinishCallback {
    final WifiCloseClickListener parent;

    WifiCloseCallback(final WifiCloseClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
        // finishAfterTransition exists from API 21 (Lollipop); older devices use plain finish.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            this.parent.wifi.finishAfterTransition();
        } else {
            this.parent.wifi.finish();
        }
    }
}
