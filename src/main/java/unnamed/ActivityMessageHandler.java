/*
 * Refreshes one page of the main activity's pager when a message carrying an Integer arrives: 0
 * gives the app-usage page's list a fresh AppUsageAdapter, and 1 redraws the plan page's day
 * views. Both cases look up page positions by name in the activity's fragment registry. Each gets
 * the live fragment from the pager adapter's instantiateItem. Messages whose obj is not an
 * Integer, or that carry another number, change nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lannoRen.AppFragment;
import com.lannoRen.MainActivity;
import com.lannoRen.PlanFragment;

public final class ActivityMessageHandler extends Handler {
    final MainActivity activity;

    public ActivityMessageHandler(MainActivity activity) {
        super();
        this.activity = activity;

    }

    @Override
    public final void handleMessage(Message inputMessage) {
        super.handleMessage(inputMessage);
        if ((inputMessage.obj instanceof java.lang.Integer)) {
            int id = ((Integer) inputMessage.obj).intValue();

            // -1 means no page named "AppFragment" is registered. Both branches below then do
            // nothing, including case 1, which only touches the plan page.
            int appFragPosition = -1;
            FragmentRegistry dbHelper = MainActivity.getAppState(activity);

            for (int i = 0; i < dbHelper.fragmentNames.size(); i++) {
                if (dbHelper.fragmentNames.get(i).equals("AppFragment")) {
                    appFragPosition = i;
                    break;
                }
            }

            if (id == 0 && appFragPosition >= 0) {
                // The fragment at that position is fetched through the pager adapter. The new
                // adapter re-reads the usage list and the "KASO" layout setting in its
                // constructor.
                AppFragment appFragment = (AppFragment) MainActivity.getPager(activity).getAdapter().instantiateItem(MainActivity.getPager(activity), appFragPosition);
                if (appFragment != null && appFragment.recyclerView != null) {
                    appFragment.recyclerView.setAdapter(new AppUsageAdapter(activity.getApplicationContext()));
                }
            } else if (id == 1 && appFragPosition >= 0) {
                // indexOf gives -1 when the plan page isn't registered. planItem is then null, and
                // the instanceof check skips the refresh.
                int planFragPosition = dbHelper.fragmentNames.indexOf("PlanFragment");
                Object planItem = planFragPosition >= 0 ? MainActivity.getPager(activity).getAdapter().instantiateItem(MainActivity.getPager(activity), planFragPosition) : null;
                if (planItem instanceof PlanFragment) {
                    PlanFragment planFragment = (PlanFragment) planItem;
                    planFragment.refreshDaysViews();
                }
            }
        }
    }
}
