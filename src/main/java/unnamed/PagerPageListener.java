package unnamed;

import com.lannoRen.SettingsMainActivity;

/**
 * Page-change callback for the settings pager. onPageSelected only reads the current item, and
 * scroll events are ignored.
 */
public final class PagerPageListener implements PageChangeCallback {
    final SettingsMainActivity activity;
    public PagerPageListener(SettingsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int pageIndex) {
        if (SettingsMainActivity.getPager(this.activity).currentItem!=0) {
            int previousIndex = SettingsMainActivity.getPager(this.activity).currentItem;
        }

    }
    @Override
    public final void onPageScrolled(int pageIndex, float p) {	}
    
    @Override
    public final void onPageScrollStateChanged(int position) {	}
}
