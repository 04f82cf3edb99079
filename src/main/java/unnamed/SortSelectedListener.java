package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.elreNia.base.Application;
import com.lannoRen.AppFragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sort spinner of the Apps page (0 total, 1 mobile, 2 Wi-Fi, 3 name): stores the choice under KASO,
 * re-sorts the loaded apps in that mode and shows them through a new adapter, which reads KASO for
 * its row layout.
 */
public final class SortSelectedListener implements AdapterView.OnItemSelectedListener {
    final AppFragment fragment;

    public SortSelectedListener(AppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Context context = parent.getContext().getApplicationContext();
        fragment.prefs.putInt("KASO", position);
        fragment.sortMode = position;
        ArrayList<Application> apps = PreferencesHolder.getDatabase(context).apps;
        if (apps != null) {
            // Application.compareTo reads the sort mode from AppTraffic.pendingUid, as the loader's
            // sort does; it goes back to -1 afterwards.
            AppTraffic.pendingUid = position;
            Collections.sort(apps);
            AppTraffic.pendingUid = -1;
        }
        fragment.recyclerView.setAdapter(new AppUsageAdapter(context));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
