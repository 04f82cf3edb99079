/*
 * Handles Cancel on the accent color picker by doing nothing, so the accent panel, the preview and
 * the stored "dialog" color all stay as they were.
 */
package unnamed;

import android.content.DialogInterface;

final class AccentuatedCancelListener implements DialogInterface.OnClickListener {
	final AccentuatedClickListener parent;

	AccentuatedCancelListener(AccentuatedClickListener p) {
		parent=p;
		
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	} 
}
