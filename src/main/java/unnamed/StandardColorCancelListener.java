/*
 * Handles Cancel on the standard color picker by doing nothing, leaving the standard panel, the
 * preview and the stored "dialog" color unchanged.
 */
package unnamed;

import android.content.DialogInterface;

final class StandardColorCancelListener implements DialogInterface.OnClickListener {
	final StandardColorClickListener parent;

	StandardColorCancelListener(StandardColorClickListener p) {
		parent=p;
		
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	} 
}
