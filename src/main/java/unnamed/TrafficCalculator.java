/*
 * Turns saved traffic counters into adjustment values delivered through a TrafficCallback. Each
 * method reads TCVST, TCVSR, TCVT, TCVR and MEA from the passed SharedPrefs, asks AppTraffic for
 * excluded bytes keyed by MEA, picks a branch from the sign of the stored differences and calls
 * onResult with the same amount for both arguments. computeAdjustment and computeDualAdjustment
 * round amounts up to whole multiples of getReportDay(). Inputs matching no branch leave the
 * callback uncalled, so its target fields keep their earlier values.
 */
package unnamed;

import android.content.Context;

public final class TrafficCalculator {

	Context context;

	public TrafficCalculator(Context context) {
		this.context = context;
	}

	public final void computeAdjustment(SharedPrefs sharedPrefs,
			long overallTransfer, long elapsedTransfer,
			TrafficCallback trafficCallback) {

		long tcvst = sharedPrefs.getLong("TCVST");
		long tcvsr = sharedPrefs.getLong("TCVSR");
		long tcvt = sharedPrefs.getLong("TCVT");
		long tcvr = sharedPrefs.getLong("TCVR");
		String mea = sharedPrefs.getString("MEA");

		// Example: TCVST 5000, TCVT 3000, TCVSR 8000 and TCVR 6000 give 2000 + 2000 = 4000. A
		// positive sum takes the first branch, a negative one the counter branches below, and zero
		// the pass-through branch.
		long lastMobileTraffic = ((tcvst - tcvt) + (tcvsr - tcvr));

		long excludedBytes = 0;
		AppTraffic excludedTraffic = new AppTraffic(
				context);

		long[] trafficArray = excludedTraffic.getExcludedTraffic(mea);
		// Exclusion applies only to a two-element array, as the sum of both elements; null or any
		// other length subtracts nothing.
		if (trafficArray != null) {
			if (trafficArray.length == 2) {
				excludedBytes = trafficArray[0] + trafficArray[1];
			}
		}

		if (lastMobileTraffic > 0) {
			// Growth of 20 bytes or less calls nothing.
			if (overallTransfer - lastMobileTraffic > 20) {
				long transferdBytes = overallTransfer - lastMobileTraffic;
				transferdBytes -= excludedBytes;
				long traffic;
				// round the transferred bytes up to whole blocks, at least one block
				float inMegaBytes = transferdBytes * 1.0F
						/ PreferencesHolder.getDatabase(context).getReportDay();
				// Example with getReportDay() 1048576: 2,500,000 bytes is about 2.38 blocks, ceil
				// gives 3, and 3,145,728 is reported. 100 bytes, or a negative total after
				// exclusion, is below 1 and reports one block, 1,048,576.
				if (inMegaBytes < 1.0F)
					traffic = (int) PreferencesHolder.getDatabase(context).getReportDay();
				else
					traffic = (long) (Math.ceil(inMegaBytes) * PreferencesHolder
							.getDatabase(context).getReportDay());
				trafficCallback.onResult(traffic, traffic);
			}
		} else if (lastMobileTraffic < 0
				&& (tcvt + tcvr - PreferencesHolder.getDatabase(context)
						.getMobileSentStart()) >= 20) {
			// Negative differences switch to TCVT + TCVR minus getMobileSentStart(), e.g. 9000 +
			// 4000 − 10000 = 3000 bytes, which is then rounded the same way as above.
			long transferdBytes = tcvt + tcvr
					- PreferencesHolder.getDatabase(context).getMobileSentStart();
			transferdBytes -= excludedBytes;
			long traffic;
			float inMegaBytes = transferdBytes * 1.0F
					/ PreferencesHolder.getDatabase(context).getReportDay();
			if (inMegaBytes < 1.0F)
				traffic = (int) PreferencesHolder.getDatabase(context).getReportDay();
			else
				traffic = (int) (Math.ceil(inMegaBytes) * PreferencesHolder
						.getDatabase(context).getReportDay());
			trafficCallback.onResult(traffic, (int) traffic);
		} else if (lastMobileTraffic < 0
				&& (tcvt + tcvr - PreferencesHolder.getDatabase(context)
						.getMobileSentStart()) < 20) {
			// A negative difference with fewer than 20 bytes since getMobileSentStart() reports
			// zero for both values.
			trafficCallback.onResult(0, 0);
		} else if (lastMobileTraffic == 0) {
			// With no stored difference, elapsedTransfer is passed through unrounded and
			// overallTransfer is not used.
			trafficCallback.onResult(elapsedTransfer, elapsedTransfer);
		}

	}

	/**
	 * Uses the same branches and thresholds as computeAdjustment but without block rounding; the
	 * zero branch reports overallTransfer instead of an elapsed value.
	 */
	public final void computeSimpleAdjustment(SharedPrefs sharedPrefs,
			long overallTransfer, TrafficCallback trafficCallback) {

		long tcvst = sharedPrefs.getLong("TCVST");
		long tcvsr = sharedPrefs.getLong("TCVSR");
		long tcvt = sharedPrefs.getLong("TCVT");
		long tcvr = sharedPrefs.getLong("TCVR");
		String mea = sharedPrefs.getString("MEA");

		long lastMobileTraffic = ((tcvst - tcvt) + (tcvsr - tcvr));

		long excludedBytes = 0;
		AppTraffic excludedTraffic = new AppTraffic(
				context);

		long[] trafficArray = excludedTraffic.getExcludedTraffic(mea);
		if (trafficArray != null) {
			if (trafficArray.length == 2) {
				excludedBytes = trafficArray[0] + trafficArray[1];
			}
		}

		if (lastMobileTraffic > 0) {
			if (overallTransfer - lastMobileTraffic > 20) {
				long transferdBytes = overallTransfer - lastMobileTraffic;
				transferdBytes -= excludedBytes;
				// Example: overallTransfer 10,000, lastMobileTraffic 4,000 and 1,000 excluded
				// report 5,000. An exclusion larger than the growth reports a negative amount.
				trafficCallback.onResult(transferdBytes, transferdBytes);
			}
		} else if (lastMobileTraffic < 0
				&& (tcvt + tcvr - PreferencesHolder.getDatabase(context)
						.getMobileSentStart()) >= 20) {
			long transferdBytes = tcvt + tcvr
					- PreferencesHolder.getDatabase(context).getMobileSentStart();
			transferdBytes -= excludedBytes;
			trafficCallback.onResult(transferdBytes, transferdBytes);
		} else if (lastMobileTraffic < 0
				&& (tcvt + tcvr - PreferencesHolder.getDatabase(context)
						.getMobileSentStart()) < 20) {
			trafficCallback.onResult(0, 0);
		} else if (lastMobileTraffic == 0) {
			trafficCallback.onResult(overallTransfer, overallTransfer);
		}

	}

	/**
	 * Splits the stored difference into a mobile part (TCVST − TCVT) and a wifi part (TCVSR −
	 * TCVR), each checked against its own overall transfer. Mobile subtracts excluded[0] and wifi
	 * excluded[1], and each part is rounded separately before summing.
	 */
	public final void computeDualAdjustment(SharedPrefs sharedPrefs,
			long mobileOverallTransfer, long wifiOverallTransfer,
			TrafficCallback trafficCallback) {

		long tcvst = sharedPrefs.getLong("TCVST");
		long tcvsr = sharedPrefs.getLong("TCVSR");
		long tcvt = sharedPrefs.getLong("TCVT");
		long tcvr = sharedPrefs.getLong("TCVR");

		long mobileLastMobileTraffic = (tcvst - tcvt);
		long wifiLastWifiTraffic = (tcvsr - tcvr);
		String mea = sharedPrefs.getString("MEA");

		AppTraffic excludedTraffic = new AppTraffic(
				context);
		long[] excludedTrafficArray = excludedTraffic.getExcludedTraffic(mea);

		// A null exclusion result becomes {0, 0} so both parts can index it.
		if (excludedTrafficArray == null)
			excludedTrafficArray = new long[] { 0, 0 };

		// Normal branch: both stored parts are positive, both overall transfers exceed them, and
		// combined growth is over 20 bytes.
		if (mobileLastMobileTraffic > 0 && wifiLastWifiTraffic > 0
				&& mobileOverallTransfer > mobileLastMobileTraffic
				&& wifiOverallTransfer > wifiLastWifiTraffic
				&& mobileOverallTransfer + wifiOverallTransfer
						- mobileLastMobileTraffic - wifiLastWifiTraffic > 20) {
			long mobileTransferdBytes = mobileOverallTransfer
					- mobileLastMobileTraffic;
			mobileTransferdBytes -= excludedTrafficArray[0];

			float mobileInMegaBytes = ((float) mobileTransferdBytes)
					/ PreferencesHolder.getDatabase(context).getReportDay();

			long mobileTraffic;

			// Per-part rounding: between 0 and 1 block gives one block, and 1 or more gives ceil
			// times the block size. Zero or negative keeps the block count truncated toward zero,
			// e.g. −0.4 gives 0 and −2.7 gives −2.
			if (mobileInMegaBytes > 0 && mobileInMegaBytes < 1.0F)
				mobileTraffic = (int) PreferencesHolder.getDatabase(context)
						.getReportDay();
			else if (mobileInMegaBytes >= 1.0F)
				mobileTraffic = (int) (Math.ceil(mobileInMegaBytes) * PreferencesHolder
						.getDatabase(context).getReportDay());
			else
				mobileTraffic = (int) mobileInMegaBytes;

			long wifiTransferdBytes = wifiOverallTransfer
					- wifiLastWifiTraffic;
			wifiTransferdBytes -= excludedTrafficArray[1];
			float wifiInMegaBytes = ((float) wifiTransferdBytes)
					/ PreferencesHolder.getDatabase(context).getReportDay();

			long wifiTraffic;

			if (wifiInMegaBytes > 0 && wifiInMegaBytes < 1.0F)
				wifiTraffic = (int) PreferencesHolder.getDatabase(context)
						.getReportDay();
			else if (wifiInMegaBytes >= 1.0F)
				wifiTraffic = (int) (Math.ceil(wifiInMegaBytes) * PreferencesHolder
						.getDatabase(context).getReportDay());
			else
				wifiTraffic = (int) wifiInMegaBytes;

			long traffic = mobileTraffic + wifiTraffic;
			trafficCallback.onResult(traffic, (int) traffic);

		} else if ((mobileLastMobileTraffic < 0 || wifiLastWifiTraffic < 0)
				&& tcvt + tcvr - PreferencesHolder.getDatabase(context).getMobileSentStart() >= 20) {

			long mobileTransferdBytes = mobileLastMobileTraffic;

			// A negative mobile part becomes TCVT − getMobileTxCounter() minus excluded[0] only
			// when that difference is positive, e.g. 7000 − 5000 = 2000 before exclusion.
			// Otherwise it stays negative and rounds to its truncated block count. A positive part
			// keeps its stored difference without exclusion.
			if (mobileLastMobileTraffic < 0) {

				if (tcvt - PreferencesHolder.getDatabase(context).getMobileTxCounter() > 0) {
					mobileTransferdBytes = tcvt
							- PreferencesHolder.getDatabase(context)
									.getMobileTxCounter();
					mobileTransferdBytes -= excludedTrafficArray[0];
				}
			}

			long wifiTransferdBytes = wifiLastWifiTraffic;

			if (wifiLastWifiTraffic < 0) {
				// Same rule for wifi, using TCVR − getMobileRxCounter() and excluded[1].
				if (tcvr - PreferencesHolder.getDatabase(context).getMobileRxCounter() > 0) {
					wifiTransferdBytes = tcvr
							- PreferencesHolder.getDatabase(context)
									.getMobileRxCounter();
					wifiTransferdBytes -= excludedTrafficArray[1];
				}
			}

			long mobileTraffic = 0;

			float mobileInMegaBytes = ((float) mobileTransferdBytes)
					/ PreferencesHolder.getDatabase(context).getReportDay();

			if (mobileInMegaBytes > 0 && mobileInMegaBytes < 1.0F)
				mobileTraffic = (int) PreferencesHolder.getDatabase(context).getReportDay();
			else if (mobileInMegaBytes >= 1.0F)
				mobileTraffic = (int) (Math.ceil(mobileInMegaBytes) * PreferencesHolder
						.getDatabase(context).getReportDay());
			else
				mobileTraffic = (int) mobileInMegaBytes;

			long wifiTraffic = 0;
			float wifiInMegaBytes = ((float) wifiTransferdBytes)
					/ PreferencesHolder.getDatabase(context).getReportDay();
			if (wifiInMegaBytes > 0 && wifiInMegaBytes < 1.0F)
				wifiTraffic = (int) PreferencesHolder.getDatabase(context).getReportDay();
			else if (wifiInMegaBytes >= 1.0F)
				wifiTraffic = (int) (Math.ceil(wifiInMegaBytes) * PreferencesHolder
						.getDatabase(context).getReportDay());
			else
				wifiTraffic = (int) wifiInMegaBytes;

			long traffic = wifiTraffic + mobileTraffic;
			trafficCallback.onResult(traffic, (int) traffic);
		} else if ((mobileLastMobileTraffic < 0 || wifiLastWifiTraffic < 0)
				&& tcvt + tcvr - PreferencesHolder.getDatabase(context).getMobileSentStart() < 20) {

			trafficCallback.onResult(0, 0);
		} else if (mobileLastMobileTraffic == 0
				&& wifiLastWifiTraffic == 0) {

			long mobileTransferdBytes = mobileOverallTransfer;

			mobileTransferdBytes -= excludedTrafficArray[0];

			long wifiTransferdBytes = wifiOverallTransfer;

			wifiTransferdBytes -= excludedTrafficArray[1];

			long mobileTraffic = 0;

			float mobileInMegaBytes = ((float) mobileTransferdBytes)
					/ PreferencesHolder.getDatabase(context).getReportDay();

			if (mobileInMegaBytes > 0 && mobileInMegaBytes < 1.0F)
				mobileTraffic = (int) PreferencesHolder.getDatabase(context).getReportDay();
			else if (mobileInMegaBytes >= 1.0F)
				mobileTraffic = (int) (Math.ceil(mobileInMegaBytes) * PreferencesHolder
						.getDatabase(context).getReportDay());
			else
				mobileTraffic = (int) mobileInMegaBytes;

			long wifiTraffic = 0;
			float wifiInMegaBytes = ((float) wifiTransferdBytes)
					/ PreferencesHolder.getDatabase(context).getReportDay();
			if (wifiInMegaBytes > 0 && wifiInMegaBytes < 1.0F)
				wifiTraffic = (int) PreferencesHolder.getDatabase(context).getReportDay();
			else if (wifiInMegaBytes >= 1.0F)
				wifiTraffic = (int) (Math.ceil(wifiInMegaBytes) * PreferencesHolder
						.getDatabase(context).getReportDay());
			else
				wifiTraffic = (int) wifiInMegaBytes;

			long traffic = wifiTraffic + mobileTraffic;
			trafficCallback.onResult(traffic, (int) traffic);
		}

	}
}
