package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lannoRen.AppFragment;
import com.lannoRen.GsmFragment;
import com.lannoRen.LogsFragment;
import com.lannoRen.MainActivity;
import com.lannoRen.OtherFragment;
import com.lannoRen.PlanFragment;
import com.lannoRen.PlanWifiFragment;
import com.lannoRen.SpeedFragment;
import com.lannoRen.WifiFragment;

/**
 * Pages come from the activity's registered fragment names, and the page count from the activity.
 */
public final class MainPagerAdapter extends PlanPagerAdapter {
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        // The fragment manager calls getItem only when it holds no fragment for this position yet.
        String entry = MainActivity.getAppState(activity).getFragment(position);
        // Maps a registered name to a new fragment. An unknown name falls back to a GSM page, so
        // this never returns null.
        // The premium default list also names the mobile plan page "PlanGsmFragment".
        return entry.equals("GsmFragment") ? new GsmFragment() : entry.equals("WifiFragment") ? new WifiFragment() : entry.equals("PlanFragment") ? new PlanFragment() : entry.equals("LogsFragment") ? new LogsFragment() : entry.equals("AppFragment") ? new AppFragment() : entry.equals("SpeedFragment") ? new SpeedFragment() : entry.equals("OtherFragment") ? new OtherFragment()
                : entry.equals("PlanGsmFragment") ? new PlanFragment() : entry.equals("PlanWifiFragment") ? new PlanWifiFragment() : new GsmFragment();
    }

    @Override
    public final int getCount() {
        return MainActivity.getItemCount(activity);
    }
}
