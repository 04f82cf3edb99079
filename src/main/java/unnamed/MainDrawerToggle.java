/*
 * Drawer toggle for the main screen. On both opening and closing it puts the activity's title back
 * on the support action bar and invalidates the options menu so the menu is rebuilt.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lannoRen.MainActivity;
import com.lannoRen.R;

public final class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    /**
     * The plain Activity goes to the superclass with the toolbar and the open and close
     * description strings, while the MainActivity is kept for its title and action bar.
     */
    public MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = mainActivity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.title);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.title);
        activity.invalidateOptionsMenu();
    }
}
