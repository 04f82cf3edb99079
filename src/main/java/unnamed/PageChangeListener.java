/*
 * Refreshes the page the pager lands on, choosing the action by the page's registered name. The
 * speed page starts loading, and the mobile and wifi pages fill their charts if they have no data
 * and then animate them. The plan page redraws its day views, the logs page resets, and the app
 * page gets a new usage adapter. The first time the mobile page is reached, a rating prompt may be
 * offered, guarded by the activity's tip flag. The scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.lannoRen.AppFragment;
import com.lannoRen.GsmFragment;
import com.lannoRen.LogsFragment;
import com.lannoRen.MainActivity;
import com.lannoRen.PlanFragment;
import com.lannoRen.SpeedFragment;
import com.lannoRen.WifiFragment;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The name is looked up by position, but the fragment is fetched at getCurrentItem, so
        // each cast relies on both indexes naming the same page.
        if (MainActivity.getAppState(activity).getFragment(position).equals("SpeedFragment")) {
            ((SpeedFragment) MainActivity.getPager(activity).getAdapter().instantiateItem(MainActivity.getPager(activity), MainActivity.getPager(activity).getCurrentItem())).startLoading();
        } else if (MainActivity.getAppState(activity).getFragment(position).equals("GsmFragment")) {
            GsmFragment obj = (GsmFragment) MainActivity.getPager(activity).getAdapter().instantiateItem(MainActivity.getPager(activity), MainActivity.getPager(activity).getCurrentItem());
            // Without data, updateChart fills the chart, and the day and month views are
            // invalidated so they redraw with it. The animation runs on every selection.
            if (!obj.hasData) {
                obj.updateChart();
                obj.dayView.invalidate();
                obj.monthView.invalidate();
            }
            obj.animateChart();
            // The tip flag is marked straight after the prompt check, so later visits to this page
            // skip the check whatever maybePrompt decided.
            if (!MainActivity.isTipShown(activity)) {
                RatePrompt.maybePrompt(ActivityHolder.activity, MainActivity.getPager(activity));
                MainActivity.markTipShown(activity);
            }
        } else if (MainActivity.getAppState(activity).getFragment(position).equals("WifiFragment")) {
            WifiFragment obj2 = (WifiFragment) MainActivity.getPager(activity).getAdapter().instantiateItem(MainActivity.getPager(activity), MainActivity.getPager(activity).getCurrentItem());
            if (!obj2.hasData) {
                obj2.updateChart();
                obj2.dayView.invalidate();
                obj2.monthView.invalidate();
            }
            obj2.animateChart();
        } else if (MainActivity.getAppState(activity).getFragment(position).equals("PlanFragment")) {
            ((PlanFragment) MainActivity.getPager(activity).getAdapter().instantiateItem(MainActivity.getPager(activity), MainActivity.getPager(activity).getCurrentItem())).refreshDaysViews();
        } else if (MainActivity.getAppState(activity).getFragment(position).equals("LogsFragment")) {
            // Makes sure the logs fragment exists at the current position before the static
            // LogsFragment.reset runs.
            MainActivity.getPager(activity).getAdapter().instantiateItem(MainActivity.getPager(activity), MainActivity.getPager(activity).getCurrentItem());
            LogsFragment.reset();
        } else if (MainActivity.getAppState(activity).getFragment(position).equals("AppFragment")) {
            final AppFragment appFragment = (AppFragment) MainActivity.getPager(activity).getAdapter().instantiateItem(MainActivity.getPager(activity), MainActivity.getPager(activity).getCurrentItem());
            // The null checks skip a fragment whose list view isn't created yet.
            if (appFragment != null && appFragment.recyclerView != null) {
                appFragment.recyclerView.setAdapter(new AppUsageAdapter(activity.getApplicationContext()));
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
