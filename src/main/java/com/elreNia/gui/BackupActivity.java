/*
 * Shows a screen listing backup actions. Export is always offered, and import only when
 * LicenseChecker reports a license. Taps go to a BackupItemClickListener, which is given this
 * activity and can reach the BackupManager through the static getter.
 */
package com.elreNia.gui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.BackupItemClickListener;
import unnamed.BackupManager;
import unnamed.LicenseChecker;

public class BackupActivity extends Activity {
	ListView backupList;

	private BackupManager backupHelper;

	

	/**
	 * @return the backupHelper
	 */
	public static BackupManager getBackupHelper(BackupActivity act) {
		// Returns null if called before onCreate has created the manager.
		return act.backupHelper;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				setContentView(LayoutIds.backup_list);
		super.onCreate(savedInstanceState);
		backupHelper = new BackupManager(this);

		String arr[];

		LicenseChecker licChecker = new LicenseChecker(
				getApplicationContext());
		// Export sits at position 0 in both branches, so a tap on position 0 always means export,
		// and position 1 exists only for licensed users.
		if (licChecker.isLicensed()) {

			arr = new String[2];
			arr[0] = getString(StringIds.export_app);
			arr[1] = getString(StringIds.import_app);
		} else {
			arr = new String[1];
			arr[0] = getString(StringIds.export_app);

		}
		backupList = (ListView) findViewById(ViewIds.backuplist);
		backupList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, arr));
		// Paints the list a dark grey, with equal red, green and blue parts near 66.
		backupList.setBackgroundColor(Color.rgb(67, 66, 66));

		backupList.setOnItemClickListener(new BackupItemClickListener(this));

	}

}
