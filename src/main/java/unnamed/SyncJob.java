/*
 * Shared state for one app-list load: the context, the callback, and the apps list that a sync
 * task fills before passing it to the callback.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.elreNia.base.Application;

import java.util.ArrayList;

public final class SyncJob {
    public Context context;
    ApplicationsCallback callback;
    ArrayList<Application> apps;
    public ArrayList<ApplicationStore> sources = new ArrayList<>();
    public ProgressDialog progressDialog;

    public SyncJob(Context context, ApplicationsCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Always runs DateRangeSyncTask; this path neither creates nor shows progressDialog.
     */
    public final void execute() {
        (new DateRangeSyncTask(this)).start();
    }
}
