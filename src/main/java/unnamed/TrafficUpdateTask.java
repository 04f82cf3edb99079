/*
 * Moves accounting periods forward each time update() runs, using PreferencesHolder's store and
 * new SharedPrefs objects on the same context. Three independent steps run in order: shift the
 * stored period date, then roll the mobile account period, then the wifi ("FI") one. When "ASP" or
 * "ASPFI" is "Y", a rolled period's total becomes a stored offset plus live traffic, with the old
 * total added if the matching "KLIOT" key is "Y". Otherwise the total is zeroed and the end date
 * set to yesterday. The context is static, so the most recently constructed instance decides it
 * for every instance.
 */
package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TrafficUpdateTask implements Updatable {

	private static Context appContext;

	/**
	 * @param context The context
	 */
	public TrafficUpdateTask(Context context) {
		appContext = context;
	}

	@Override
	public void onStop() {
	}

	/**
	 * Rolls the accounting periods forward and resets or carries over the counters.
	 */
	@Override
	public void update() {
		SharedPrefs newSettings = new SharedPrefs(appContext);
		// Runs only when "KSTT" is 2. The stored period date moves forward by one period per run:
		// weeks for type 1, days for type 0, months for type 2. Other types leave
		// it unchanged. For example, period 2 with type 1 moves the date 14 days ahead.
		if (newSettings.getInt("KSTT") == 2) {
			int period = newSettings.getInt("KLRPB");
			int periodType = newSettings.getInt("KLRPUB");
			Calendar calperiod = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calCurrent = Calendar.getInstance();

			String strDate = PreferencesHolder.getDatabase(appContext).getPeriodDate();
			if (strDate.length() > 0) {
				try {
					// If parsing fails, calperiod stays at the current time and the shift is
					// applied from now.
					calperiod.setTime(sdf.parse(strDate));
				} catch (ParseException e) {
					CounterLogger.getInstance(appContext);
					CounterLogger.logException(e);
				}
				switch (periodType) {
					case 1:
						calperiod.add(Calendar.WEEK_OF_YEAR, period);
						break;
					case 2:
						calperiod.add(Calendar.MONTH, period);
						break;
					case 0:
						calperiod.add(Calendar.DAY_OF_YEAR, period);
						break;
				}

				// Saved only when the shifted date is more than 86400000 ms (24 h) before now. A
				// date two weeks old with a one-week period becomes one week old and is saved; a
				// result in the future or within the last day leaves the stored date as it was, so
				// each run moves it by at most one period.
				if (calperiod.getTimeInMillis() + 86400000 < calCurrent.getTimeInMillis()) {
					PreferencesHolder.getDatabase(appContext).setPeriodDate(sdf.format(calperiod.getTime()));
				}
			}
		}

		SharedPrefs Settings = new SharedPrefs(appContext);
		Boolean pogodzenie = Settings.getString("ASP").compareTo("Y") == 0;
		if (pogodzenie) {

			Calendar period = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			Calendar calCurrent = Calendar.getInstance();

			period.setTime(PreferencesHolder.getDatabase(appContext).getAccountDate());
			// "KMCOD" is the offset used first; when it is 0 and getMobileOffset() is positive,
			// that value is used instead.
			long mCOffsetDb = Settings.getLong("KMCOD");

			if (PreferencesHolder.getDatabase(appContext).getMobileOffset() > 0 &&
					mCOffsetDb == 0) {
				mCOffsetDb = PreferencesHolder.getDatabase(appContext).getMobileOffset();
			}

			// Rolls over when the entity's elapsed total is 0 or less, or when now is more than 24
			// h past the end date returned by getAccountDate().
			if (PreferencesHolder.getDatabase(appContext).getMobileEntity().getElapsedTransfer() <= 0 ||
					calCurrent.getTime().getTime() > period.getTime().getTime() + 86400000) {

				long lastSessionTraffic = NetworkUsageMonitor.getInstance().getMobileRxTraffic(appContext.getApplicationContext())
						+ NetworkUsageMonitor.getInstance().getMobileTxTraffic(appContext.getApplicationContext());
				long currentTraffic2 = 0;
				// Same clamp as in DailyTrafficCalculator: a counter at or below the start adds 0.
				if (lastSessionTraffic - PreferencesHolder.getDatabase(appContext.getApplicationContext()).getMobileSentStart() > 0) {
					currentTraffic2 = lastSessionTraffic
							- PreferencesHolder.getDatabase(appContext.getApplicationContext()).getMobileSentStart();
				}

				if (Settings.getString("KLIOT").equals("Y")) {
					// With carry-over, e.g. old total 1000, offset 200 and live 50 give an elapsed
					// and day total of 1250, and an offset of 1200 is stored.
					long lastState = PreferencesHolder.getDatabase(appContext).getMobileEntity().getElapsedTransfer();
					PreferencesHolder.getDatabase(appContext).getMobileEntity().setElapsedTransfer(lastState
							+ mCOffsetDb + currentTraffic2);
					PreferencesHolder.getDatabase(appContext).setMobileDayTotal(lastState + mCOffsetDb + currentTraffic2);
					PreferencesHolder.getDatabase(appContext).setMobileOffset(lastState + mCOffsetDb);
				} else {
					// Without carry-over, the old total is dropped: offset 200 plus live 50 gives
					// 250, and the stored offset stays as it was.
					PreferencesHolder.getDatabase(appContext).getMobileEntity().setElapsedTransfer(mCOffsetDb + currentTraffic2);
					PreferencesHolder.getDatabase(appContext).setMobileDayTotal(mCOffsetDb + currentTraffic2);
				}

				// Period length "KLRP" and unit "KLRPU" go to UsageUnits.setPeriodEnd together
				// with the old end date, and the calendar as it stands after that call is saved as
				// the new end.
				int period_i = Settings.getInt("KLRP");
				int periodType_i = Settings.getInt("KLRPU");

				Calendar kalendarz_koncowy = Calendar.getInstance();
				kalendarz_koncowy.setTime(period.getTime());

				UsageUnits.setPeriodEnd(kalendarz_koncowy, period_i, periodType_i);
				// The elapsed change above is made on the cached entity object; update() itself
				// calls no save().
				PreferencesHolder.getDatabase(appContext).setMobileAccountDate(sdf.format(kalendarz_koncowy.getTime()));
					Date lastAccountYear = new Date();
				// "MENDA" is written only when the new end is still in the future, as that end
				// plus 24 h.
				if (lastAccountYear.getTime() < kalendarz_koncowy.getTimeInMillis()) {
					Settings.putLong("MENDA", kalendarz_koncowy.getTimeInMillis() + 86400000);
				}
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date acDate = PreferencesHolder.getDatabase(appContext).getAccountDate();
			// Without "ASP", a non-positive total or an end date more than a day old resets total,
			// offset and day total to 0 and sets the end date to yesterday's date.
			if (PreferencesHolder.getDatabase(appContext).getMobileEntity().getElapsedTransfer() <= 0 ||
					acDate.getTime() + 86400000 < new Date().getTime()) {

				PreferencesHolder.getDatabase(appContext).getMobileEntity().setElapsedTransfer(0);
				PreferencesHolder.getDatabase(appContext).setMobileOffset(0);
				PreferencesHolder.getDatabase(appContext).setMobileDayTotal(0);
				long timsl = new Date().getTime();
				timsl -= 86400000;
				acDate = new Date(timsl);
				PreferencesHolder.getDatabase(appContext).setMobileAccountDate(sdf.format(acDate));
			}
		}


		// The wifi step repeats the mobile logic with keys "ASPFI", "KMCODFI", "KLIOTFI",
		// "KLRPFI", "KLRPUBFI" and "MENDAFI", the "Fi" preference accessors and the wifi entity.
		Boolean pogodzenieFi = Settings.getString("ASPFI").compareTo("Y") == 0;
		if (pogodzenieFi) {

			Calendar period = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			Calendar calCurrent = Calendar.getInstance();

			period.setTime(PreferencesHolder.getDatabase(appContext).getAccountDateFi());
			long mCOffsetDb = Settings.getLong("KMCODFI");

			if (PreferencesHolder.getDatabase(appContext).getMobileOffsetFi() > 0 &&
					mCOffsetDb == 0) {
				mCOffsetDb = PreferencesHolder.getDatabase(appContext).getMobileOffsetFi();
			}

			if (PreferencesHolder.getDatabase(appContext).getWifiEntity().getElapsedTransfer() <= 0 ||
					calCurrent.getTime().getTime() > period.getTime().getTime() + 86400000) {

				// Wifi live bytes here are rx plus tx measured from getWifiSentStart(), whereas
				// DailyTrafficCalculator uses getTotalBytes.
				long lastSessionTraffic = NetworkUsageMonitor.getInstance().getWifiRxTraffic(appContext.getApplicationContext())
						+ NetworkUsageMonitor.getInstance().getWifiTxTraffic(appContext.getApplicationContext());
				long currentTraffic2 = 0;
				if (lastSessionTraffic - PreferencesHolder.getDatabase(appContext.getApplicationContext()).getWifiSentStart() > 0) {
					currentTraffic2 = lastSessionTraffic
							- PreferencesHolder.getDatabase(appContext.getApplicationContext()).getWifiSentStart();
				}

				if (Settings.getString("KLIOTFI").equals("Y")) {
					long lastState = PreferencesHolder.getDatabase(appContext).getWifiEntity().getElapsedTransfer();
					PreferencesHolder.getDatabase(appContext).getWifiEntity().setElapsedTransfer(lastState
							+ mCOffsetDb + currentTraffic2);
					PreferencesHolder.getDatabase(appContext).setMobileDayTotalFi(lastState + mCOffsetDb + currentTraffic2);
					PreferencesHolder.getDatabase(appContext).setMobileOffsetFi(lastState + mCOffsetDb);
				} else {
					PreferencesHolder.getDatabase(appContext).getWifiEntity().setElapsedTransfer(mCOffsetDb + currentTraffic2);
					PreferencesHolder.getDatabase(appContext).setMobileDayTotalFi(mCOffsetDb + currentTraffic2);
				}

				int period_i = Settings.getInt("KLRPFI");
				int periodType_i = Settings.getInt("KLRPUBFI");

				Calendar kalendarz_koncowy = Calendar.getInstance();
				kalendarz_koncowy.setTime(period.getTime());

				UsageUnits.setPeriodEnd(kalendarz_koncowy, period_i, periodType_i);
				PreferencesHolder.getDatabase(appContext).setMobileAccountDateFi(sdf.format(kalendarz_koncowy.getTime()));
					Date lastAccountYear = new Date();
				if (lastAccountYear.getTime() < kalendarz_koncowy.getTimeInMillis()) {
					Settings.putLong("MENDAFI", kalendarz_koncowy.getTimeInMillis() + 86400000);
				}
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Same reset rule as the mobile branch without "ASP", applied to the wifi entity and
			// the "Fi" values.
			Date acDate = PreferencesHolder.getDatabase(appContext).getAccountDateFi();
			if (PreferencesHolder.getDatabase(appContext).getWifiEntity().getElapsedTransfer() <= 0 ||
					acDate.getTime() + 86400000 < new Date().getTime()) {

				PreferencesHolder.getDatabase(appContext).getWifiEntity().setElapsedTransfer(0);
				PreferencesHolder.getDatabase(appContext).setMobileOffsetFi(0);
				PreferencesHolder.getDatabase(appContext).setMobileDayTotalFi(0);
				long timsl = new Date().getTime();
				timsl -= 86400000;
				acDate = new Date(timsl);
				PreferencesHolder.getDatabase(appContext).setMobileAccountDateFi(sdf.format(acDate));
			}
		}
	}
}
