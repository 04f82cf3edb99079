/*
 * Base pager adapter that serves a new PlanFragment for each of its four pages. getItemPosition
 * returns POSITION_NONE, so after notifyDataSetChanged the pager treats every page as changed and
 * instantiates it again. MainPagerAdapter overrides getItem and getCount to build pages from the
 * registry.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannoRen.PlanFragment;

class PlanPagerAdapter extends FragmentPagerAdapter {
    private int pageCount = 4;

    public PlanPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return PlanFragment.newInstance();
    }
    
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
