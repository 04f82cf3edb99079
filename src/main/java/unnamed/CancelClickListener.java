/*
 * Closes the configuration popup when its Cancel button is tapped, without saving any setting or
 * finishing the activity.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

final class CancelClickListener implements View.OnClickListener {
	final PreviewClickListener parent;
	final PopupWindow popup;
	CancelClickListener(PreviewClickListener p,PopupWindow pop) {
		parent=p;		
		popup=pop;
	}
	@Override
	public final void onClick(View v) {	
		popup.dismiss();
	}
}
