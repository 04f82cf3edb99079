package unnamed;

import android.widget.CompoundButton;

import com.lannoRen.SettingsGUIFragment;

/**
 * Keeps at least one view selected: if every box ends up unchecked, the wifi box is checked again.
 */
public final class GuiSecondCheckLinkListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsGUIFragment fragment;

    public GuiSecondCheckLinkListener(SettingsGUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (SettingsGUIFragment.areAllViewsUnchecked(fragment))
            SettingsGUIFragment.getWifiCheckBox(fragment).setChecked(true);
    }
}
