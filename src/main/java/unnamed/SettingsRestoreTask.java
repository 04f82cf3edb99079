/*
 * Runs on a background thread to read a JSON settings backup from the BackupManager's backup
 * directory and write each setting to SharedPrefs. It then restores the traffic and per-app
 * traffic backups, and on the main thread dismisses the progress dialog, finishes the activity and
 * shows a toast. Settings are applied only when the file exists, external storage is readable and
 * parsing succeeds. Read or parse errors are logged, and the later restores still run.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.elreNia.base.Setting;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;

public final class SettingsRestoreTask extends AsyncTask {
    final BackupManager activity;

    @Override
    protected final Object doInBackground(Object[] arg0) {
        return this.restoreSettings();
    }

    @Override
    protected final void onPostExecute(Object unused) {
        this.activity.progressDialog.dismiss();
        this.activity.activity.finish();
        if (ActivityHolder.activity != null) {
            Activity activity = ActivityHolder.activity;
            Toast.makeText(activity, activity.getString(StringIds.settings_data_imported), Toast.LENGTH_SHORT).show();
        }
    }

    private SettingsRestoreTask(BackupManager activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; the constructor only delegates to the private one.
     */
    public SettingsRestoreTask(BackupManager activity, byte ignored) {
        this(activity);
    }

    private String restoreSettings() {
        File backupFile = new File(activity.backupDirectory + "/backup_settings");
        if (backupFile.exists()) {
            Collection <Setting> settings = null;
            BufferedReader reader = null;
            try {
                if (Environment.getExternalStorageDirectory().canRead()) {
                    backupFile = new File(activity.backupDirectory, "backup_settings");
                    reader = new BufferedReader(new FileReader(backupFile));
                    // Only the first line is read, so the whole JSON must sit on one line.
                    String json = reader.readLine();
                    settings = new Gson().fromJson(json, new SettingReadType(activity).getType());
                }
            } catch (IOException e) {
                CounterLogger.getInstance(activity.context);
                CounterLogger.logException(e);
            } catch (JsonParseException e) {
                settings = null;
                CounterLogger.getInstance(activity.context);
                CounterLogger.logException(e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        CounterLogger.getInstance(activity.context);
                        CounterLogger.logException(e);
                    }
                }
            }
            SharedPrefs preferences = new SharedPrefs(activity.context);
            if (settings  != null) {
                // Each setting is written from the first value that is set: the string if
                // non-null, otherwise the int unless it is -1, otherwise the long unless it is -1.
                // A setting with none of these is skipped. For example, value null, valueInt -1
                // and valueLong 42 gives putLong(key, 42).
                for (Setting setting : settings) {
                    if (setting.getValue() != null) {
                        preferences.putString(setting.getKey(), setting.getValue());
                    } else {
                        if (setting.getValueInt() != -1) {
                            preferences.putInt(setting.getKey(), setting.getValueInt());
                        } else if (setting.getValueLong() != -1) {
                            preferences.putLong(setting.getKey(), setting.getValueLong());
                        }
                    }
                }
                // The settings cache is reloaded only when a collection was parsed.
                PreferencesHolder.getDatabase(activity.context.getApplicationContext()).loadSettings();
            }
        }
        // These two restores run even when the settings file is missing or unreadable.
        BackupManager.restoreTrafficBackup(activity);
        BackupManager.restoreAppTrafficBackup(activity);
        return "";
    }
}
