/*
 * Ties the two hour seek bars of the advanced settings screen to a toggle: checking it enables and
 * shows both bars, unchecking disables and hides them.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.lannoRen.SettingsAdvancedFragment;

public final class AdvancedToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAdvancedFragment fragment;

    public AdvancedToggleListener(SettingsAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Each branch sets enabled state and visibility together, so this listener never leaves a
        // hidden bar enabled; GONE also frees the bars' layout space instead of leaving a gap.
        if (checked) {
            SettingsAdvancedFragment.getSeekBarFrom(fragment).setEnabled(true);
            SettingsAdvancedFragment.getSeekBarTo(fragment).setEnabled(true);

            SettingsAdvancedFragment.getSeekBarFrom(fragment).setVisibility(View.VISIBLE);
            SettingsAdvancedFragment.getSeekBarTo(fragment).setVisibility(View.VISIBLE);
        } else {
            SettingsAdvancedFragment.getSeekBarFrom(fragment).setEnabled(false);
            SettingsAdvancedFragment.getSeekBarTo(fragment).setEnabled(false);

            SettingsAdvancedFragment.getSeekBarFrom(fragment).setVisibility(View.GONE);
            SettingsAdvancedFragment.getSeekBarTo(fragment).setVisibility(View.GONE);
        }
    }
}
