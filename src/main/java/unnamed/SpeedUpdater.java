/*
 * One tick of speed sampling for a SpeedMonitor, run on its handler. Each run re-reads the two
 * settings and measures from mobile counters when that setting is on, from Wi-Fi counters
 * otherwise. It stores the results as UnitEntry speeds, asks TrafficManager.storage to update, and
 * reposts itself for the rest of the interval while the monitor is running.
 */
package unnamed;

import com.elreNia.service.RunningService;

import java.util.Calendar;

final class SpeedUpdater implements Runnable {
    final SpeedMonitor monitor;
    SpeedUpdater(SpeedMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        // The settings are re-read every tick, so a change takes effect without a restart.
        monitor.wifiEnabled = monitor.settings.getString("WS").equals("C");
        monitor.mobileEnabled = monitor.settings.getString("MS").equals("C");

        long fromTs = Calendar.getInstance().getTimeInMillis();
        // Mobile takes priority when both settings are on.
        if (monitor.mobileEnabled) {
            if (monitor.lastUploadCounter > 0) {
                // Bytes per second over the interval: a counter going from 10,000 to 14,000 with
                // intervalSeconds 2 gives 2,000.
                monitor.uploadBytes = (NetworkUsageMonitor.getInstance().getMobileTxTraffic(monitor.context) - monitor.lastUploadCounter) / monitor.intervalSeconds;
            }
            if (monitor.lastDownloadCounter > 0) {
                monitor.downloadBytes = (NetworkUsageMonitor.getInstance().getMobileRxTraffic(monitor.context) - monitor.lastDownloadCounter) / monitor.intervalSeconds;
            }

            // A zero or negative difference is shown as 0.0.
            if (monitor.uploadBytes > 0) {
                monitor.uploadSpeed = UsageUnits.toBitUnit(monitor.uploadBytes);
            } else {
                monitor.uploadSpeed = UsageUnits.toBitUnit(0.0);
            }
            if (monitor.downloadBytes > 0) {
                monitor.downloadSpeed = UsageUnits.toBitUnit(monitor.downloadBytes);
            } else {
                monitor.downloadSpeed = UsageUnits.toBitUnit(0.0);
            }
            // The current readings become the baseline for the next tick.
            monitor.lastUploadCounter = NetworkUsageMonitor.getInstance().getMobileTxTraffic(monitor.context);
            monitor.lastDownloadCounter = NetworkUsageMonitor.getInstance().getMobileRxTraffic(monitor.context);
        } else if (monitor.wifiEnabled) {
            if (monitor.lastUploadCounter > 0) {
                monitor.uploadBytes = (NetworkUsageMonitor.getInstance().getWifiTxTraffic(monitor.context) - monitor.lastUploadCounter) / monitor.intervalSeconds;
            }
            if (monitor.lastDownloadCounter > 0) {
                monitor.downloadBytes = (NetworkUsageMonitor.getInstance().getWifiRxTraffic(monitor.context) - monitor.lastDownloadCounter) / monitor.intervalSeconds;
            }

            if (monitor.uploadBytes > 0) {
                monitor.uploadSpeed = UsageUnits.toBitUnit(monitor.uploadBytes);
            } else {
                monitor.uploadSpeed = UsageUnits.toBitUnit(0.0);
            }
            if (monitor.downloadBytes > 0) {
                monitor.downloadSpeed = UsageUnits.toBitUnit(monitor.downloadBytes);
            } else {
                monitor.downloadSpeed = UsageUnits.toBitUnit(0.0);
            }
            monitor.lastUploadCounter = NetworkUsageMonitor.getInstance().getWifiTxTraffic(monitor.context);
            monitor.lastDownloadCounter = NetworkUsageMonitor.getInstance().getWifiRxTraffic(monitor.context);
        }
        // Storage is updated only when the service, its dataManager and TrafficManager.storage all
        // exist.
        if (RunningService.getInstance() != null && RunningService.getInstance().dataManager != null
                && TrafficManager.storage != null) {
            TrafficManager.storage.update();
        }

        // wait the rest of the interval, without the time this run took
        long toTs = Calendar.getInstance().getTimeInMillis();
        long executionTime = toTs - fromTs;
        // For example, a run taking 150 ms gives 2,000 - 150 = 1,850 ms; the delay is then kept
        // between 0 and 999,999 ms.
        long calc = monitor.intervalSeconds * 1000 - executionTime;
        long delay;
        if (calc < 0) {
            delay = 0;
        } else if (calc > 999999) {
            delay = 999999;
        } else {
            delay = calc;
        }

        // With both settings off, or after stop, nothing is posted and the chain ends until start
        // is called again.
        if (monitor.running && (monitor.mobileEnabled || monitor.wifiEnabled)) {
            monitor.handler.postDelayed(monitor.updateTask, delay);
        }
    }
}
