/*
 * Handles the reset popup's no button by dismissing the popup window stored on the advanced
 * settings fragment, changing no data.
 */
package unnamed;

import android.view.View;

import com.lannoRen.SettingsAdvancedFragment;

final class ResetAllCancelListener implements View.OnClickListener {
    final ResetAllClickListener parent;

    ResetAllCancelListener(ResetAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        SettingsAdvancedFragment.getPopupWindow(parent.fragment).dismiss();
    }
}
