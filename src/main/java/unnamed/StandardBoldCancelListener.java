/*
 * Handles Cancel on the standard bold color picker with an empty body, so no panel, preview or
 * stored color changes.
 */
package unnamed;

import android.content.DialogInterface;

final class StandardBoldCancelListener implements DialogInterface.OnClickListener {
	final StandardBoldClickListener parent;

	StandardBoldCancelListener(StandardBoldClickListener p) {
		parent=p;
		
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	} 
}
