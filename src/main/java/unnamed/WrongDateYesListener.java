/*
 * Handles yes on the past-date popup by starting another traffic refresh with the application
 * context. Saving and closing wait for WrongDateYesCallback.
 */
package unnamed;

import android.view.View;

final class WrongDateYesListener implements View.OnClickListener {
    final WrongDateCallback parent;

    WrongDateYesListener(final WrongDateCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        FontUtils fontUtils = FontUtils.getInstance();
        fontUtils.getTrafficService().refresh(this.parent.parent.wifi.getApplicationContext(), (FinishCallback)(new WrongDateYesCallback(this)));
    }
}
