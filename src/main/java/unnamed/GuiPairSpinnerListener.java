/*
 * Shows the notification type spinner for any position above 0 and hides it, together with the
 * notification prompt text, at position 0. Positions above 1 are premium: without pro they reset
 * the show-icon spinner to 1 and open the premium popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.SettingsGUIFragment;

public final class GuiPairSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SettingsGUIFragment fragment;

    public GuiPairSpinnerListener(SettingsGUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View view, int itemPosition, long arg3) {
        // A negative position such as AdapterView.INVALID_POSITION matches neither branch and
        // leaves visibility unchanged.
        if (itemPosition > 0) {
            SettingsGUIFragment.getNotificationTypeSpinner(fragment).setEnabled(true);
            SettingsGUIFragment.getNotificationTypeSpinner(fragment).setVisibility(View.VISIBLE);

        } else if (itemPosition == 0) {
            SettingsGUIFragment.getNotificationTypeSpinner(fragment).setEnabled(false);
            SettingsGUIFragment.getNotificationTypeSpinner(fragment).setVisibility(View.GONE);
            fragment.notificationPromptText.setVisibility(View.GONE);
        }

        // Independent of the branch above, so position 2 first shows the notification spinner and
        // then triggers the premium reset.
        if (itemPosition > 1) {
            if (!fragment.proVersion) {
                SettingsGUIFragment.getShowIconSpinner(fragment).setSelection(1);
                PremiumPopup.show(fragment.getActivity(), SettingsGUIFragment.getShowIconSpinner(fragment));
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
