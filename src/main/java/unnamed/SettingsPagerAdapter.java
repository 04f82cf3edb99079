/*
 * Supplies the two settings pages, SettingsGUIFragment at position 0 and SettingsAdvancedFragment
 * at 1, with localized titles. SettingsSaveListener depends on these positions when it casts
 * instantiateItem results.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lannoRen.R;
import com.lannoRen.SettingsAdvancedFragment;
import com.lannoRen.SettingsGUIFragment;
import com.lannoRen.SettingsMainActivity;

public final class SettingsPagerAdapter extends PlanPagerAdapter {
    final SettingsMainActivity activity;
    public SettingsPagerAdapter( SettingsMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0: {
                fragment = new SettingsGUIFragment();
                break;
            }
            case 1: {
                fragment = new SettingsAdvancedFragment();
                break;
            }
            // Positions other than 0 and 1 fall back to a GUI fragment instead of null, and the
            // count of 2 keeps the pager from requesting them.
            default: {
                fragment = new SettingsGUIFragment();
            }
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (position == 0) {
            return activity.getString(R.string.settings_gui);
        }
        if (position == 1) {
            return activity.getString(R.string.settings_advanced);
        }
        return "";
    }
}
