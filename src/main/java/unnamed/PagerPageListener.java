/*
 * Page-change listener for the settings pager; none of its callbacks change pager or activity
 * state, and the scroll callbacks are empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.lannoRen.SettingsMainActivity;

public final class PagerPageListener implements ViewPager.OnPageChangeListener {
    final SettingsMainActivity activity;
    public PagerPageListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int pageIndex) {
        // The index is read from the pager rather than from pageIndex, and only for pages other
        // than the first.
        if (SettingsMainActivity.getPager(this.activity).getCurrentItem()!=0) {
            int previousIndex = SettingsMainActivity.getPager(this.activity).getCurrentItem();
        }

    }
    @Override
    public final void onPageScrolled(int pageIndex, float p, int positionOffsetPixels) {	}
    
    @Override
    public final void onPageScrollStateChanged(int position) {	}
}
