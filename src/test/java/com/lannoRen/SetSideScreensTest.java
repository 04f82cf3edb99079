/*
 * Drives two settings screens under Robolectric: the excluded-apps list, reached from the settings
 * pager, and the info screen, reached from the main drawer. Apps are installed into the shadow
 * package manager with labels of the form "App <uid>". Each screen is opened by catching the
 * intent the previous screen started and launching it through the SetSettingsTest helpers. Rows
 * are then found by label and ticked with raw touch events.
 */
package com.lannoRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoRen.testing.TestKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetSideScreensTest {

    @Before
    public void setUp() {
        // Clears the app's static singletons and caches left by an earlier test, then points the
        // app's interface names at new counter files set to zero.
        TestKit.reset();
        TestKit.counters();
    }

    /**
     * Registers an app that requests INTERNET under the given uid and maps the uid back to its
     * package. It gets a 48×48 icon and the label "App <uid>", which row() searches for.
     */
    private static void install(String name, int uid) {
        ShadowPackageManager pm = shadowOf(TestKit.app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = "App " + uid;
        pm.installPackage(info);
        pm.setPackagesForUid(uid, name);
        pm.setApplicationIcon(name, new BitmapDrawable(TestKit.app().getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
    }

    private static ExcludedAppsActivity openExcluded(SettingsMainActivity settings) {
        ((ViewPager) settings.findViewById(R.id.pager)).setCurrentItem(1);
        // drain runs the work posted by the page change before the excluded-apps button is
        // clicked.
        SetSettingsTest.drain(settings);
        settings.findViewById(R.id.exludedapps).performClick();
        // The click only queues the intent, so it is checked to resolve to ExcludedAppsActivity
        // and then started by hand.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ExcludedAppsActivity.class.getName(), settings.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ExcludedAppsActivity excluded = SetSettingsTest.open(ExcludedAppsActivity.class, intent);
        // Waits for both the adapter and the RecyclerView's children, since row() reads attached
        // child views only and would throw on an empty list.
        SetSettingsTest.await(() -> excluded.adapter.getItemCount() > 0 && excluded.recyclerView.getChildCount() > 0);
        return excluded;
    }

    /** The row of the app labelled {@code label}, as the list shows it. */
    private static View row(ExcludedAppsActivity excluded, String label) {
        RecyclerView list = excluded.recyclerView;
        // Only the children currently attached to the RecyclerView are searched, not every adapter
        // item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.appName)).getText().toString().equals(label)) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Sends a press and a release at (5, 5) with one down time, 50 ms apart, so the card goes
     * through its touch handling rather than performClick.
     */
    private static void tap(View card) {
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void excludedAppsTickedSavedAndTickedAgain() {
        // uid 10051 is never ticked in the first pass, so it shows what an unticked row looks like
        // when the list is reopened.
        install("org.example.browser", 10050);
        install("org.example.mail", 10051);
        install("com.google.android.youtube", 10052);
        MainActivity main = SetSettingsTest.startMain();
        SettingsMainActivity settings = SetSettingsTest.open(SettingsMainActivity.class,
                SetSettingsTest.drawer(main, 0, SettingsMainActivity.class).intent);
        ExcludedAppsActivity excluded = openExcluded(settings);
        tap(row(excluded, "App 10050").findViewById(R.id.card_view));
        tap(row(excluded, "App 10052").findViewById(R.id.card_view));
        assertTrue(((CheckBox) row(excluded, "App 10050").findViewById(R.id.checkBox1)).isChecked());
        // yes confirms and closes the screen; the choice is then expected in MEA and in the
        // appexcludedstart and appexcludedstop preference files.
        excluded.findViewById(R.id.yes).performClick();

        assertTrue(excluded.isFinishing());
        assertEquals("10050;1013;", TestKit.prefs().getString("MEA"));
        assertTrue(TestKit.app().getSharedPreferences("appexcludedstart", 0).contains("10050"));
        assertTrue(TestKit.app().getSharedPreferences("appexcludedstop", 0).contains("10052"));

        ExcludedAppsActivity again = openExcluded(settings);
        assertTrue(((CheckBox) row(again, "App 10050").findViewById(R.id.checkBox1)).isChecked());
        assertTrue(((CheckBox) row(again, "App 10052").findViewById(R.id.checkBox1)).isChecked());
        assertFalse(((CheckBox) row(again, "App 10051").findViewById(R.id.checkBox1)).isChecked());
        // Ticking 10051 and leaving with no must discard the change: MEA keeps its saved value,
        // and a third opening shows 10051 unticked.
        tap(row(again, "App 10051").findViewById(R.id.card_view));
        again.findViewById(R.id.no).performClick();
        assertTrue(again.isFinishing());
        assertEquals("10050;1013;", TestKit.prefs().getString("MEA"));
        assertFalse(((CheckBox) row(openExcluded(settings), "App 10051").findViewById(R.id.checkBox1)).isChecked());
    }

    @Test
    public void infoFromDrawerShowsCarrierLinksAndCloses() {
        // The shadow TelephonyManager reports "Orange", which the info screen is expected to show
        // upper-cased as "Carrier: ORANGE".
        shadowOf((TelephonyManager) TestKit.app().getSystemService("phone")).setNetworkOperatorName("Orange");
        MainActivity main = SetSettingsTest.startMain();
        SetSettingsTest.drain(main);
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(4);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        InfoActivity info = SetSettingsTest.open(InfoActivity.class, intent);

        assertEquals("Carrier: ORANGE", ((TextView) info.findViewById(R.id.d1)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.desc)).getText().toString().startsWith("Build 1.0"));
        // Each of the three link buttons must start an ACTION_VIEW intent; startsWith("http")
        // accepts both http and https.
        for (int id : new int[]{R.id.web, R.id.google, R.id.facebook}) {
            info.findViewById(id).performClick();
            Intent link = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertTrue(link.getData().getScheme().startsWith("http"));
        }
        info.findViewById(R.id.dismiss).performClick();
        assertTrue(info.isFinishing());
    }
}
