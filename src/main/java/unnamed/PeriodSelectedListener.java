package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.elreNia.base.Application;
import com.lannoRen.AppFragment;

import java.util.ArrayList;

/**
 * Period spinner of the Apps page (0 today, 1 last seven days, 2 this month, 3 billing period):
 * stores the choice under KAPSD, updates the date label and reloads the app list for that period,
 * which DateRangeSyncTask reads from KAPSD.
 */
public final class PeriodSelectedListener implements AdapterView.OnItemSelectedListener, ApplicationsCallback {
    final AppFragment fragment;

    public PeriodSelectedListener(AppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.prefs.putInt("KAPSD", position);
        fragment.periodMode = position;
        AppFragment.updateLabel(fragment, position);
        new SyncJob(parent.getContext(), this).execute();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Receives the apps of the chosen period, as SyncResultCallback does, and shows them.
     */
    @Override
    public final void deliver(ArrayList<Application> result) {
        if (fragment.getActivity() == null || fragment.recyclerView == null) {
            return;
        }
        Context context = fragment.getActivity().getApplicationContext();
        PreferencesHolder.getDatabase(context).apps = result;
        fragment.recyclerView.setAdapter(new AppUsageAdapter(context));
    }
}
