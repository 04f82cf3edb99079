/*
 * Hosts the main screen: a toolbar with a custom-font title, a left navigation drawer and a
 * ViewPager filled by MainPagerAdapter, plus a banner ad when LicenseChecker reports no license.
 * onCreate builds the layout, drawer toggle and pager. onStart rebuilds the drawer list and starts
 * the FontUtils helper with a message handler each time the activity becomes visible. Drawer picks
 * go through the static onDrawerItemSelected, which opens settings, billing, mail, rating or info
 * screens; settings and billing results can trigger recreate(). Static accessors let helper
 * classes that are given this activity read the pager, the shared FragmentRegistry, the page count
 * and the tip flag.
 */
package com.lannoRen;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.transition.Explode;
import android.transition.Slide;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elreNia.gui.AnalyticsSampleApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import unnamed.MainDrawerToggle;
import unnamed.FragmentTouchListener;
import unnamed.PageChangeListener;
import unnamed.ActivityMessageHandler;
import unnamed.MainPagerAdapter;
import unnamed.FragmentItemClickListener;
import unnamed.ActivityHolder;
import unnamed.FontUtils;
import unnamed.TrackerType;
import unnamed.FragmentRegistry;
import unnamed.ScreenUtils;
import unnamed.CustomTypefaceSpan;
import unnamed.LicenseChecker;
import unnamed.RatePrompt;
import unnamed.DrawerItem;
import unnamed.DrawerListAdapter;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBarDrawerToggle;

public class MainActivity extends AppCompatActivity {

    /**
     * Public so helper classes handed this activity can reach the adapter; it is created in
     * onCreate after the pager is found.
     */
    public FragmentPagerAdapter pagerAdapter;
    private ViewPager pager;
    private AdView adView;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerView;
    private ListView drawerList;
    private String[] navItems;
    private TypedArray navIcons;
    private ArrayList<DrawerItem> navEntries;
    private DrawerListAdapter navAdapter;
    private Handler handler;
    /**
     * Number of registered fragment names, read once in onCreate and exposed through getItemCount.
     */
    private int itemCount;
    static MainActivity instance = null;
    private ActionBarDrawerToggle drawerToggle;
    private boolean initialized = true;
    /**
     * The span set in onCreate covers the whole text, so every character of the title uses the
     * custom font.
     */
    public final SpannableString title = new SpannableString("NET | Internet Monitor");
    private FragmentRegistry appState;
    /**
     * Starts false for each new activity instance and only markTipShown sets it, so the flag lasts
     * until the activity is recreated.
     */
    private boolean tipShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The registry is shared through getInstance, so the page list read here matches what the
        // pager adapter and onBackPressed see.
        appState = FragmentRegistry.getInstance(getApplicationContext());
        itemCount = appState.fragmentNames.size();

        LicenseChecker licenseChecker = new LicenseChecker(getApplicationContext());
        // A licensed user gets the plain layout; otherwise main_adv is used, which holds the
        // adView looked up below.
        if (licenseChecker.isLicensed())
            setContentView(R.layout.main);
        else
            setContentView(R.layout.main_adv);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar is skipped when the layout has no toolbar, but the following
        // getSupportActionBar calls still expect an action bar to exist.
        if (toolbar != null) setSupportActionBar(toolbar);

        this.title.setSpan(new CustomTypefaceSpan(getApplicationContext(), "Sansation-Light.ttf"), 0, this.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(this.title);

        try {
            AnalyticsSampleApp sample = (AnalyticsSampleApp) getApplication();
            Tracker tracker = sample.getTracker(TrackerType.APP_TRACKER);
            tracker.setScreenName("Home");
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (final Exception e) { }

        // Only unlicensed runs load an ad, so adView stays null otherwise and the lifecycle
        // methods check it before use.
        if (!licenseChecker.isLicensed()) {
            adView = (AdView) this.findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
            final int sh = ScreenUtils.getScreenHeight(getApplicationContext());
            final ViewPager page = (ViewPager) findViewById(R.id.pager);
            // Looks up the platform status bar height by name; if the lookup fails the id is 0 and
            // the height is taken as 0.
            final int rId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            final int sbh = rId > 0 ? getResources().getDimensionPixelSize(rId) : 0; //status bar height
            // The pager height is the screen height minus the status bar, passed through
            // ScreenUtils.pxToDp; for a 1920 px screen with a 72 px bar, 1848 px goes in.
            final int h = ScreenUtils.pxToDp(sh - sbh, getApplicationContext());
            // -1 is MATCH_PARENT for the width, and the weight of 1 lets the pager share the
            // remaining space with the ad.
            page.setLayoutParams(new LinearLayout.LayoutParams(-1, h, 1));
        }

        final LicenseChecker c = new LicenseChecker(getApplicationContext());
        final Calendar t = Calendar.getInstance();
        t.set(Calendar.HOUR_OF_DAY, 2);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerView = (LinearLayout) findViewById(R.id.left_drawer_view);
        drawerLayout.closeDrawer(drawerView);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar();
        getSupportActionBar().setHomeButtonEnabled(true);

        // The toggle ties the hamburger icon in the toolbar to the drawer; syncState makes the
        // icon match the drawer's current open or closed state.
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();

        // replace any previously registered drawer listener with the toggle
        DrawerLayout layout = drawerLayout;
        ActionBarDrawerToggle toggle = drawerToggle;
        // Only the listener recorded in g is removed from list h. Any other listener in h is kept.
        // The list is created lazily on the first add. A null toggle adds nothing and clears g.
        layout.setDrawerListener(toggle);

        // The starting fragment is only placed on a fresh start; after a restore the fragment
        // manager brings back its own fragments.
        if (savedInstanceState == null) {
            String fragmentName = appState.getFragment(0);
            // Maps the name stored for slot 0 to a fragment; PlanGsmFragment also gives a
            // PlanFragment, and any unknown name falls back to GsmFragment.
            Fragment fragment = fragmentName.equals("GsmFragment") ? new GsmFragment() :
                    fragmentName.equals("WifiFragment") ? new WifiFragment() :
                    fragmentName.equals("PlanFragment") ? new PlanFragment() :
                    fragmentName.equals("LogsFragment") ? new LogsFragment() :
                    fragmentName.equals("AppFragment") ? new AppFragment() :
                    fragmentName.equals("SpeedFragment") ? new SpeedFragment() :
                    fragmentName.equals("OtherFragment") ? new OtherFragment() :
                    fragmentName.equals("PlanGsmFragment") ? new PlanFragment() :
                    fragmentName.equals("PlanWifiFragment") ? new PlanWifiFragment() :
                    new GsmFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.pager, fragment).commit();
            drawerLayout.closeDrawer(drawerView);
        }

        drawerList.setOnItemClickListener(new FragmentItemClickListener(this, (byte) 0));

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; removing
        // the restored ones by that tag makes the adapter build fresh pages instead of reusing old
        // instances.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                // For example, with pager id 5 and i 0 the tag searched is "android:switcher:5:0";
                // positions run up to the number of fragments currently held.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
                if (fragment != null) getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
            pagerAdapter.notifyDataSetChanged();
        }

        pager.setOnTouchListener(new FragmentTouchListener(this));
        PageChangeListener pageChangeListener = new PageChangeListener(this);
        pager.addOnPageChangeListener(pageChangeListener);
    }

    public static ViewPager getPager(MainActivity ma) {
        return ma.pager;
    }

    /**
     * Closes the drawer first, then acts on the row index; any position above 4 behaves like 4 and
     * opens the info screen.
     */
    public static void onDrawerItemSelected(MainActivity ma, int position) {
        ma.drawerLayout.closeDrawer(ma.drawerView);
        if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("lightSettingsMainActivity://lightSettingsMainActivity"));
            // Request code 1 lets onActivityResult recognise a return from settings and recreate
            // the activity when views changed.
            ma.startActivityForResult(intent, 1);
        } else if (position == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("mainbilling://mainbilling"));
            // On API 21 and up billing starts for a result with request code 2; below 21 it starts
            // with startActivity, so no result comes back and a purchase does not cause a recreate
            // here.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // The transitions are set on the window of ActivityHolder.activity, not on ma's
                // window.
                setupSceneTransitions(ActivityHolder.activity.getWindow());
                ma.startActivityForResult(intent, 2);
            } else {
                ma.startActivity(intent);
            }
        } else if (position == 2) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mailbox.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Question/bug notification");
            // The later setType replaces text/plain, so the chooser offers apps that handle
            // message/rfc822.
            emailIntent.setType("message/rfc822");
            try {
                ma.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(ActivityHolder.activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (position == 3)
            RatePrompt.showFeedbackPopup(ma, ma.getSharedPreferences(ma.getPackageName() + ".appirater", Context.MODE_PRIVATE).edit(), ma.pager);
        else if (position == 4) {
            Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("lightinfo://lightinfo"));
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                setupSceneTransitions(ActivityHolder.activity.getWindow());
                // The scene transition bundle only exists on API 21 and up, which is why older
                // versions use a plain startActivity.
                ma.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(ActivityHolder.activity).toBundle());
            } else
                ma.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("lightinfo://lightinfo"));
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                setupSceneTransitions(ActivityHolder.activity.getWindow());
                ma.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(ActivityHolder.activity).toBundle());
            } else
                ma.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment name in slot 0 decides whether the first page is a PlanFragment whose popup
        // must be handled first.
        String fragmentName = appState.getFragment(0);

        // Back walks the pager one page left; only on page 0 can it dismiss the plan popup or
        // close the activity.
        if (pager.getCurrentItem() == 0) {
            if (fragmentName.equals("PlanFragment")) {
                // instantiateItem returns the page already held by the adapter, so this reaches
                // the live PlanFragment and its popupWindow.
                PlanFragment planFragment = (PlanFragment) pager.getAdapter().instantiateItem(pager, 0);
                // An open popup is dismissed and the activity stays; with no popup, or a hidden
                // one, back goes to the default handling.
                if (planFragment.popupWindow != null && planFragment.popupWindow.isShowing())
                    planFragment.popupWindow.dismiss();
                else if (planFragment.popupWindow != null && !planFragment.popupWindow.isShowing() || planFragment.popupWindow == null)
                    super.onBackPressed();
            } else
                super.onBackPressed();
        } else
            pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only returns from settings (1) or billing (2) that end with RESULT_OK are looked at.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            String r1 = data.getStringExtra("Views_changed");
            String r2 = data.getStringExtra("Purchase");
            // Either extra must be exactly the string "true"; a missing extra counts as false, and
            // recreate rebuilds the activity so new views or a new license take effect.
            if ((r1 != null && r1.equals("true")) || (r2 != null && r2.equals("true")))
                recreate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true when the settings item is picked, so that item is consumed without doing
        // anything else.
        boolean handled = true;
        ActionBarDrawerToggle toggle = drawerToggle;
        boolean toggled;
        // The drawer toggle gets first chance, so the home button opens or closes the drawer
        // before other items are checked.
        if (toggle.onOptionsItemSelected(item)) {
            toggled = true;
        } else {
            toggled = false;
        }
        if (!toggled) {
            switch (item.getItemId()) {
                case R.id.action_settings:
                    break;
                default:
                    // Items other than settings go to the default handling, whose result is
                    // returned.
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem settings = menu.findItem(R.id.action_settings);
        // The settings item is always hidden, so it can never be picked from the menu.
        settings.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again after the DrawerLayout has restored its state, so the icon matches a drawer
        // that was left open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActionBarDrawerToggle toggle = drawerToggle;
        // Passing the new configuration to the toggle lets it update the icon after a rotation or
        // similar change.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        // Below API 21 this sets the appshow/apphide animations for the pending activity change;
        // the same call is made in onPause, onResume and onDestroy.
        if (Build.VERSION.SDK_INT < 21) overridePendingTransition(R.anim.appshow, R.anim.apphide);
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // Drawer rows are rebuilt from the two resource arrays on every start, pairing each title
        // with the icon at the same index.
        navItems = getResources().getStringArray(R.array.nav_drawer_items);
        navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        navEntries = new ArrayList<>();
        for (int i = 0; i < navItems.length; i++)
            navEntries.add(new DrawerItem(navItems[i], navIcons.getResourceId(i, -1)));
        // The TypedArray must be recycled once the ids are read; the adapter only receives plain
        // ids.
        navIcons.recycle();
        navAdapter = new DrawerListAdapter(getApplicationContext(), navEntries);
        drawerList.setAdapter(navAdapter);
        // The handler is created only once per activity and reused on later starts, so FontUtils
        // always gets the same instance.
        if (handler == null) handler = new ActivityMessageHandler(this);
        // FontUtils.create must run before showWizardIfNeeded and getInstance, which work on the
        // instance it sets up with this handler and the pager view.
        FontUtils.create(this, handler, this.findViewById(R.id.pager));
        FontUtils.showWizardIfNeeded();
        FontUtils.getInstance().refreshTraffic();
        // Every start shows the first page again, whatever page was open before.
        pager.setCurrentItem(0);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (Build.VERSION.SDK_INT < 21) overridePendingTransition(R.anim.appshow, R.anim.apphide);
        // adView is null for licensed users, so the ad is only released when one was created.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (Build.VERSION.SDK_INT < 21) overridePendingTransition(R.anim.appshow, R.anim.apphide);
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT < 21) overridePendingTransition(R.anim.appshow, R.anim.apphide);
        if (adView != null)
            adView.resume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Pairs with reportActivityStart in onStart so analytics sees when the activity is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    @SuppressLint("NewApi")
    public static void setupSceneTransitions(Window window) {
        Explode explode = new Explode();
        // Explode runs as this window exits to a new activity, and Slide runs when the user
        // returns to it.
        window.setExitTransition(explode);
        window.setReenterTransition(new Slide());
    }

    @SuppressLint("NewApi")
    public static void setupReturnTransitions(Window window) {
        Slide slide = new Slide();
        window.setReturnTransition(slide);
        window.setExitTransition(slide);
    }

    public static FragmentRegistry getAppState(MainActivity ma) {
        return ma.appState;
    }

    public static boolean markTipShown(MainActivity ma) {
        // Sets the flag and returns the assigned value, so it always returns true.
        return ma.tipShown = true;
    }

    public static boolean isTipShown(MainActivity ma) {
        return ma.tipShown;
    }

    public static int getItemCount(MainActivity ma) {
        return ma.itemCount;
    }

    private static final Hashtable<String, Typeface> fontCache = new Hashtable<>();
}
