/*
 * Starts a settings backup or restore, depending on which list row was clicked. Each branch shows
 * a progress dialog, stores it on the BackupManager, then runs the matching task on the thread
 * pool executor. The task is handed that same helper, so it can reach the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.elreNia.gui.BackupActivity;

public final class BackupItemClickListener implements AdapterView.OnItemClickListener {
	final BackupActivity activity;

	public BackupItemClickListener(BackupActivity backupActivity) {
		activity = backupActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Row 0 starts a backup and row 1 a restore. Any other position is ignored.
		if (position == 0) {// backup
                BackupManager helper = BackupActivity.getBackupHelper(activity);
                // The dialog is created before the task starts, so it is already on the helper
                // when the task begins. The fourth argument of true makes the dialog
                // indeterminate.
                helper.progressDialog=ProgressDialog.show(helper.context, helper.context.getString(StringIds.appslist_progresbar_title), 
				    helper.context.getString(StringIds.loading), true);     		
              	helper.settingsTask = new SettingsBackupTask(helper, (byte) 0);
            	// THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of
            	// waiting in the default serial queue.
            	helper.settingsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (position == 1) {// restore
                BackupManager helper = BackupActivity.getBackupHelper(activity);
                helper.progressDialog=ProgressDialog.show(helper.context, helper.context.getString(StringIds.appslist_progresbar_title), 
                                helper.context.getString(StringIds.loading), true);     		
        		helper.restoreTask = new SettingsRestoreTask(helper, (byte) 0);
        		helper.restoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}
}
