/*
 * Opens a color picker when the accent button is tapped, then hands the picker, the preferences
 * and itself to the accent Ok and Cancel listeners, which act on the user's choice.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class AccentuatedClickListener implements View.OnClickListener {
	final PreviewClickListener parent;

	AccentuatedClickListener(PreviewClickListener p) {
		parent=p;
		
	}
	@Override
	public final void onClick(View v) {
		// The "dialog" key is shared by all four color pickers, so this one opens on the last
		// color saved by any of them, or on -1 if none has been saved yet.
		final SharedPreferences clPref = PreferenceManager.getDefaultSharedPreferences(parent.adapter.activity);
		// get last color used by dialog from the SharedPreferences
		final int currentColor = clPref.getInt("dialog", -1);
		// create dialog
		final ColorPickerDialog dialog = new ColorPickerDialog(parent.adapter.activity, currentColor);
		dialog.colorPicker.prepare();
		dialog.setButton("Ok", new AccentuatedOkListener(this,clPref,dialog));
		dialog.setButton2("Cancel", new AccentuatedCancelListener(this));
		dialog.show();
	}
}
