/*
 * Keeps the stop counting check box label in step with the two hour seek bars, appending the hour
 * range and, when the fragment is not pro, a PRO VERSION marker.
 */
package unnamed;

import android.widget.SeekBar;

import com.lannoRen.R;
import com.lannoRen.SettingsAdvancedFragment;

public final class StopCountingProSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsAdvancedFragment fragment;

    public StopCountingProSeekBarListener(SettingsAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Touch start and stop need no handling; the label updates on each progress change.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars are read instead of the progress argument, so moving either one rebuilds the
        // whole label; from 22 and to 6 give " (22:00 - 6:00)" after the base text.
        if (!fragment.proVersion) {
            SettingsAdvancedFragment.getStopCountingCheckBox(fragment).setText(
                    SettingsAdvancedFragment.getContext(fragment).getString(R.string.stop_counting_checkbox_txt) +
                            " (" + SettingsAdvancedFragment.getSeekBarFrom(fragment).getProgress() + ":00 - " + SettingsAdvancedFragment.getSeekBarTo(fragment).getProgress() + ":00) (PRO VERSION)");
        } else {
            SettingsAdvancedFragment.getStopCountingCheckBox(fragment).setText(
                    SettingsAdvancedFragment.getContext(fragment).getString(R.string.stop_counting_checkbox_txt) +
                            " (" + SettingsAdvancedFragment.getSeekBarFrom(fragment).getProgress() + ":00 - " + SettingsAdvancedFragment.getSeekBarTo(fragment).getProgress() + ":00)");
        }
    }
}
