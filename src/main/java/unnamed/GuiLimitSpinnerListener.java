/*
 * Guards premium choices: for a non-pro fragment, picking positions 2 to 5 snaps the notification
 * type spinner back to position 0 and shows the premium popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.SettingsGUIFragment;

public final class GuiLimitSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SettingsGUIFragment fragment;

    public GuiLimitSpinnerListener(SettingsGUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View view, int itemPosition, long arg3) {
        // Only positions 2, 3, 4 and 5 are gated; position 1 or 6, for example, passes through
        // untouched.
        if (itemPosition > 1 && itemPosition < 6) {
            if (!fragment.proVersion) {
                SettingsGUIFragment.getNotificationTypeSpinner(fragment).setSelection(0);

                // A popup window cannot be shown over a finishing activity, so the popup is
                // skipped then while the reset to 0 still happens.
                if (!fragment.getActivity().isFinishing())
                    PremiumPopup.show(fragment.getActivity(), SettingsGUIFragment.getNotificationTypeSpinner(fragment));
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
