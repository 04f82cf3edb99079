/*
 * Opens a color picker when its view is clicked. The picker starts from the int stored under
 * "dialog" in the default shared preferences, or -1 when nothing is stored. Ok gets a
 * FirstDialogOkListener that holds these same preferences and this dialog, so it can read and save
 * the picked color. Cancel gets a listener that does nothing.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.elreNia.widget.WidgetConfigurationBase;

public final class FirstDialogLauncher
  implements View.OnClickListener
{
  final WidgetConfigurationBase configuration;

  public FirstDialogLauncher(WidgetConfigurationBase paramWidgetConfigurationBase)
  {
    this.configuration = paramWidgetConfigurationBase;
  }

  @Override
  public final void onClick(View paramView)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.configuration);
    // The configuration activity is the context for the preferences, but the clicked view's
    // context builds the dialog.
    ColorPickerDialog localColorPickerDialog = new ColorPickerDialog(paramView.getContext(), localSharedPreferences.getInt("dialog", -1));
    localColorPickerDialog.colorPicker.prepare();
    localColorPickerDialog.setButton("Ok", new FirstDialogOkListener(this, localSharedPreferences, localColorPickerDialog));
    localColorPickerDialog.setButton2("Cancel", new FirstDialogCancelListener(this));
    localColorPickerDialog.show();
  }
}
