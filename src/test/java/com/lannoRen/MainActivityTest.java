/*
 * Starts MainActivity as the app would, with the running service bound first, and checks the pages
 * built from the fragment registry, the navigation drawer and what each of its items starts, the
 * styled title, the banner, the analytics screen hit, the first-start wizard, and how a settings
 * result rebuilds the screen. Each test goes through start(), which keeps the ActivityController
 * in a field so that tearDown can pause, stop and destroy the activity. Preference keys set
 * through TestKit.prefs before start change what the launch shows.
 */
package com.lannoRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.widget.ListView;
import android.widget.TextView;

import com.elreNia.gui.AnalyticsSampleApp;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.lannoRen.testing.TestKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.CustomTypefaceSpan;
import unnamed.FragmentRegistry;
import unnamed.RunningServiceStarter;
import unnamed.TrackerType;

/** The main screen as the app starts it: pages, drawer, title, banner, analytics, wizard, drawer items. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set in start(). After a recreation, controller.get() gives the new instance, as
     * settingsResultRecreatesOnlyWhenChanged checks.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestKit.reset();
        TestKit.counters();
    }

    @After
    public void tearDown() {
        // Ends the activity's lifecycle, then settle runs whatever work that leaves pending before
        // the next test resets the kit.
        controller.pause().stop().destroy();
        TestKit.settle();
    }


    private MainActivity start() {
        // The running service is made bindable before the activity is built, and the launch sets
        // RunningServiceStarter.serviceConnection, as the first test checks.
        TestKit.bindRunningService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestKit.settle();
        return controller.get();
    }

    private static List<String> pageClasses(MainActivity activity) {
        List<String> names = new ArrayList<>();
        // Page order follows the pager adapter, and pages are named by fragment class rather than
        // by title.
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
            names.add(activity.pagerAdapter.getItem(i).getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void startShowsPagerDrawerTitleBannerAnalyticsAndWizard() {
        MainActivity activity = start();

        // With no stored page list, these six pages appear in this default order.
        assertEquals(Arrays.asList("GsmFragment", "WifiFragment", "PlanFragment", "LogsFragment", "AppFragment",
                "OtherFragment"), pageClasses(activity));
        ViewPager pager = MainActivity.getPager(activity);
        // Position 0 instantiates a GsmFragment.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof GsmFragment);

        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        String[] items = activity.getResources().getStringArray(R.array.nav_drawer_items);
        // The drawer has one row per entry of nav_drawer_items, five here, and row 0 shows the
        // first entry's text.
        assertEquals(5, items.length);
        assertEquals(items.length, drawer.getAdapter().getCount());
        TextView firstRow = (TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.title);
        assertEquals(items[0], firstRow.getText().toString());

        CharSequence title = activity.getSupportActionBar().getTitle();
        assertEquals("NET | Internet Monitor", title.toString());
        // The title is a Spanned that carries exactly one CustomTypefaceSpan.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), CustomTypefaceSpan.class).length);

        // With no preferences set, the banner view is an AdView.
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

        Tracker tracker = ((AnalyticsSampleApp) activity.getApplication()).getTracker(TrackerType.APP_TRACKER);
        boolean home = false;
        // The launch must record a hit on the app tracker whose &cd screen field is "Home".
        for (Map<String, String> hit : tracker.hits) {
            home |= "Home".equals(hit.get("&cd"));
        }
        assertTrue(home);

        // A fresh start also opens the configuration wizard, as ACTION_PICK on the confwizard URI.
        Intent wizard = shadowOf(TestKit.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, wizard.getAction());
        assertEquals(Uri.parse("confwizard://confwizard"), wizard.getData());
        assertNotNull(RunningServiceStarter.serviceConnection);
    }

    @Test
    public void licensedStartHasNoBannerAndNoWizardOnceConfigured() {
        // With KSAPR set to "Y" there is no banner view, and with FTF at 1 no wizard, so the
        // launch starts nothing.
        TestKit.prefs().putString("KSAPR", "Y");
        TestKit.prefs().putInt("FTF", 1);
        MainActivity activity = start();

        assertNull(activity.findViewById(R.id.adView));
        assertNull(shadowOf(TestKit.app()).getNextStartedActivity());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        // Drops the wizard intent queued by the launch, so that the next started activity is the
        // one the drawer item starts.
        shadowOf(TestKit.app()).clearNextStartedActivities();

        // Positions 0 and 1 start the settings and billing screens for results, with request codes
        // 1 and 2; code 1 is the one settingsResultRecreatesOnlyWhenChanged answers.
        drawer.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Uri.parse("lightSettingsMainActivity://lightSettingsMainActivity"), settings.intent.getData());
        assertEquals(1, settings.requestCode);

        drawer.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult billing = shadow.getNextStartedActivityForResult();
        assertEquals(Uri.parse("mainbilling://mainbilling"), billing.intent.getData());
        assertEquals(2, billing.requestCode);

        // Position 2 wraps an ACTION_SEND mail intent of type message/rfc822 in a chooser.
        drawer.performItemClick(null, 2, 2);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // same item shows the "no email clients" toast instead. It is switched off again so later
        // starts are recorded normally.
        shadowOf(TestKit.app()).checkActivities(true);
        drawer.performItemClick(null, 2, 2);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        shadowOf(TestKit.app()).checkActivities(false);

        // Position 3 shows a popup window, and position 4 starts the info screen.
        drawer.performItemClick(null, 3, 3);
        assertTrue(shadowOf(TestKit.app()).getLatestPopupWindow().isShowing());

        drawer.performItemClick(null, 4, 4);
        assertEquals(Uri.parse("lightinfo://lightinfo"), shadow.getNextStartedActivity().getData());
    }

    @Test
    public void settingsResultRecreatesOnlyWhenChanged() {
        MainActivity activity = start();
        // The intent is started for a result with request code 1 so that the shadow can match the
        // result to it.
        Intent settings = new Intent(Intent.ACTION_PICK, Uri.parse("lightSettingsMainActivity://lightSettingsMainActivity"));
        activity.startActivityForResult(settings, 1);
        // Removing LogsFragment from the registry changes the page list only once the activity is
        // rebuilt.
        FragmentRegistry.getInstance(TestKit.app()).fragmentNames.remove("LogsFragment");

        // "Views_changed" is passed as the string "false", so the activity is kept and still has
        // six pages.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("Views_changed", "false"));
        TestKit.idle();
        assertSame(activity, controller.get());
        assertEquals(6, activity.pagerAdapter.getCount());

        activity.startActivityForResult(settings, 1);
        // With "true" the activity is recreated, and the new instance builds five pages from the
        // registry, leaving out LogsFragment.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("Views_changed", "true"));
        TestKit.idle();
        assertNotSame(activity, controller.get());
        assertEquals(Arrays.asList("GsmFragment", "WifiFragment", "PlanFragment", "AppFragment", "OtherFragment"),
                pageClasses(controller.get()));
    }

    @Test
    public void pageListFollowsTheRegistry() {
        // A stored KVTD list sets which pages appear and in what order.
        ArrayList<String> names = new ArrayList<>(Arrays.asList("OtherFragment", "PlanWifiFragment", "SpeedFragment",
                "PlanGsmFragment", "LogsFragment", "Unknown"));
        TestKit.prefs().putObject("KVTD", names);
        MainActivity activity = start();

        // Each name maps to its fragment class: PlanGsmFragment gives PlanFragment, and the
        // unmatched "Unknown" gives GsmFragment.
        assertEquals(Arrays.asList("OtherFragment", "PlanWifiFragment", "SpeedFragment", "PlanFragment", "LogsFragment",
                "GsmFragment"), pageClasses(activity));
        ViewPager pager = MainActivity.getPager(activity);
        // Position 1 is a PlanWifiFragment, following the stored list.
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof PlanWifiFragment);
    }
}
