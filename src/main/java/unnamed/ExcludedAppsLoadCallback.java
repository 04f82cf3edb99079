/*
 * Receives the loaded application list and stores it as selectedApps in the database object
 * obtained through ActivityHolder's activity. Only then does it build a fresh adapter and attach
 * it to the screen's recycler view.
 */
package unnamed;

import com.lannoRen.ExcludedAppsActivity;
import com.elreNia.base.Application;

import java.util.ArrayList;

public final class ExcludedAppsLoadCallback implements ApplicationsCallback {
    final ExcludedAppsActivity activity;

    public ExcludedAppsLoadCallback(ExcludedAppsActivity excludedAppsActivity) {
        activity = excludedAppsActivity;
    }

    @Override
    public final void deliver(ArrayList<Application> arr) {
        PreferencesHolder.getDatabase(ActivityHolder.activity).selectedApps = arr;
        activity.adapter = new ExcludedAppsAdapter(activity.getApplicationContext());
        activity.recyclerView.setAdapter(activity.adapter);
    }
}
