/*
 * Carries out the confirmed reset of all data: it clears logs, traffic and per-app traffic through
 * their DAOs, stamps today's date under SD, zeroes the mobile and wifi sent totals, takes the
 * current traffic counters as new start baselines, clears both database entities and finally
 * closes the popup. The elapsed mobile transfer is restored from the MEO preference, so that value
 * outlives the reset.
 */
package unnamed;

import android.view.View;

import com.lannoRen.SettingsAdvancedFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ResetAllConfirmListener implements View.OnClickListener {
    final ResetAllClickListener parent;

    ResetAllConfirmListener(ResetAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        LogsDaoImpl logsDaoImpl = new LogsDaoImpl(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext());
        TrafficDaoImpl trafficDaoImpl = new TrafficDaoImpl(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext());
        AppTrafficDao trafficDao = new AppTrafficDao(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext());
        // The three stores are emptied before any baseline is taken.
        logsDaoImpl.clearLogs();
        trafficDaoImpl.deleteAll();
        trafficDao.clearAll();
        SharedPrefs prefs = new SharedPrefs(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // SD holds the reset day as yyyy-MM-dd in the default locale.
        prefs.putString("SD", dateFormat.format(new Date()));

        // mobAll holds getMobileTraffic and becomes the mobile baseline "MST". wifiAll holds
        // getTotalBytes and becomes the total bytes baseline and "WST".
        long mobAll = NetworkUsageMonitor.getInstance().getMobileTraffic(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext());
        long wifiAll = NetworkUsageMonitor.getInstance().getTotalBytes(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext());

        PreferencesHolder.getDatabase(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext()).setMobileSentTotal(0);
        PreferencesHolder.getDatabase(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext()).setWifiSentTotal(0);

        // MEO is read before the entities are reset so its value can be put back after they are
        // cleared.
        long meoBeforeReset = prefs.getLong("MEO");

        //  set up values
        PreferencesHolder.getDatabase(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext()).getMobileEntity().setElapsedTransfer(meoBeforeReset);
        // The start values record the counter readings at reset time; later usage is measured as
        // the live counter minus the start, as PlanResetApplyListener does with the mobile start.
        PreferencesHolder.getDatabase(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext()).setMobileSentStart(mobAll);
        PreferencesHolder.getDatabase(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext()).setWifiSentStart(wifiAll);

        PreferencesHolder.getDatabase(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext()).getMobileEntity().clearAll();
        PreferencesHolder.getDatabase(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext()).getWifiEntity().clearAll();

        prefs.putLong("MST", mobAll);
        prefs.putLong("WST", wifiAll);

        // Set again after clearAll, so the mobile entity ends holding the MEO value whatever
        // clearAll reset.
        PreferencesHolder.getDatabase(SettingsAdvancedFragment.getContext(parent.fragment).getApplicationContext()).getMobileEntity().setElapsedTransfer(meoBeforeReset);

        // close popup
        SettingsAdvancedFragment.getPopupWindow(parent.fragment).dismiss();
    }
}
