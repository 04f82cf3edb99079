/*
 * Closes the excluded apps screen without writing anything, so the stored excluded list and
 * per-app counters stay as they were.
 */
package unnamed;

import android.view.View;

import com.lannoRen.ExcludedAppsActivity;

public final class ExcludedAppsCancelClickListener implements View.OnClickListener {
    final ExcludedAppsActivity activity;

    public ExcludedAppsCancelClickListener(ExcludedAppsActivity excludedAppsActivity) {
        activity = excludedAppsActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
