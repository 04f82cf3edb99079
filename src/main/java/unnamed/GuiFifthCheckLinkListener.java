/*
 * Reacts to any check box change on the GUI settings screen by re-checking the apps box.
 */
package unnamed;

import android.widget.CompoundButton;

import com.lannoRen.SettingsGUIFragment;

public final class GuiFifthCheckLinkListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsGUIFragment fragment;

    public GuiFifthCheckLinkListener(SettingsGUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The checked argument is ignored; only when areAllViewsUnchecked returns true is the apps
        // box ticked again.
        if (SettingsGUIFragment.areAllViewsUnchecked(fragment))
            SettingsGUIFragment.getAppsCheckBox(fragment).setChecked(true);
    }
}
