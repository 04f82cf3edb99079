/*
 * Drives the backup screen with Robolectric. With KFFD 4 the screen offers one row, and tapping it
 * writes three backup files under mobileCounter. With KFFD 1 and KSAPR set it offers two rows, and
 * tapping the second reads the backup back, restoring KFFD to 4.
 */
package com.elreNia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.lannoRen.SetSettingsTest;
import com.lannoRen.testing.TestKit;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.DatabaseManager;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetBackupTest {

    @Before
    public void setUp() {
        // Resets the test kit, its counters and the database before any screen reads them.
        TestKit.reset();
        TestKit.counters();
        DatabaseManager.getInstance(TestKit.app()).getDatabase();
    }

    /** Opens the backup screen, checks how many rows it offers, taps one and waits for the screen to close. */
    private static void tapRow(int row, int rows) {
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ListView list = (ListView) backup.findViewById(ViewIds.backuplist);
        assertEquals(rows, list.getAdapter().getCount());
        shadowOf(list).performItemClick(row);
        // Polls until the screen is finishing, which the test takes as the end of the row's work.
        SetSettingsTest.await(backup::isFinishing);
    }

    @Test
    public void exportForAllImportOnlyWithPro() {
        TestKit.prefs().putInt("KFFD", 4);
        tapRow(0, 1);
        File dir = new File(Environment.getExternalStorageDirectory(), "mobileCounter");
        for (String name : new String[]{"backup_settings", "backup", "backup_apps"}) {
            assertTrue(name, new File(dir, name).isFile());
        }

        TestKit.prefs().putInt("KFFD", 1);
        TestKit.prefs().putString("KSAPR", "Y");
        // Row 1 appears only with KSAPR set. KFFD was lowered to 1 first, so reading 4 afterwards
        // shows the import ran.
        tapRow(1, 2);
        assertEquals(4, TestKit.prefs().getInt("KFFD"));
    }
}
