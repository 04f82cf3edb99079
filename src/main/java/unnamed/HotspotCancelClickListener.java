/*
 * Handles the cancel button of the hotspot-name popup: it closes the popup and collapses the
 * fragment's actions menu without saving. It reaches the fragment through the
 * HotspotConfigClickListener that opened the popup.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

final class HotspotCancelClickListener implements View.OnClickListener {
    final HotspotConfigClickListener owner;
    final PopupWindow window;

    HotspotCancelClickListener(HotspotConfigClickListener owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        window.dismiss();
        owner.fragment.actionsMenu.collapse();
    }
}
