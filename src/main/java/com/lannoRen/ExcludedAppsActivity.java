/*
 * Shows the excluded-apps list with yes and no buttons. onCreate builds the recycler view with a
 * vertical layout and an ExcludedAppsAdapter over the application context, sets Sansation-Light on
 * the title and buttons, and binds the buttons to the save and cancel listeners. onStart shows a
 * progress dialog and loads the app list in the background whenever the database's selectedApps
 * list is empty.
 */
package com.lannoRen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.TextView;

import com.lannoRen.components.MyRecycleView;

import unnamed.ExcludedAppsSaveClickListener;
import unnamed.ExcludedAppsCancelClickListener;
import unnamed.ExcludedAppsLoadCallback;
import unnamed.ExcludedAppsAdapter;
import unnamed.TypefaceCache;
import unnamed.ActivityHolder;
import unnamed.StringIds;
import unnamed.SyncJob;
import unnamed.ForegroundSyncTask;
import unnamed.SharedPrefs;
import unnamed.ScreenUtils;
import unnamed.PreferencesHolder;

public class ExcludedAppsActivity extends Activity {

    public MyRecycleView recyclerView;

    public ExcludedAppsAdapter adapter;
    SharedPrefs prefs;
    Button yesButton;
    Button noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_excluded);
        recyclerView = (MyRecycleView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // 10dp of top padding, converted to pixels for the screen density.
        recyclerView.setPadding(0, ScreenUtils.dpToPx(10.0F, this.getApplicationContext()), 0, 0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        prefs = new SharedPrefs(this.getApplicationContext());
        adapter = new ExcludedAppsAdapter(this.getApplicationContext());

        recyclerView.setAdapter(adapter);
        final Typeface tfReg = TypefaceCache.getTypeface(this.getApplicationContext(), "Sansation-Light.ttf");
        yesButton = ((Button) findViewById(R.id.yes));
        noButton = ((Button) findViewById(R.id.no));
        ((TextView) this.findViewById(R.id.title)).setTypeface(tfReg);
        yesButton.setTypeface(tfReg);
        noButton.setTypeface(tfReg);

        yesButton.setOnClickListener(new ExcludedAppsSaveClickListener(this));
        noButton.setOnClickListener(new ExcludedAppsCancelClickListener(this));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The database is looked up with ActivityHolder.activity as context, not this activity. An
        // empty list starts a load on every start, so returning to the activity tries again.
        if (PreferencesHolder.getDatabase(ActivityHolder.activity).selectedApps.size() == 0) {
            SyncJob mForegroundSyncJob = new SyncJob(this, new ExcludedAppsLoadCallback(this));
            // The dialog is created with the job's context, which is this activity, and is stored
            // on the job; the final true makes it indeterminate.
            mForegroundSyncJob.progressDialog = ProgressDialog.show(mForegroundSyncJob.context, mForegroundSyncJob.context.getApplicationContext().getString(StringIds.appslist_progresbar_title),
                    mForegroundSyncJob.context.getApplicationContext().getString((StringIds.applist_progressbar_content)), true);

            ForegroundSyncTask forgroundTask = new ForegroundSyncTask(mForegroundSyncJob);

            while (forgroundTask.getStatus() == AsyncTask.Status.FINISHED || forgroundTask.getStatus() == AsyncTask.Status.RUNNING) {
                //do nothing
            }
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
            // queueing behind them on the default serial executor; it gets no parameters.
            forgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

        }
    }


}
