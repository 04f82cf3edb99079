/*
 * Refreshes the widget preview as a seek bar moves. Each progress change, whether from the user or
 * from code, reapplies the style with the current font size and sets a new preview bitmap. Touch
 * start and stop do nothing.
 */
package unnamed;

import android.widget.SeekBar;

import com.elreNia.widget.WidgetConfigurationBase;

public final class ProgressListener
  implements SeekBar.OnSeekBarChangeListener
{
  final WidgetConfigurationBase configuration;

  public ProgressListener(WidgetConfigurationBase paramWidgetConfigurationBase)
  {
    this.configuration = paramWidgetConfigurationBase;
  }

  @Override
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    WidgetConfigurationBase.applyStyle(this.configuration, WidgetConfigurationBase.getFontSizeValue(this.configuration));
    WidgetConfigurationBase.getPreviewPanel(this.configuration).setPreviewBitmap(WidgetConfigurationBase.getPreviewBitmap(this.configuration));
  }

  @Override
  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
  }
}
