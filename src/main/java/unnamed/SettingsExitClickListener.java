/*
 * Click handler that runs the shared traffic service's refresh with the settings activity as its
 * context, handing it a callback built from this listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lannoRen.SettingsMainActivity;

/**
 * Leaves the settings screen without saving. ExitCallback finishes the activity.
 */
public final class SettingsExitClickListener implements View.OnClickListener {

    final SettingsMainActivity activity;

    public SettingsExitClickListener(SettingsMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // The activity is not finished here; closing is left to the callback passed to refresh.
        FontUtils.getInstance().getTrafficService().refresh((Context) this.activity, new ExitCallback(this));
    }

}
