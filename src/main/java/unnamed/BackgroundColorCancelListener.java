/*
 * Handles Cancel on the background color picker with an empty body, so the background panel, the
 * preview and the stored "dialog" color are left untouched.
 */
package unnamed;

import android.content.DialogInterface;

final class BackgroundColorCancelListener implements DialogInterface.OnClickListener {
	final BackgroundColorClickListener parent;

	BackgroundColorCancelListener(BackgroundColorClickListener p) {
		parent=p;
		
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}  
}
