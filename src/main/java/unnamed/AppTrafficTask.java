/*
 * Collects per-uid network byte counts off the main thread. run() starts the AsyncTask, and
 * doInBackground calls collectAppTraffic. That method loads uids through AppInfoUtil, reads
 * receive and send counts from NetworkUsageMonitor, and saves one AppTrafficUnit per uid in a
 * SharedPrefs store picked by type. Any exception ends the loop and is logged, and the result is
 * always the empty string.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.elreNia.base.AppTrafficUnit;

final class AppTrafficTask extends AsyncTask {
	final TrafficUpdater owner;
	String type;

	public AppTrafficTask(TrafficUpdater owner, String typ) {
		super();
		this.type = "";
		this.owner = owner;
		type = typ;
	}

	protected final Object doInBackground(Object[] objects) {
		String mad = collectAppTraffic();

		return mad;
	}

	public final void run() {
		// An AsyncTask instance can be executed only once, so each run needs a new task.
		super.execute(new String[0]);
	}

	private String collectAppTraffic() {
		String string = "";
		try {

			AppInfoUtil appInfoUtil = new AppInfoUtil();
			int[] arrayOfInt = appInfoUtil.loadUids(false, owner.context);
			// Only exactly "M" selects the appstrafficgsm store; any other type, including the
			// empty string, writes to appstraffic.
			String mobileOrWifi = "M".equals(type) ? "appstrafficgsm"
					: "appstraffic";
			SharedPrefs sharedPrefs2 = new SharedPrefs(owner.context,
					mobileOrWifi);
			SharedPrefs sharedPrefs1 = new SharedPrefs(owner.context);

			String kstc = sharedPrefs1.getString("KSTC");
			int res = kstc.compareTo("Y");

			for (int j = 0; j < arrayOfInt.length; j++) {

				long appTraffic = NetworkUsageMonitor.getInstance()
						.getAppRxTraffic(arrayOfInt[j], owner.context);

				long appRxTraffic = NetworkUsageMonitor.getInstance()
						.getAppTxTraffic(arrayOfInt[j], owner.context);

				// The first argument is the getAppTxTraffic result and the second is the
				// getAppRxTraffic result, whatever the local names say.
				AppTrafficUnit appTrafficUnit = new AppTrafficUnit(appRxTraffic,
						appTraffic, arrayOfInt[j], type);

				if (arrayOfInt[j] == 10085) {
					Log.e("MMM", "");
				}

				// Entries are keyed by uid, so each run replaces that uid's earlier entry.
				sharedPrefs2.putObject(String.valueOf(appTrafficUnit.getUid()), appTrafficUnit);

			}

		} catch (Exception ex) {
			Context context = owner.context;
			CounterLogger.getInstance(context);
			CounterLogger.logException(ex);
			Log.d("BLAD", ex.getMessage(), ex.getCause());
		}

		String msg = string;
		return msg;
	}

}
