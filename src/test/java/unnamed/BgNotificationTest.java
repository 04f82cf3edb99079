/*
 * Checks the notifications the bound RunningService posts when TrafficManager.storage.update()
 * runs. These are the ongoing one under id 1 in each KNBL style, its speed variant toggled by
 * action_1, and the one-shot alerts under ids 2, 3 and 5. Each test sets preferences and counter
 * values, binds the service, and calls update() or sends broadcasts. It then reads the posted
 * Notification from the shadow NotificationManager and inflates its RemoteViews to read their
 * text. setUp resets the app's statics, writes counter files set to zero and opens the database
 * first.
 */
package unnamed;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elreNia.gui.NotificationActionService;
import com.elreNia.interfaces.IEntity;
import com.elreNia.service.RunningService;
import com.lannoRen.MainActivity;
import com.lannoRen.testing.TestKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ongoing notification, its styles and icon modes, the one-shot alerts, the speed notification and "action_1". */
@RunWith(RobolectricTestRunner.class)
public class BgNotificationTest {
    /**
     * Milliseconds in a day, used to place MENDA and KILD relative to now.
     */
    private static final long DAY = 86_400_000L;
    private Application app;
    private NotificationManager nm;
    private SharedPrefs prefs;
    private TestKit.Counters counters;
    /**
     * Set by each test through bindRunningService; awaitMonitor reads its updater.
     */
    private RunningService service;

    @Before
    public void setUp() {
        TestKit.reset();
        app = TestKit.app();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = TestKit.prefs();
        counters = TestKit.counters();
        // Opens the database through DatabaseManager before the tests read and write entities
        // through PreferencesHolder.getDatabase.
        DatabaseManager.getInstance(app).getDatabase();
    }

    private Notification shown(int id) {
        // Null means nothing is posted under that id, which the alert checks rely on after a
        // cancel.
        return shadowOf(nm).getNotification(id);
    }

    private String text(Notification n, int viewId) {
        // The RemoteViews are inflated into a throwaway FrameLayout so their TextViews can be
        // read.
        View root = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /**
     * Polls every 10 ms for up to 5 s, then asserts, so a timeout fails with the value
     * updater.running last had.
     */
    private void awaitMonitor(boolean running) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (service.dataManager.updater.running != running && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(running, service.dataManager.updater.running);
    }

    @Test
    public void ongoingNotificationTakesTheChosenStyleAndType6ShowsSpeedThatAction1Toggles() throws Exception {
        // Written before binding; the rise measured below starts from these values.
        counters.wifi(5_000_000, 1_000_000);
        service = TestKit.bindRunningService();
        Notification n = shown(1);
        assertEquals(LayoutIds.notificationappcal, n.contentView.getLayoutId());
        // Masking keeps the check to the ongoing and no-clear bits alone.
        assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR, n.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(text(n, ViewIds.valueToday).startsWith(" GSM: "));

        prefs.putInt("KNBL", 6);
        BgReceiversTest.network(ConnectivityManager.TYPE_WIFI, true, false);
        assertTrue(TrafficManager.storage instanceof DateAppNotificationVariant);
        assertTrue(service.dataManager.updater.running);
        // Rx rises by 4,096,000 and tx by 1,024,000 over the two idled seconds. 4,096,000 × 8 / 2
        // / 1,048,576 = 15.625, shown as 15.63, and 1,024,000 × 8 / 2 / 1,048,576 = 3.906, shown
        // as 3.91.
        counters.wifi(9_096_000, 2_024_000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        n = shown(1);
        // The speed style posts no custom view, so its title and text are read from the extras.
        assertNull(n.contentView);
        assertEquals("Internet Speed", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Down: 15.63 Mb/s, Up: 3.91 Mb/s", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The 100,000,000-byte jump made while the screen is off is expected to read as 0.0 Kb/s
        // after screen on, not as a burst of speed.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        counters.wifi(109_096_000, 2_024_000);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals("Down: 0.0 Kb/s, Up: 0.0 Kb/s", shown(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Each action_1 goes to a newly built NotificationActionService with its own start id; the
        // first is expected to stop the updater and the second to start it again.
        Robolectric.buildIntentService(NotificationActionService.class, new Intent("action_1")).create().startCommand(0, 1);
        awaitMonitor(false);
        Robolectric.buildIntentService(NotificationActionService.class, new Intent("action_1")).create().startCommand(0, 2);
        awaitMonitor(true);
    }

    @Test
    public void eachNotificationSettingGivesItsStyle() {
        service = TestKit.bindRunningService();
        // Elapsed transfer 2048 with offset 0 gives the styles an amount to print in their "MB"
        // text.
        IEntity mobile = PreferencesHolder.getDatabase(app).getMobileEntity();
        mobile.setElapsedTransfer(2048);
        PreferencesHolder.getDatabase(app).setMobileEntity(mobile);
        PreferencesHolder.getDatabase(app).setMobileOffset(0);
        // {KNBL, SCDB, layout, view, part of its text}
        Object[][] table = {
                {0, "Y", LayoutIds.notificationappcal, ViewIds.valueToday, ", WIFI: "},
                {1, "Y", LayoutIds.notificationapp_new, ViewIds.valuedata, " MB"},
                {2, "Y", LayoutIds.notificationelapsedprogress, ViewIds.valuepercent, " 0%"},
                {3, "Y", LayoutIds.notification_gsm, ViewIds.days, " MB"},
                {4, "Y", LayoutIds.notification_account, ViewIds.valuedata, " MB, "},
                {5, "Y", LayoutIds.notificationelapsedprogress, ViewIds.valuepercent, " MB"},
                {6, "Y", 0, 0, null},
                {-1, "Y", LayoutIds.notificationappcal, ViewIds.valueToday, ", WIFI: "},
                {-1, "N", LayoutIds.notificationapp_new, ViewIds.valuedata, " MB"},
                {9, "N", LayoutIds.notificationapp_new, ViewIds.valuedata, " MB"}};
        // Each row cancels everything first, so the id 1 notification checked comes from that
        // row's update alone. Rows -1 and 9 expect the fallback layouts: notificationappcal with
        // SCDB "Y" and notificationapp_new with "N".
        for (Object[] row : table) {
            prefs.putInt("KNBL", (Integer) row[0]);
            prefs.putString("SCDB", (String) row[1]);
            nm.cancelAll();
            service.dataManager.getRefresher(app);
            TrafficManager.storage.update();
            Notification n = shown(1);
            // Names the row's KNBL and SCDB in every failure message.
            String at = "KNBL " + row[0] + " SCDB " + row[1];
            // Style 6 has no content view, so only the "Down: " prefix of its text is checked.
            if (row[2].equals(0)) {
                assertNull(at, n.contentView);
                assertTrue(at, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Down: "));
            } else {
                assertEquals(at, row[2], n.contentView.getLayoutId());
                String text = text(n, (Integer) row[3]);
                assertTrue(at + ": " + text, text.contains((String) row[4]));
            }
        }
    }

    /** Whether update() posts the ongoing notification (from none) and whether it removes a posted one. */
    private String mode(String licensed, int kiin, String an, String khin, String ms, String ws) {
        prefs.putString("KSAPR", licensed);
        prefs.putInt("KIiN", kiin);
        prefs.putString("AN", an);
        prefs.putString("KHIN", khin);
        prefs.putString("MS", ms);
        prefs.putString("WS", ws);
        nm.cancelAll();
        TrafficManager.storage.update();
        // posts is judged from an empty state. removes is judged after any notification is put
        // under id 1 and update() runs again.
        boolean posts = shown(1) != null;
        nm.notify(1, new Notification());
        TrafficManager.storage.update();
        boolean removes = shown(1) == null;
        // "show" needs posting without removal and "hide" removal without posting. Neither or both
        // gives "keep", as with KIiN -2 and MS, WS both "C".
        return posts && !removes ? "show" : !posts && removes ? "hide" : "keep";
    }

    @Test
    public void iconModeRulesShowOrHideTheOngoingNotification() {
        service = TestKit.bindRunningService();
        // Collected into one list so a failure prints every case at once.
        List<String> got = new ArrayList<>();
        got.add(mode("Y", 1, "", "", "D", "D"));
        got.add(mode("Y", 2, "", "", "D", "C"));
        got.add(mode("Y", 2, "", "", "D", "D"));
        got.add(mode("Y", 3, "", "", "C", "D"));
        got.add(mode("Y", 3, "", "", "D", "C"));
        got.add(mode("Y", 4, "", "", "D", "C"));
        got.add(mode("Y", 4, "", "", "C", "D"));
        got.add(mode("Y", 0, "Y", "", "C", "C"));
        got.add(mode("Y", -1, "N", "", "C", "C"));
        got.add(mode("Y", -1, "Y", "Y", "D", "D"));
        got.add(mode("Y", -1, "Y", "Y", "C", "D"));
        got.add(mode("Y", -1, "Y", "N", "D", "D"));
        got.add(mode("Y", -2, "", "", "C", "C"));
        // The rows from here on clear KSAPR.
        got.add(mode("", 3, "", "", "D", "D"));
        got.add(mode("", -1, "Y", "Y", "D", "D"));
        got.add(mode("", 0, "", "", "C", "C"));
        got.add(mode("", -1, "N", "", "C", "C"));
        assertEquals("[show, show, hide, show, hide, show, hide, hide, hide, hide, show, show, keep,"
                + " show, show, hide, hide]", got.toString());
    }

    @Test
    public void oneShotAlertsFireOnceAtTheirThresholds() {
        service = TestKit.bindRunningService();
        TrafficPreferences db = PreferencesHolder.getDatabase(app);
        prefs.putString("KSAPR", "Y");

        // plan end: elapsed transfer down to MNSTD, once until it rises above again
        prefs.putString("AAST", "Y");
        prefs.putInt("MNSTD", 1000);
        // 1500 is above MNSTD 1000, so no alert; 1000 then fires it, so reaching the threshold
        // counts.
        db.getMobileEntity().setElapsedTransfer(1500);
        nm.cancelAll();
        TrafficManager.storage.update();
        assertNull(shown(2));
        db.getMobileEntity().setElapsedTransfer(1000);
        TrafficManager.storage.update();
        assertEquals(LayoutIds.notification_alarm, shown(2).contentView.getLayoutId());
        nm.cancel(2);
        // With the alert cancelled and transfer still at 1000, update() must not post it again.
        TrafficManager.storage.update();
        assertNull(shown(2));
        // Rising to 1001 re-arms the alert, so dropping to 900 fires it once more.
        db.getMobileEntity().setElapsedTransfer(1001);
        TrafficManager.storage.update();
        db.getMobileEntity().setElapsedTransfer(900);
        TrafficManager.storage.update();
        assertTrue(shown(2) != null);
        // Turned off so this alert is not what the later id 2 checks see.
        prefs.putString("AAST", "N");

        // plan end date: from MNSTP days before MENDA on, once
        prefs.putString("KADC", "Y");
        prefs.putInt("MNSTP", 3);
        // A MENDA 4 days away lies outside the 3-day MNSTP window; 2 days away lies inside and
        // fires.
        prefs.putLong("MENDA", System.currentTimeMillis() + 4 * DAY);
        nm.cancelAll();
        TrafficManager.storage.update();
        assertNull(shown(2));
        prefs.putLong("MENDA", System.currentTimeMillis() + 2 * DAY);
        TrafficManager.storage.update();
        assertTrue(shown(2) != null);
        nm.cancel(2);
        TrafficManager.storage.update();
        assertNull(shown(2));

        // daily interval: today's transfer reaching KIST, at most once a day
        prefs.putString("KAWI", "Y");
        prefs.putInt("KIST", 2000);
        prefs.putString("KIN", "N");
        // KIN "N" and a KILD a day back leave today's alert unfired; 1999 is one short of KIST.
        prefs.putLong("KILD", System.currentTimeMillis() - DAY);
        db.getMobileEntity().setDayTraffic(1999);
        TrafficManager.storage.update();
        assertNull(shown(3));
        db.getMobileEntity().setDayTraffic(2000);
        TrafficManager.storage.update();
        // 2000 shows as 1.95 MB because 2000 / 1024 = 1.953, cut to two places; KIN turns "Y" once
        // it fires.
        assertTrue(text(shown(3), ViewIds.title).endsWith(": 1.95 MB"));
        assertEquals("Y", prefs.getString("KIN"));
        nm.cancel(3);
        TrafficManager.storage.update();
        assertNull(shown(3));

        // Wi-Fi plan used up, once until re-armed
        prefs.putString("AWNW", "Y");
        prefs.putString("KMNFI", "N");
        // With 10 left the Wi-Fi alert stays off; at 0 it fires with a title ending " (WIFI)".
        db.getWifiEntity().setElapsedTransfer(10);
        TrafficManager.storage.update();
        assertNull(shown(5));
        db.getWifiEntity().setElapsedTransfer(0);
        TrafficManager.storage.update();
        assertTrue(text(shown(5), ViewIds.title).endsWith(" (WIFI)"));
        nm.cancel(5);
        TrafficManager.storage.update();
        assertNull(shown(5));

        // no data left on the mobile plan (AWN for the licensed)
        prefs.putString("AWN", "Y");
        prefs.putString("MN", "N");
        // With AWN on and MN "N", an elapsed transfer of 0 posts id 2 and sets MN to "Y".
        db.getMobileEntity().setElapsedTransfer(0);
        nm.cancelAll();
        TrafficManager.storage.update();
        assertTrue(shown(2) != null);
        assertEquals("Y", prefs.getString("MN"));
    }
}
