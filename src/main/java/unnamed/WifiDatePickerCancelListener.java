/*
 * Dismisses the date picker popup on its cancel button, leaving the activity's stored day, month
 * and year as they were.
 */
package unnamed;

import android.view.View;

import com.lannoRen.SettingsPlanWifi;

final class WifiDatePickerCancelListener implements View.OnClickListener {
    final WifiDatePickerClickListener parent;

    WifiDatePickerCancelListener(final WifiDatePickerClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        SettingsPlanWifi.getPopupWindow(this.parent.wifi).dismiss();
    }
}
