/*
 * Exports the app's settings and traffic data off the UI thread. doInBackground reads a fixed set
 * of keys from SharedPrefs into Setting objects, writes them as one JSON line to "backup_settings"
 * in the owner's backup directory, and then calls BackupManager's traffic and app traffic exports.
 * onPostExecute then dismisses the owner's progress dialog, finishes its activity, and shows a
 * toast only when the settings file was written. The owner's progress dialog must be assigned
 * before the task finishes.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.elreNia.base.Setting;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public final class SettingsBackupTask extends AsyncTask {
	/**
	 * Supplies the context, backup directory, progress dialog and activity used by both the
	 * background and the UI-thread step.
	 */
	final BackupManager owner;
	
private SettingsBackupTask(BackupManager owner) {
		super();
		this.owner = owner;
	}

/**
 * The byte argument is ignored; construction goes through the private constructor.
 */
public SettingsBackupTask(BackupManager owner, byte unused) {
		this(owner);
	}
	
/**
 * Runs on a worker thread; params are ignored and the returned value is handed to onPostExecute.
 */
@Override
protected final Object doInBackground(Object[] params) {
	return this.writeSettingsBackup();
}
	
/**
 * Runs on the UI thread. The dialog is dismissed and the activity finished whatever the result, so
 * owner.progressDialog must be set by then.
 */
@Override
protected final void onPostExecute(Object result) {
	owner.progressDialog.dismiss();
	owner.activity.finish();
	// The toast is skipped when no activity is held or the settings backup was not written;
	// duration 0 is Toast.LENGTH_SHORT.
	if(ActivityHolder.activity !=null && result != null){
		Toast.makeText(ActivityHolder.activity,
				ActivityHolder.activity.getString(StringIds.settings_data_exported), 0).show();
	}

}

/**
 * Collects a fixed list of Setting key/value pairs, writes them to "backup_settings", then runs
 * both traffic exports. Each key is read with a single getter, getLong, getInt or getString, and
 * that value type is what gets serialized, so anything reading this file must expect the same type
 * per key.
 */
private String writeSettingsBackup() {
		BackupManager manager = owner;
		Collection localObject1 = new ArrayList();
		// localObject2 is only an alias of localObject1, so every add below fills the list that is
		// serialized later.
		Collection localObject2 = localObject1;
		// Keys are added in a fixed order, and the JSON array keeps that order.
		SharedPrefs settingsTool = new SharedPrefs(manager.context);
		((Collection) localObject2).add(new Setting("MED",
				settingsTool.getLong("MED")));
		String s1 = settingsTool.getString("MEDA");
		((Collection) localObject2).add(new Setting("MEDA", s1));
		((Collection) localObject2).add(new Setting("KMCOD",
				settingsTool.getLong("KMCOD")));
		String s2 = settingsTool.getString("MEDAO");
		((Collection) localObject2).add(new Setting("MEDAO", s2));
		String s3 = settingsTool.getString("KAWI");
		((Collection) localObject2).add(new Setting("KAWI", s3));
		((Collection) localObject2).add(new Setting("KIST",
				settingsTool.getInt("KIST")));
		String s4 = settingsTool.getString("APD");
		((Collection) localObject2).add(new Setting("APD", s4));
		((Collection) localObject2).add(new Setting("MEO",
				settingsTool.getLong("MEO")));
		String s5 = settingsTool.getString("MRD");
		((Collection) localObject2).add(new Setting("MRD", s5));
		String s6 = settingsTool.getString("SD");
		((Collection) localObject2).add(new Setting("SD", s6));
		String s7 = settingsTool.getString("MN");
		((Collection) localObject2).add(new Setting("MN", s7));
		String s8 = settingsTool.getString("AN");
		((Collection) localObject2).add(new Setting("AN", s8));
		String s9 = settingsTool.getString("SCD");
		((Collection) localObject2).add(new Setting("SCD", s9));
		String s10 = settingsTool.getString("SCDA");
		((Collection) localObject2).add(new Setting("SCDA", s10));
		String s11 = settingsTool.getString("SCDB");
		((Collection) localObject2).add(new Setting("SCDB", s11));
		String s12 = settingsTool.getString("TWTO");
		((Collection) localObject2).add(new Setting("TWTO", s12));
		String s13 = settingsTool.getString("ASP");
		((Collection) localObject2).add(new Setting("ASP", s13));
		String s14 = settingsTool.getString("ASPTD");
		((Collection) localObject2).add(new Setting("ASPTD", s14));
		String s15 = settingsTool.getString("SRD");
		((Collection) localObject2).add(new Setting("SRD", s15));
		((Collection) localObject2).add(new Setting("APV",
				settingsTool.getInt("APV")));
		((Collection) localObject2).add(new Setting("KFS",
				settingsTool.getInt("KFS")));
		((Collection) localObject2).add(new Setting("KFDI",
				settingsTool.getInt("KFDI")));
		String s16 = settingsTool.getString("KHIN");
		((Collection) localObject2).add(new Setting("KHIN", s16));
		String s17 = settingsTool.getString("KSINN");
		((Collection) localObject2).add(new Setting("KSINN", s17));
		((Collection) localObject2).add(new Setting("KIiN",
				settingsTool.getInt("KIiN")));
		((Collection) localObject2).add(new Setting("KFFD",
				settingsTool.getInt("KFFD")));
		String s18 = settingsTool.getString("AWN");
		((Collection) localObject2).add(new Setting("AWN", s18));
		String s19 = settingsTool.getString("AAST");
		((Collection) localObject2).add(new Setting("AAST", s19));
		String s20 = settingsTool.getString("MNST");
		((Collection) localObject2).add(new Setting("MNST", s20));
		((Collection) localObject2).add(new Setting("MNSTD",
				settingsTool.getInt("MNSTD")));
		((Collection) localObject2).add(new Setting("MNSTP",
				settingsTool.getInt("MNSTP")));
		((Collection) localObject2).add(new Setting("KNBL",
				settingsTool.getInt("KNBL")));
		((Collection) localObject2).add(new Setting("KSTT",
				settingsTool.getInt("KSTT")));
		String s21 = settingsTool.getString("KKA");
		((Collection) localObject2).add(new Setting("KKA", s21));
		String s22 = settingsTool.getString("KLA");
		((Collection) localObject2).add(new Setting("KLA", s22));
		String s23 = settingsTool.getString("KLUN");
		((Collection) localObject2).add(new Setting("KLUN", s23));
		String s24 = settingsTool.getString("KUUN");
		((Collection) localObject2).add(new Setting("KUUN", s24));
		String s25 = settingsTool.getString("KADC");
		((Collection) localObject2).add(new Setting("KADC", s25));
		String s26 = settingsTool.getString("KEV");
		((Collection) localObject2).add(new Setting("KEV", s26));
		String s27 = settingsTool.getString("KCSD");
		((Collection) localObject2).add(new Setting("KCSD", s27));
		String s28 = settingsTool.getString("KCRD");
		((Collection) localObject2).add(new Setting("KCRD", s28));
		((Collection) localObject2).add(new Setting("KLRP",
				settingsTool.getInt("KLRP")));
		((Collection) localObject2).add(new Setting("KLRPU",
				settingsTool.getInt("KLRPU")));
		String s29 = settingsTool.getString("KLIOT");
		((Collection) localObject2).add(new Setting("KLIOT", s29));
		String s30 = settingsTool.getString("SRT");
		((Collection) localObject2).add(new Setting("SRT", s30));
		((Collection) localObject2).add(new Setting("REW",
				settingsTool.getInt("REW")));
		((Collection) localObject2).add(new Setting("REH",
				settingsTool.getInt("REH")));
		((Collection) localObject2).add(new Setting("KTSE",
				settingsTool.getInt("KTSE")));
		String s31 = settingsTool.getString("KTLU");
		((Collection) localObject2).add(new Setting("KTLU", s31));
		String s32 = settingsTool.getString("KTFU");
		((Collection) localObject2).add(new Setting("KTFU", s32));
		String s33 = settingsTool.getString("KHON");
		((Collection) localObject2).add(new Setting("KHON", s33));
		String s34 = settingsTool.getString("KHN");
		((Collection) localObject2).add(new Setting("KHN", s34));
		String s35 = settingsTool.getString("KHE");
		((Collection) localObject2).add(new Setting("KHE", s35));
		String s36 = settingsTool.getString("KETE");
		((Collection) localObject2).add(new Setting("KETE", s36));
		String s37 = settingsTool.getString("KERO");
		((Collection) localObject2).add(new Setting("KERO", s37));
		String s38 = settingsTool.getString("KSTC");
		((Collection) localObject2).add(new Setting("KSTC", s38));
		((Collection) localObject2).add(new Setting("KSTCT",
				settingsTool.getInt("KSTCT")));
		((Collection) localObject2).add(new Setting("KSTCTS",
				settingsTool.getInt("KSTCTS")));
		// The type token keeps Setting as the element type so Gson serializes each entry by its
		// own fields.
		Type writeType = new SettingWriteType(manager).getType();

		File localFile1 = new File(manager.backupDirectory);
		if (!localFile1.exists()) {
			localFile1.mkdirs();
		}
		// Any old file is deleted before canWrite is checked, so unwritable storage leaves no
		// settings backup.
		File localFile2 = new File(manager.backupDirectory + "/backup_settings");
		if (localFile2.exists()) {
			localFile2.delete();
		}
		BufferedWriter localBufferedWriter = null;
		// Set to true only after write returns, and reset when close fails, because BufferedWriter
		// may still hold text that only close would flush to the file.
		boolean written = false;
		try {
			// If storage is not writable, nothing is written and written stays false, which leads
			// to a null result.
			if (Environment.getExternalStorageDirectory().canWrite()) {
				File file = new File(manager.backupDirectory, "backup_settings");
				FileWriter fileWriter = new FileWriter(file);
				localBufferedWriter = new BufferedWriter(fileWriter);
				String backup = new Gson().toJson(localObject1, writeType);
				localBufferedWriter.write(backup);
				written = true;
			}
		} catch (IOException localIOException) {
			CounterLogger.getInstance(manager.context);
			CounterLogger.logException(localIOException);
		} finally {
			if (localBufferedWriter != null) {
				try {
					localBufferedWriter.close();
				} catch (IOException localIOException2) {
					written = false;
					CounterLogger.getInstance(manager.context);
					CounterLogger.logException(localIOException2);
				}
			}
		}
		// The traffic exports run whether or not the settings file was written, still on the
		// worker thread; an exception they do not catch propagates out of doInBackground.
		BackupManager.writeTrafficBackup(owner);
		BackupManager.writeAppTrafficBackup(owner);
		// A null return tells onPostExecute that the settings backup was not written.
		return written ? "" : null;
	}
}
