/*
 * Round-trips a backup through SettingsBackupTask and SettingsRestoreTask, calling doInBackground
 * directly so both run on the test thread. The first test writes settings, a Traffic row and an
 * Apptraffic row, changes all three, and expects the restore to bring back the written state. The
 * second cuts every backup file short and expects the restore to change nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.elreNia.base.TrafficUnit;
import com.lannoRen.testing.TestKit;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Gson records of the settings, traffic and app-traffic backups come back as they were written. */
@RunWith(RobolectricTestRunner.class)
public class DataBackupTest {

    @Test
    public void backupFilesRestoreSettingsTrafficAndAppTraffic() {
        TestKit.reset();
        TestKit.counters();
        SQLiteDatabase sql = DatabaseManager.getInstance(TestKit.app()).getDatabase();
        new TrafficDaoImpl(TestKit.app()).insertTrafficUnit(new TrafficUnit("DAY_TRAFFIC", "2024-03-10", "2048", "M", "3"));
        new AppTrafficDao(TestKit.app()).insertTrafficEntry(100, 200, "3", "10001", "2024-03-10", "M");
        SharedPrefs prefs = TestKit.prefs();
        prefs.putString("MRD", "1024");
        prefs.putInt("KSTT", 2);
        prefs.putLong("MEO", 5000);
        // Snapshot of Traffic taken once the backed-up data is in place, compared with the table
        // after restore.
        List<String> traffic = DataCountingTest.query("select key, value, updstmp, type, count from Traffic");
        BackupManager backup = new BackupManager(Robolectric.buildActivity(Activity.class).get());
        new SettingsBackupTask(backup, (byte) 0).doInBackground(new Object[0]);

        prefs.putString("MRD", "1");
        prefs.putInt("KSTT", 0);
        prefs.putLong("MEO", 0);
        // Between backup and restore the settings change, Apptraffic is emptied and an extra
        // Traffic row is added; the restore must undo all three, so the 2024-03-11 row disappears.
        sql.execSQL("delete from Apptraffic");
        new TrafficDaoImpl(TestKit.app()).insertTrafficUnit(new TrafficUnit("DAY_TRAFFIC", "2024-03-11", "1", "W", "0"));
        new SettingsRestoreTask(backup, (byte) 0).doInBackground(new Object[0]);

        assertEquals(Arrays.asList("1024", 2, 5000L), Arrays.<Object>asList(prefs.getString("MRD"), prefs.getInt("KSTT"), prefs.getLong("MEO")));
        assertEquals(traffic, DataCountingTest.query("select key, value, updstmp, type, count from Traffic"));
        // The restored app-traffic row reads back with key D, sent 100, received 200, its day, uid
        // 10001, count 3 and type M.
        assertEquals(Arrays.asList("D 100 200 2024-03-10 10001 3 M"),
                DataCountingTest.query("select key, valuesent, valuerec, updstmp, uid, count, type from Apptraffic"));
    }

    @Test
    public void cutBackupFilesLeaveSettingsAndTrafficAsTheyAre() throws Exception {
        TestKit.reset();
        TestKit.counters();
        new TrafficDaoImpl(TestKit.app()).insertTrafficUnit(new TrafficUnit("DAY_TRAFFIC", "2024-03-10", "2048", "M", "3"));
        TestKit.prefs().putString("MRD", "1024");
        BackupManager backup = new BackupManager(Robolectric.buildActivity(Activity.class).get());
        new SettingsBackupTask(backup, (byte) 0).doInBackground(new Object[0]);
        // Each backup file is overwritten with a truncated JSON array that cannot be parsed as a
        // list of records.
        for (String name : new String[] {"backup_settings", "backup", "backup_apps"}) {
            Files.write(new File(backup.backupDirectory, name).toPath(), "[{\"key\":".getBytes());
        }
        List<String> traffic = DataCountingTest.query("select key, value, updstmp, type, count from Traffic");
        new SettingsRestoreTask(backup, (byte) 0).doInBackground(new Object[0]);

        // The setting written before the backup survives, and the Traffic snapshot taken after the
        // cut matches the table after restore.
        assertEquals("1024", TestKit.prefs().getString("MRD"));
        assertEquals(traffic, DataCountingTest.query("select key, value, updstmp, type, count from Traffic"));
    }
}
