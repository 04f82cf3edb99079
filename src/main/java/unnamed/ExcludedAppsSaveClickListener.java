/*
 * Saves the selections on the excluded apps screen. It walks the adapter's apps, joins each
 * selected app's token into one semicolon-terminated string stored under MEA, and zeroes that
 * app's start and stop counters in two separate preference files. The screen then closes whether
 * or not anything was saved.
 */
package unnamed;

import android.view.View;

import com.lannoRen.ExcludedAppsActivity;
import com.elreNia.base.AppTrafficUnit;
import com.elreNia.base.Application;

public final class ExcludedAppsSaveClickListener implements View.OnClickListener {
    final ExcludedAppsActivity activity;

    public ExcludedAppsSaveClickListener(ExcludedAppsActivity excludedAppsActivity) {
        activity = excludedAppsActivity;
    }

    public final void onClick(View view) {
        ExcludedAppsActivity excludedAppsActivity = activity;
        SharedPrefs sharedprefs = new SharedPrefs(activity.getApplicationContext());
        // With no adapter yet, nothing is written and MEA keeps its old value.
        if (activity.adapter != null) {
            String exApps = "";
            sharedprefs.putString("MEA", "");
            for (int i = 0; i < activity.adapter.getItemCount(); i++) {
                Application app = activity.adapter.apps.get(i);
                if (app.selected) {
                    String token;
                    // Apps with a positive id contribute the id, and others contribute their kind;
                    // e.g. a selected app with id 5 and another with id 0 and kind 1013 give
                    // "5;1013;".
                    if (app.id > 0) {
                        token = app.id + ";";
                    }
                    else {
                        token = app.kind + ";";
                    }
                    exApps += token;

                    //reset app in prefs
                    SharedPrefs excludesapps_prefs_starttc = new SharedPrefs(activity.getApplicationContext(), "appexcludedstart");
                    SharedPrefs excludesapps_prefs_stoptc = new SharedPrefs(activity.getApplicationContext(), "appexcludedstop");
                    // The same zeroed unit, keyed by the app's kind, is written to both files.
                    AppTrafficUnit trafficcounterunit = new AppTrafficUnit(0, 0, app.kind, "M");
                    excludesapps_prefs_starttc.putObject(String.valueOf(app.kind), trafficcounterunit);
                    excludesapps_prefs_stoptc.putObject(String.valueOf(app.kind), trafficcounterunit);
                }
            }
            sharedprefs.putString("MEA", exApps);

        }
        activity.finish();
    }
}
