/*
 * Click handler for the popup's no button; it only dismisses the given window, the same as
 * DismissListener.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

final class PremiumPopupDismissListener implements View.OnClickListener {
    final PopupWindow window;

    PremiumPopupDismissListener(PopupWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        this.window.dismiss();
    }
}
