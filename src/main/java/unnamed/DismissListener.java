/*
 * Click handler that only dismisses the PopupWindow it was built with, for use as a close button.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public final class DismissListener implements View.OnClickListener {
    final PopupWindow window;

    public DismissListener(PopupWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        this.window.dismiss();
    }
}
