/*
 * Moves traffic history between the app's database and JSON files in a directory on external
 * storage. The write methods walk a cursor over the stored rows, build TrafficUnit or
 * AppTrafficUnit objects, and replace the "backup" or "backup_apps" file with one line of Gson
 * output. The restore methods read that line back through the matching TypeToken subclass and
 * insert the units inside a database transaction. All four are static and use the manager only for
 * its context and backupDirectory. File and JSON errors are logged through CounterLogger instead
 * of being thrown.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.elreNia.base.AppTrafficUnit;
import com.elreNia.base.TrafficUnit;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public final class BackupManager {
	
    /**
     * The same Activity as context; SettingsBackupTask finishes it once the export completes.
     */
    Activity activity;
	public Context context;
	public SettingsBackupTask settingsTask;
	public SettingsRestoreTask restoreTask;
	/**
	 * Dismissed by SettingsBackupTask.onPostExecute, so it has to be assigned before that task
	 * finishes.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Built once per instance from the external storage root and ends in a slash; joined with
	 * "/backup" it gives a double slash, which java.io.File collapses to one.
	 */
	String backupDirectory = Environment.getExternalStorageDirectory().toString() + "/mobileCounter/";

    public BackupManager(Activity act) {
	    super();
		context = act;
	    activity = act;
    }

	/**
	 * Replaces the rows in the traffic table with the contents of the "backup" file, then rebuilds
	 * the mobile day counters from the current interface totals. Does nothing when the file is
	 * absent.
	 */
	static void restoreTrafficBackup(final BackupManager paramBackupManager) {
		if (new File(paramBackupManager.backupDirectory + "/backup").exists()) {
			BufferedReader localBufferedReader = null;
			Collection localCollection = null;
			try {
				if (Environment.getExternalStorageDirectory().canRead()) {
					File file = new File(paramBackupManager.backupDirectory, "backup");
					FileReader fileReader = new FileReader(file);
					localBufferedReader = new BufferedReader(fileReader);
					// Only the first line is read, which is enough because writeTrafficBackup
					// stores the whole Gson output on one line; an empty file gives null here and
					// so a null collection.
					String backup = localBufferedReader.readLine();
					// Gson builds an ArrayList for a Collection type, so the cast holds; the type
					// token keeps TrafficUnit as the element type instead of generic maps.
					localCollection = (ArrayList) new Gson().fromJson(backup, new TrafficUnitReadType(paramBackupManager).getType());
				}
			} catch (IOException | JsonParseException localIOException) {
				CounterLogger.getInstance(paramBackupManager.context);
				CounterLogger.logException(localIOException);
			} finally {
				if (localBufferedReader != null) {
					try {
						localBufferedReader.close();
					} catch (IOException localIOException2) {
						CounterLogger.getInstance(paramBackupManager.context);
						CounterLogger.logException(localIOException2);
					}
				}
			}
			// If the collection is still null, from unreadable storage, a failed read or bad JSON,
			// the loop below throws; that is logged and the transaction is never marked successful.
			TrafficTableDao localTrafficRecords = new TrafficDaoImpl(paramBackupManager.context);
			// Rows are deleted through one DAO instance and inserted through the other, while the
			// transaction is opened on the second one's database.
			TrafficTableDao localTrafficStorage = new TrafficDaoImpl(paramBackupManager.context);
			localTrafficStorage.getDatabase();
			try {
				// stored traffic is replaced by the restored units in one transaction
				localTrafficStorage.getDatabase().beginTransaction();
				// Clearing first makes the restore a replacement of the stored traffic rather than
				// a merge with it.
				localTrafficRecords.deleteAll();
				for (TrafficUnit unit : (Collection<TrafficUnit>) localCollection) {
					localTrafficStorage.insertTrafficUnit(unit);
				}
				// Marked successful before the preference updates below, so an exception from them
				// is logged but the restored rows are still committed when endTransaction runs in
				// finally.
				localTrafficStorage.getDatabase().setTransactionSuccessful();
				PreferencesHolder.getDatabase(paramBackupManager.context).getMobileEntity().clearAll();
				PreferencesHolder.getDatabase(paramBackupManager.context).getWifiEntity().clearAll();
				// The current mobile total is the received plus the sent traffic reported by
				// NetworkUsageMonitor.
				long total = NetworkUsageMonitor.getInstance().getMobileRxTraffic(paramBackupManager.context.getApplicationContext())
						+ NetworkUsageMonitor.getInstance().getMobileTxTraffic(paramBackupManager.context.getApplicationContext());
				// traffic counted since the stored baseline, never negative
				long sinceBaseline = total - PreferencesHolder.getDatabase(paramBackupManager.context.getApplicationContext()).getMobileSentStart() > 0L
						? total - PreferencesHolder.getDatabase(paramBackupManager.context.getApplicationContext()).getMobileSentStart() : 0L;
				long elapsed = PreferencesHolder.getDatabase(paramBackupManager.context.getApplicationContext()).getMobileOffset();
				PreferencesHolder.getDatabase(paramBackupManager.context.getApplicationContext()).getMobileEntity().setElapsedTransfer(elapsed);
				// Example: a total of 5000 with a baseline of 3000 gives 2000, and an offset of
				// 700 sets the day total to 2700; with a total of 2500 the clamp gives 0 and the
				// day total is just the 700 offset.
				PreferencesHolder.getDatabase(paramBackupManager.context.getApplicationContext()).setMobileDayTotal(sinceBaseline + elapsed);
			} catch (Exception localException) {
				CounterLogger.getInstance(paramBackupManager.context);
				CounterLogger.logException(localException);
			} finally {
				// inTransaction covers the case where beginTransaction itself failed, so
				// endTransaction is only called on an open transaction.
				if (localTrafficStorage.getDatabase() != null && localTrafficStorage.getDatabase().inTransaction()) {
					localTrafficStorage.getDatabase().endTransaction();
				}
			}
		}
	}

	/**
	 * Loads the "backup_apps" file and inserts each AppTrafficUnit into the app traffic table
	 * inside one transaction. Unlike the traffic restore, existing rows are not deleted first, so
	 * the restored rows are added alongside them.
	 */
	static void restoreAppTrafficBackup(final BackupManager paramBackupManager) {
		if (new File(paramBackupManager.backupDirectory + "/backup_apps").exists()) {
			BufferedReader localBufferedReader = null;
			Collection localCollection = null;
			try {
				if (Environment.getExternalStorageDirectory().canRead()) {
					File file = new File(paramBackupManager.backupDirectory, "backup_apps");
					FileReader fileReader = new FileReader(file);
					localBufferedReader = new BufferedReader(fileReader);
					String backup = localBufferedReader.readLine();
					// A null collection here, from unreadable storage, an empty file or a caught
					// read or parse error, makes the loop below throw; the exception is logged and
					// the transaction ends without being marked successful.
					localCollection = (ArrayList) new Gson().fromJson(backup, new AppTrafficUnitReadType(paramBackupManager).getType());
				}
			} catch (IOException | JsonParseException localIOException) {
				CounterLogger.getInstance(paramBackupManager.context);
				CounterLogger.logException(localIOException);
			} finally {
				if (localBufferedReader != null) {
					try {
						localBufferedReader.close();
					} catch (IOException localIOException2) {
						CounterLogger.getInstance(paramBackupManager.context);
						CounterLogger.logException(localIOException2);
					}
				}
			}
			DatabaseOps localAppTrafficStorage = new AppTrafficDao(paramBackupManager.context);
			localAppTrafficStorage.getDatabase();
			try {
				localAppTrafficStorage.getDatabase().beginTransaction();
				for (AppTrafficUnit unit : (Collection<AppTrafficUnit>) localCollection) {
					// Count and uid are passed as decimal strings, in the argument order sent,
					// received, count, uid, date, type.
					localAppTrafficStorage.insertTrafficEntry(unit.getValueSent(), unit.getValueReceived(), String.valueOf(unit.getCount()),
							String.valueOf(unit.getUid()), unit.getDate(), unit.getType());
				}
				localAppTrafficStorage.getDatabase().setTransactionSuccessful();
			} catch (Exception localException) {
				CounterLogger.getInstance(paramBackupManager.context);
				CounterLogger.logException(localException);
			} finally {
				if (localAppTrafficStorage.getDatabase() != null && localAppTrafficStorage.getDatabase().inTransaction()) {
					localAppTrafficStorage.getDatabase().endTransaction();
				}
			}
		}
	}
	
	/**
	 * Dumps the rows returned by queryTraffic(null) into the "backup" file as one JSON line.
	 * Exceptions while reading the cursor are not caught: the cursor is closed and the exception
	 * leaves the method before any file is touched.
	 */
	static void writeTrafficBackup(final BackupManager paramBackupManager) {
		BufferedWriter localBufferedWriter = null;
		Cursor localCursor = new TrafficDaoImpl(paramBackupManager.context).queryTraffic((String) null);
		Object localObject = new ArrayList();
		try {
		if(localCursor.moveToFirst()) {
			do {
				String str1 = localCursor.getString(TrafficDaoImpl.getDayCode());
				String str2 = localCursor.getString(2);
				String str3 = localCursor.getString(3);
				String str4 = localCursor.getString(TrafficDaoImpl.getWeekCode());
				String str5 = localCursor.getString(5);
				// Column 3 is passed before column 2 to the TrafficUnit constructor, so these
				// reads must stay matched to its parameter order.
				TrafficUnit trafficUnit = new TrafficUnit(str1, str3, str2, str4, str5);
				((Collection)localObject).add(trafficUnit);
			}
			while (localCursor.moveToNext());
		}
		} finally {
			localCursor.close();
		}
		Type writeType = new TrafficUnitWriteType(paramBackupManager).getType();
		File localFile1 = new File(paramBackupManager.backupDirectory);
		if (!localFile1.exists()) {
			localFile1.mkdirs();
		}
		File localFile2 = new File(paramBackupManager.backupDirectory + "/backup");
		// The old backup is deleted before the writability check, so with unwritable storage the
		// method ends with no backup file at all.
		if (localFile2.exists()) {
			localFile2.delete();
		}
		try {
			if (Environment.getExternalStorageDirectory().canWrite()) {
				File file = new File(paramBackupManager.backupDirectory, "backup");
				FileWriter fileWriter = new FileWriter(file);
				localBufferedWriter = new BufferedWriter(fileWriter);
				// Gson's compact output has no line breaks, which is what lets the restore read it
				// with a single readLine.
				String backup = new Gson().toJson(localObject, writeType);
				localBufferedWriter.write(backup);
			}
		} catch (IOException localIOException) {
			CounterLogger.getInstance(paramBackupManager.context);
			CounterLogger.logException(localIOException);
		} finally {
			if (localBufferedWriter != null) {
				try {
					localBufferedWriter.close();
				} catch (IOException localIOException2) {
					CounterLogger.getInstance(paramBackupManager.context);
					CounterLogger.logException(localIOException2);
				}
			}
		}
	}

	/**
	 * Does the same export as writeTrafficBackup for the Apptraffic table, into "backup_apps". The
	 * cursor is closed even if parsing fails, and that failure then propagates.
	 */
	static void writeAppTrafficBackup(final BackupManager paramBackupManager)
	{
		AppTrafficDao localTrafficDao = new AppTrafficDao(paramBackupManager.context);
		// Cursor indexes below refer to positions in this projection: 2 is valuesent, 3 valuerec,
		// 4 updstmp and 6 count. Reordering the array changes the value every read takes.
		Cursor localCursor = localTrafficDao.getDatabase().query("Apptraffic", new String[] { "_id", "key", "valuesent", "valuerec", "updstmp", "uid", "count", "type" }, null, null, null, null, null);
		ArrayList localArrayList1 = new ArrayList();
		try {
		if (localCursor.moveToFirst())
		{
			do
			{
				// Integer.valueOf and Long.valueOf throw NumberFormatException on null or
				// non-numeric text, which stops the export.
				int i = Integer.valueOf(localCursor.getString(AppTrafficDao.getDbVersion())).intValue();
				int j = Integer.valueOf(localCursor.getString(6)).intValue();
				long l1 = Long.valueOf(localCursor.getString(3)).longValue();
				long l2 = Long.valueOf(localCursor.getString(2)).longValue();
				String s4 = localCursor.getString(AppTrafficDao.getSchemaVersion());
				String s3 = localCursor.getString(4);
				// The first two arguments are valuesent then valuerec, which
				// restoreAppTrafficBackup reads back through getValueSent and getValueReceived.
				AppTrafficUnit appTrafficUnit = new AppTrafficUnit(l2, l1, i, s3, j, s4);
				((Collection)localArrayList1).add(appTrafficUnit);
			}
			while (localCursor.moveToNext());
		}
		} finally {
			localCursor.close();
		}
		Type writeType = new AppTrafficUnitWriteType(paramBackupManager).getType();
		File localFile1 = new File(paramBackupManager.backupDirectory);
		if (!localFile1.exists()) {
			localFile1.mkdirs();
		}
		File localFile2 = new File(paramBackupManager.backupDirectory + "/backup_apps");
		if (localFile2.exists()) {
			localFile2.delete();
		}
		BufferedWriter localBufferedWriter = null;
		try {
			if (Environment.getExternalStorageDirectory().canWrite()) {
				File file = new File(paramBackupManager.backupDirectory, "backup_apps");
				FileWriter fileWriter = new FileWriter(file);
				localBufferedWriter = new BufferedWriter(fileWriter);
				String backup = new Gson().toJson(localArrayList1, writeType);
				localBufferedWriter.write(backup);
			}
		} catch (IOException localIOException) {
			CounterLogger.getInstance(paramBackupManager.context);
			CounterLogger.logException(localIOException);
		} finally {
			if (localBufferedWriter != null) {
				try {
					localBufferedWriter.close();
				} catch (IOException localIOException2) {
					CounterLogger.getInstance(paramBackupManager.context);
					CounterLogger.logException(localIOException2);
				}
			}
		}
	}
}
