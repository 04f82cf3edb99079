/*
 * Listens to the background seek bar on the widget configuration screen and, on each progress
 * change, refreshes the background label and the live preview.
 */
package unnamed;

import android.widget.SeekBar;

import com.elreNia.widget.WidgetConfigurationBase;

public final class WidgetConfigBackgroundSeekListener implements SeekBar.OnSeekBarChangeListener {
	final WidgetConfigurationBase owner;

	public WidgetConfigBackgroundSeekListener(final WidgetConfigurationBase parent) {
		owner = parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(
	 * android.widget.SeekBar, int, boolean)
	 */
	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser) {
		// The label shows 100 minus the progress, so progress 30 reads as 70. fromUser is not
		// checked, so programmatic setProgress calls also refresh the label and preview.
		WidgetConfigurationBase.getBackgroundLabel(owner).setText(
				owner.getString(StringIds.widget_conf_textview_background) + " "
						+ String.valueOf(100 - progress));
		// The style is reapplied with the current font size value before the preview bitmap is
		// fetched and passed to the preview panel.
		WidgetConfigurationBase.applyStyle(owner, WidgetConfigurationBase
				.getFontSizeValue(owner));
		WidgetConfigurationBase.getPreviewPanel(owner).setPreviewBitmap(
				WidgetConfigurationBase.getPreviewBitmap(owner));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch
	 * (android.widget.SeekBar)
	 */
	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		// nothing todo
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch
	 * (android.widget.SeekBar)
	 */
	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		// nothing todo
	}
}
