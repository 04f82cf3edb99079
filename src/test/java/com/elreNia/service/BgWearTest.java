/*
 * Robolectric tests of the watch link. A "/plan" message gets one reply on the same path, built
 * from the mobile entity, and a refresher run sends a "/complication" message to the paired node.
 */
package com.elreNia.service;

import android.app.Application;

import com.elreNia.interfaces.IEntity;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.lannoRen.testing.TestKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BgServiceTest;
import unnamed.DatabaseManager;
import unnamed.PreferencesHolder;
import unnamed.TrafficPreferences;

import static org.junit.Assert.assertEquals;

/** The watch link answers "/plan" with the plan payload and sends it on every refresh fan-out. */
@RunWith(RobolectricTestRunner.class)
public class BgWearTest {
    private Application app;
    private IEntity mobile;

    @Before
    public void setUp() {
        TestKit.reset();
        app = TestKit.app();
        TestKit.counters();
        DatabaseManager.getInstance(app).getDatabase();
        TrafficPreferences db = PreferencesHolder.getDatabase(app);
        // Fixed entity values give a known payload: 1536 KB prints as 1.5 MB and 3_145_728 KB as
        // 3.0 GB.
        db.setMobileOffset(2_097_152);
        mobile = db.getMobileEntity();
        mobile.setElapsedTransfer(1536);
        mobile.setDayTraffic(512);
        mobile.setMonthTraffic(10_240);
        mobile.setCalendarMonthTransfer(3_145_728);
        mobile.setAccountPeriodMonth(2_048);
        Wearable.pairNode("w1");
    }

    private String ask() throws InterruptedException {
        // Resetting and re-pairing clears earlier messages, so each ask reads the single reply to
        // its own request.
        Wearable.reset();
        Wearable.pairNode("w1");
        Robolectric.buildService(WearMessageListenerService.class).create().get().onMessageReceived(new MessageEvent("/plan"));
        MessageApi.SentMessage sent = BgServiceTest.awaitMessages(1).get(0);
        assertEquals("w1 /plan", sent.nodeId + " " + sent.path);
        return new String(sent.data);
    }

    @Test
    public void planRequestIsAnsweredAndRefreshSendsTheComplication() throws Exception {
        assertEquals("2097152#1536#1.5 MB#512.0 KB#3.0 GB", ask());
        // the month figure follows the counting period
        int[] kstt = {0, 1, 2, 7};
        // KSTT 0 uses the month traffic (10_240 KB), 1 the calendar month and 2 the account period
        // (2_048 KB). KSTT 7 gives the same as 0.
        String[] month = {"10.0 MB", "3.0 GB", "2.0 MB", "10.0 MB"};
        for (int i = 0; i < kstt.length; i++) {
            TestKit.prefs().putInt("KSTT", kstt[i]);
            assertEquals("KSTT " + kstt[i], month[i], ask().split("#")[4]);
        }

        // An unknown path adds no message, so the second message awaited is the refresh's.
        Robolectric.buildService(WearMessageListenerService.class).create().get().onMessageReceived(new MessageEvent("/other"));
        RunningService service = TestKit.bindRunningService();
        service.dataManager.getRefresher(app).refresh();
        MessageApi.SentMessage sent = BgServiceTest.awaitMessages(2).get(1);
        assertEquals("w1 /complication", sent.nodeId + " " + sent.path);
        // Only the field count of the complication payload is checked: five, like the plan reply.
        assertEquals(5, new String(sent.data).split("#").length);
    }
}
