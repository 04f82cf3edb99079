/*
 * Runs a sampling loop for the speed fragment in the background until the fragment's loading flag
 * turns false. Each pass turns the change in the getTotalBytes and getMobileTraffic counters into
 * per-interval rates, updates per-uid traffic entries, and copies the top labelled entries into
 * the fragment's pendingSamples list. It then calls publishProgress so the UI thread can show the
 * speed summary and rebuild the table. State flows through the fragment's static counters and its
 * samples and pendingSamples lists, which the loop fills and onProgressUpdate drains.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.lannoRen.R;
import com.lannoRen.SpeedFragment;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

public final class SpeedUpdateTask extends AsyncTask
{

    final SpeedFragment fragment;

    public SpeedUpdateTask(SpeedFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    /**
     * Ignores params; the loop's null return is passed to onPostExecute, which adds nothing beyond
     * the base call.
     */
    protected final Object doInBackground(Object params[])
    {
        return monitorTraffic();
    }

    protected final void onPostExecute(Object result)
    {
        super.onPostExecute((String)result);
    }

    /**
     * Runs on the UI thread after each publishProgress and does nothing once the fragment has no
     * view. The wifi rate is used if its label parses above zero, else the mobile rate, else a
     * zero entry, so exactly one rate is shown and recorded per pass.
     */
    protected final void onProgressUpdate(Object values[])
    {
        super.onProgressUpdate((Void[])values);
        if(this.fragment.getView() != null)
        {
            if(Float.parseFloat(SpeedFragment.getWifiSpeed(this.fragment).label) > 0.0F)
            {
                (this.fragment.summaryView).setText((new StringBuilder(" ")).append(this.fragment.getActivity().getString(R.string.speed_speed)).append(": ").append(SpeedFragment.getWifiSpeed(this.fragment).label).append(" ").append(SpeedFragment.getWifiSpeed(this.fragment).unit.getName()).toString());
                this.fragment.addSpeedSample(SpeedFragment.getWifiSpeed(this.fragment));
            } else
            if(Float.parseFloat(SpeedFragment.getMobileSpeed(this.fragment).label) > 0.0F)
            {
                (this.fragment.summaryView).setText((new StringBuilder(" ")).append(this.fragment.getActivity().getString(R.string.speed_speed)).append(": ").append(SpeedFragment.getMobileSpeed(this.fragment).label).append(" ").append(SpeedFragment.getMobileSpeed(this.fragment).unit.getName()).toString());
                this.fragment.addSpeedSample(SpeedFragment.getMobileSpeed(this.fragment));
            } else
            {
                (this.fragment.summaryView).setText((new StringBuilder(" ")).append(this.fragment.getActivity().getString(R.string.speed_speed)).append(": 0 Kb/s").toString());
                this.fragment.addSpeedSample(UsageUnits.toBitUnit(0.0D));
            }
            // The table is cleared and rebuilt from pendingSamples; each row shows txBytes, the
            // accumulated total, and time, the latest per-interval rate, as monitorTraffic sets
            // them.
            SpeedFragment.clearTable(this.fragment.getView());

            for(Iterator iterator = this.fragment.pendingSamples.iterator(); iterator.hasNext();)
            {
                UsageEntry entry = (UsageEntry)iterator.next();
                UnitEntry totalEntry = UsageUnits.toSizeUnitRounded(entry.txBytes);
                UnitEntry speedEntry = UsageUnits.toBitUnit(entry.time);
                SpeedFragment.addRow(this.fragment, this.fragment.getView(), entry.label, Float.parseFloat(totalEntry.label), totalEntry.unit.getName(), Float.parseFloat(speedEntry.label), speedEntry.unit.getName());
            }

            // Clearing after the rows are drawn means the next pass lists only the entries chosen
            // in that pass.
            this.fragment.pendingSamples.clear();
        }
    }

    private String monitorTraffic()
    {
        // The flag is checked once per pass, so stopping takes effect only after the current sleep
        // ends.
        while (SpeedFragment.isLoading(this.fragment)) {
            long startTime = Calendar.getInstance().getTimeInMillis();
            // A baseline of zero or less means there is no earlier reading, so lastRx is left
            // unchanged and only a baseline is recorded.
            if (SpeedFragment.getStartRx() > 0) {
                // The rate is the byte delta divided by the interval in seconds: a baseline of
                // 1,000,000, a new total of 1,300,000 and a 3-second interval give lastRx 100,000.
                SpeedFragment.setLastRx((NetworkUsageMonitor.getInstance().getTotalBytes(this.fragment.getActivity().getApplicationContext()) - SpeedFragment.getStartRx()) / SpeedFragment.getSampleIntervalSec(this.fragment));
            }
            if (SpeedFragment.getLastRx() > 0)
                SpeedFragment.setWifiSpeed(this.fragment, UsageUnits.toSpeedUnit(SpeedFragment.getLastRx()));
            else
                SpeedFragment.setWifiSpeed(this.fragment, UsageUnits.toSpeedUnit(0.0));
            SpeedFragment.setStartRx(NetworkUsageMonitor.getInstance().getTotalBytes(this.fragment.getActivity().getApplicationContext()));
            if (SpeedFragment.getStartTx() > 0) {
                SpeedFragment.setLastTx((NetworkUsageMonitor.getInstance().getMobileTraffic(this.fragment.getActivity().getApplicationContext()) - SpeedFragment.getStartTx()) / SpeedFragment.getSampleIntervalSec(this.fragment));
            }
            if (SpeedFragment.getLastTx() > 0)
                SpeedFragment.setMobileSpeed(this.fragment, UsageUnits.toSpeedUnit(SpeedFragment.getLastTx()));
            else
                SpeedFragment.setMobileSpeed(this.fragment, UsageUnits.toSpeedUnit(0.0));
            SpeedFragment.setStartTx(NetworkUsageMonitor.getInstance().getMobileTraffic(this.fragment.getActivity().getApplicationContext()));
            // The uid list is loaded on every pass but used only when samples is still empty.
            int uids[] = new AppInfoUtil().loadUids(true, this.fragment.getActivity());
            PackageManager packagemanager = this.fragment.getActivity().getPackageManager();
            // The first pass only seeds one entry per uid, with its current tx plus rx total in
            // rxBytes; pendingSamples stays empty, so the first publish shows an empty table.
            if (this.fragment.samples.size() == 0) {
                for (int i = 0; i < uids.length; i++) {
                    UsageEntry newEntry = new UsageEntry(uids[i]);
                    newEntry.rxBytes = NetworkUsageMonitor.getInstance().getAppTxTraffic(uids[i], this.fragment.getActivity().getApplicationContext()) + NetworkUsageMonitor.getInstance().getAppRxTraffic(uids[i], this.fragment.getActivity().getApplicationContext());
                    this.fragment.samples.add(newEntry);
                }

            } else {
                Context context = this.fragment.getActivity().getApplicationContext();
                Iterator iterator = this.fragment.samples.iterator();
                do
                {
                    if (!iterator.hasNext())
                        break;
                    UsageEntry entry = (UsageEntry) iterator.next();
                    // Entries seeded with zero bytes are never updated, because rxBytes is changed
                    // only inside this branch.
                    if (entry.rxBytes > 0)
                    {
                        long currentBytes = NetworkUsageMonitor.getInstance().getAppTxTraffic(entry.uid, context) + NetworkUsageMonitor.getInstance().getAppRxTraffic(entry.uid, context);
                        // The whole change is added to totalBytes, and the change over the
                        // interval is stored as speed.
                        long delta = currentBytes - entry.rxBytes;
                        // For example, rxBytes 5,000, a current total of 11,000 and a 2-second
                        // interval add 6,000 to txBytes and set time to 3,000.
                        entry.txBytes = delta + entry.txBytes;
                        entry.time = delta / SpeedFragment.getSampleIntervalSec(this.fragment);
                        // The counters are read again for the new baseline instead of reusing
                        // currentBytes.
                        entry.rxBytes = NetworkUsageMonitor.getInstance().getAppTxTraffic(entry.uid, context) + NetworkUsageMonitor.getInstance().getAppRxTraffic(entry.uid, context);
                    }
                } while (true);

                // Sorting uses UsageEntry's compareTo, and the first count entries of the sorted
                // list are taken as the top ones.
                Collections.sort(this.fragment.samples);
                int count = 0;
                // Licensed builds list up to 8 entries and others up to 5; for example, 12 samples
                // on an unlicensed build give 5, and 3 samples give 3.
                if (this.fragment.trafficMonitor.isLicensed())
                    count = this.fragment.samples.size() <= 8 ? this.fragment.samples.size() : 8;
                else
                    count = this.fragment.samples.size() <= 5 ? this.fragment.samples.size() : 5;
                for (int k = 0; k < count; k++) {
                    UsageEntry topEntry = (UsageEntry) this.fragment.samples.get(k);
                    // Labels are looked up only for entries that reach the top slice and are
                    // stored on the entry, so later passes skip the lookup.
                    if (topEntry.label == null || (topEntry.label != null) && topEntry.label.length() == 0) {
                        String packages[] = packagemanager.getPackagesForUid(topEntry.uid);
                        // When several packages share the uid, the downloads provider package's
                        // label is used if that package is among them.
                        if (packages != null && packages.length > 1) {
                            for (int j1 = 0; j1 < packages.length; j1++)
                                if (packages[j1].equals("com.android.providers.downloads"))
                                {
                                    topEntry.label = AppInfoUtil.getAppLabel(context, AppInfoUtil.getAppInfo(this.fragment.getActivity().getApplicationContext(), packages[j1]));
                                    break;
                                }

                        }
                        // Otherwise, or if that lookup gave no label, the first package of the uid
                        // supplies the label.
                        if (packages != null && packages.length > 0 && context != null && (topEntry.label == null || topEntry.label.equals("")))
                        {
                            topEntry.label = AppInfoUtil.getAppLabel(context, AppInfoUtil.getAppInfo(context, packages[0]));
                        }
                    }
                    // Entries still without a label are left out, as are those whose label
                    // contains the literal checked here.
                    if (topEntry.label != null && topEntry.label.length() > 0)
                        if(!topEntry.label.contains("Mobile Counter")) this.fragment.pendingSamples.add(topEntry);
                }

            }
            publishProgress(new Void[0]);
            long endTime = Calendar.getInstance().getTimeInMillis();
            // Sleeps for the rest of the interval: a 2-second interval with 300 ms of work sleeps
            // 1,700 ms. An overrun gives 0, and the sleep is capped at 999,999 ms.
            long sleepTime = SpeedFragment.getSampleIntervalSec(this.fragment) * 1000 - endTime + startTime;
            if (sleepTime < 0L)
            {
                sleepTime = 0L;
            } else
            {
                if (sleepTime > 999999L)
                {
                    sleepTime = 999999L;
                }
            }
            try
            {
                Thread.sleep(sleepTime);
            } catch (InterruptedException interruptedexception) {
                // An interrupt is only logged and the loop continues, so the loading flag is the
                // only way out.
                interruptedexception.printStackTrace();
            }
        }
        return null;
    }
}
