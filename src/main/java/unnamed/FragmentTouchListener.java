/*
 * Collapses the floating actions menu of the pager's current page when a touch lands on the view
 * this listener is attached to. This only happens if that page is registered as "PlanFragment" or
 * "OtherFragment". The page is found by name in the activity's registry at the current index and
 * fetched through instantiateItem. The listener always returns false, so the touch still goes on
 * to the view's own handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lannoRen.MainActivity;
import com.lannoRen.OtherFragment;
import com.lannoRen.PlanFragment;

public final class FragmentTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    public FragmentTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The cast relies on the registry name matching the fragment built at that index;
        // MainPagerAdapter builds a PlanFragment for "PlanFragment".
        if (MainActivity.getAppState(activity).getFragment(MainActivity.getPager(activity).getCurrentItem()).equals("PlanFragment")) {
            ((PlanFragment) MainActivity.getPager(activity).getAdapter().instantiateItem(MainActivity.getPager(activity), MainActivity.getPager(activity).getCurrentItem())).actionsMenu.collapse();
        } else if (MainActivity.getAppState(activity).getFragment(MainActivity.getPager(activity).getCurrentItem()).equals("OtherFragment")) {
            ((OtherFragment) MainActivity.getPager(activity).getAdapter().instantiateItem(MainActivity.getPager(activity), MainActivity.getPager(activity).getCurrentItem())).actionsMenu.collapse();
        }
        return false;
    }
}
