/*
 * Handles Ok in the color dialog opened by FirstDialogLauncher. It saves the picked color under
 * "dialog" and sets it on the configuration's background view. It then reapplies the style with
 * the current font size and gives the preview panel a fresh preview bitmap.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.elreNia.widget.WidgetConfigurationBase;

final class FirstDialogOkListener
  implements DialogInterface.OnClickListener
{
  final FirstDialogLauncher launcher;
  final SharedPreferences preferences;
  final ColorPickerDialog dialog;

  FirstDialogOkListener(FirstDialogLauncher paramFirstDialogLauncher, SharedPreferences paramSharedPreferences, ColorPickerDialog paramColorPickerDialog)
  {
    this.launcher = paramFirstDialogLauncher;
    this.preferences = paramSharedPreferences;
    this.dialog = paramColorPickerDialog;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    SharedPreferences.Editor localEditor = this.preferences.edit();
    localEditor.putInt("dialog", this.dialog.colorPicker.getColor());
    // commit writes at once. Every launcher shown here reads this same "dialog" key, so whichever
    // color dialog opens next starts from this color.
    localEditor.commit();
    // The color is read again from the picker rather than reused from the saved value, so both
    // reads must agree.
    WidgetConfigurationBase.getBackgroundView(this.launcher.configuration).setColor(this.dialog.colorPicker.getColor());
    WidgetConfigurationBase.applyStyle(this.launcher.configuration, WidgetConfigurationBase.getFontSizeValue(this.launcher.configuration));
    WidgetConfigurationBase.getPreviewPanel(this.launcher.configuration).setPreviewBitmap(WidgetConfigurationBase.getPreviewBitmap(this.launcher.configuration));
  }
}
