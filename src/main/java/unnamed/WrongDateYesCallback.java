/*
 * Ends the yes path of the past-date popup after its second traffic refresh. It saves the
 * settings, dismisses the popup, then closes the activity, with a transition from API 21 on.
 */
package unnamed;

import com.lannoRen.SettingsPlanWifi;

final class WrongDateYesCallback implements FinishCallback {
    final WrongDateYesListener parent;

    WrongDateYesCallback(final WrongDateYesListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onFinish() {

        SettingsPlanWifi.saveSettings(this.parent.parent.parent.wifi);
        SettingsPlanWifi.getPopupWindow(this.parent.parent.parent.wifi).dismiss();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            this.parent.parent.parent.wifi.finishAfterTransition();
        } else {
            this.parent.parent.parent.wifi.finish();
        }
    }
}
