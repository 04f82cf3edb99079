/*
 * Handles no on the past-date popup. It only dismisses the popup, so nothing is saved and the
 * activity stays open for editing.
 */
package unnamed;

import android.view.View;

import com.lannoRen.SettingsPlanWifi;

final class WrongDateNoListener implements View.OnClickListener {
    final WrongDateCallback parent;

    WrongDateNoListener(final WrongDateCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        SettingsPlanWifi.getPopupWindow(this.parent.parent.wifi).dismiss();
    }
}
