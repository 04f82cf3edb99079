/*
 * Drives periodic counter upkeep through AlarmManager. onReceive dispatches on the intent action:
 * UPDATE raises stored wifi and mobile readings and then calls scheduleUpdate, MIDNIGHT runs
 * scheduleMidnight, and PLAN runs scheduleDailyPlan. Each scheduling method builds a PendingIntent
 * aimed back at this receiver, with its own action and request code (1, 2 or 3), and arms a
 * one-shot RTC_WAKEUP alarm, so each firing schedules the next. The static alarmIntent and
 * alarmManager hold whatever the last method set, and that is what cancelAlarm cancels. State
 * lives in SharedPrefs string keys and in the TrafficPreferences store reached through
 * PreferencesHolder.getDatabase.
 */
package com.elreNia.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.elreNia.base.AppTrafficUnit;
import com.elreNia.base.Type;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppInfoUtil;
import unnamed.TrafficPreferences;
import unnamed.TrafficPreferences;
import unnamed.TrafficUpdater;
import unnamed.NetworkUsageMonitor;
import unnamed.UsageUnits;
import unnamed.SharedPrefs;
import unnamed.PreferencesHolder;

public class MobileCounterReceiver extends BroadcastReceiver {

	/**
	 * Delay in seconds before the next UPDATE alarm; every branch of scheduleUpdate reassigns it
	 * before use, so the initial 3 is never used for scheduling.
	 */
	private int interval = 3;
	/**
	 * Shared by all three scheduling methods and overwritten by each, so it holds only the
	 * PendingIntent built most recently.
	 */
	private static PendingIntent			alarmIntent;
	private static AlarmManager				alarmManager;

	/**
	 * Picks the next UPDATE delay, closes a counting period when the delay and the traffic allow
	 * it, and then arms the next UPDATE alarm. It runs at the end of every UPDATE broadcast in
	 * onReceive.
	 */
	public final void scheduleUpdate(Context context) {
		/*
		 * Here we make a decision in how long we will wait before checking and
		 * updating the correct counter
		 */

		SharedPrefs defaultPrefs = new SharedPrefs(
				context.getApplicationContext());
		// With KTLU and KTFU both Y the delay is 5 minutes once, and KTFU flips to N so later
		// calls take the 30-minute branch. Otherwise a back-off stored in KTSE grows by 3 seconds
		// per call.
		String latestLargeUpdate = defaultPrefs.getString("KTLU");
		String forceToUpdate = defaultPrefs.getString("KTFU");
		if (latestLargeUpdate.equals("Y") && forceToUpdate.equals("Y")) {
			interval = 5 * 60;
			defaultPrefs.putString("KTFU", "N");
		} else if (latestLargeUpdate.equals("Y") && forceToUpdate.equals("N")) {
			interval = 30 * 60;
		} else {
			// Example: KTSE 57 gives 60, and KTSE 118 gives 121, which is capped to 120. The new
			// value is written back, so the next call starts from it.
			interval = defaultPrefs.getInt("KTSE");
			interval = interval + 3;
			if (interval > 120) {
				interval = 120;
			}
			defaultPrefs.putInt("KTSE", interval);
		}

		Intent intent = new Intent(context.getApplicationContext(),
				MobileCounterReceiver.class);
		intent.putExtra("alarm_message", "O'Doyle Rules!");
		// onReceive dispatches on this UPDATE action.
		intent.setAction("UPDATE");

		// Request code 1 with FLAG_UPDATE_CURRENT reuses the one UPDATE PendingIntent instead of
		// creating a second one.
		MobileCounterReceiver.alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		MobileCounterReceiver.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		boolean wifiEnabled = false;
		boolean mobileEnabled = false;
		// The value C in WS or MS marks wifi or mobile counting as active.
		if (defaultPrefs.getString("WS").equals("C")) {
			wifiEnabled = true;
		}
		if (defaultPrefs.getString("MS").equals("C")) {
			mobileEnabled = true;
		}
		// Mobile is checked first, and wifi is considered only when mobile counting is off. More
		// than 1024 bytes since the period start counts as traffic.
		boolean hasSomeTraffic = false;
		if (mobileEnabled) {
			if (PreferencesHolder.getDatabase(context).getMobileSentTotal() - PreferencesHolder.getDatabase(context).getMobileSentStart() > 1024) {
				hasSomeTraffic = true;
			}
		} else if (wifiEnabled) {
			if (PreferencesHolder.getDatabase(context).getWifiSentTotal() - PreferencesHolder.getDatabase(context).getWifiSentStart() > 1024) {
				hasSomeTraffic = true;
			}
		}
		// Period closing runs only when traffic exists and the back-off hits one of the listed
		// values or exceeds 60. Because KTSE steps by 3, 18 becomes 21 and matches. The 5- and
		// 30-minute delays (300 and 1800) always exceed 60.
		if (((interval == 21 || interval == 33 || interval == 42 || interval == 51) || interval > (60))
				&& hasSomeTraffic) {
			// update the counted traffic
			String mobileSetting = defaultPrefs
					.getString("MS");
			String wifiSetting = defaultPrefs
					.getString("WS");
			String mobileMode = defaultPrefs.getString("KSTC");
			// Preset to the running wifi delta so that the final WIFI update has a value even when
			// the wifi branch below does not reassign it.
			long wifiDiff = PreferencesHolder.getDatabase(context).getWifiSentTotal()
					- PreferencesHolder.getDatabase(context).getWifiSentStart();

			// Wifi is reported when KSTC is Y, when mobile counting is off, or when the report day
			// is past 1. Otherwise the mobile branch runs. For example, KSTC N, MS C and report
			// day 1 go to the mobile branch.
			if (mobileMode.equals("Y") || mobileSetting.compareTo("C") != 0
					|| PreferencesHolder.getDatabase(context.getApplicationContext()).getReportDay() > 1) {
				// save wifi report
				if (wifiSetting.compareTo("C") == 0) {

					// update database if needed
					WifiManager wifiManager = null;
					// The stored total only moves upward: a live reading lower than the stored one
					// is replaced by the stored value.
					long read = NetworkUsageMonitor.getInstance().getTotalBytes(
							context);
					long readStored = PreferencesHolder.getDatabase(
							context).getWifiSentTotal();
					if (read < readStored) {
						read = readStored;
					}
					PreferencesHolder.getDatabase(context).setWifiSentTotal(
							read);

					// The network name is cached in KHON and read from WifiManager only while the
					// cache is empty. The literal string null is not stored.
					String name = defaultPrefs.getString("KHON");
					if (name.equals("")) {
						wifiManager = (WifiManager) context
								.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						name = wifiInfo.getSSID();
						if (name != null
								&& name.equals("null") == false) {
							defaultPrefs.putString("KHON",
									name);
						}
					}
					StringBuilder nameDisplay = null;

					TrafficUpdater updater = new TrafficUpdater(
							context);
					if (updater.updateWifiTraffic(true, PreferencesHolder.getDatabase(
							context).ensureWifiEntity())) {
						long latest = 0;
						latest = PreferencesHolder.getDatabase(context)
								.getWifiSentTotal()
								- PreferencesHolder.getDatabase(
										context).getWifiSentStart();

						if (name != null && name.length() > 10) {
							nameDisplay = new StringBuilder(
									name.substring(0, 8));
							nameDisplay.append("...");
						}
						// TDFW accumulates the wifi delta of each closed period, but only when
						// updateWifiTraffic reports success.
						defaultPrefs.putLong("TDFW",
								(defaultPrefs.getLong(
										"TDFW")
										+ latest));
					}

					// wifiDiff is taken before the reset. The period then restarts, with the
					// current reading as start and a running total of zero, so the next delta
					// counts from here.
					wifiDiff = read - PreferencesHolder.getDatabase(context).getWifiSentStart();
					PreferencesHolder.getDatabase(context)
							.setWifiSentStart(read);
					PreferencesHolder.getDatabase(context)
							.setWifiSentTotal(0);

				}
			} else {

				// The new period start is the live tx+rx sum, read before any stored value
				// changes.
				long sentStart = NetworkUsageMonitor.getInstance().getMobileTxTraffic(
						context)
						+ NetworkUsageMonitor.getInstance().getMobileRxTraffic(
								context);

				long readTx = NetworkUsageMonitor.getInstance().getMobileTxTraffic(
						context);
				long readRx = NetworkUsageMonitor.getInstance().getMobileRxTraffic(
						context);

				long readStored = PreferencesHolder.getDatabase(context)
						.getMobileTxTotal();
				long readStored2 = PreferencesHolder.getDatabase(context)
						.getMobileRxTotal();
				long readStored3 = PreferencesHolder.getDatabase(context)
						.getMobileSentTotal();

				// Each stored mobile total (the sum, rx and tx) keeps the larger of itself and the
				// live reading.
				long totalSent = readRx + readTx;
				if (totalSent >= readStored3) {
					readStored3 = totalSent;
				}
				if (readRx >= readStored2) {
					readStored2 = readRx;
				}
				if (readTx >= readStored) {
					readStored = readTx;
				}
				PreferencesHolder.getDatabase(context).setMobileRxTotal(readStored2);
				PreferencesHolder.getDatabase(context).setMobileTxTotal(readStored);
				PreferencesHolder.getDatabase(context).setMobileSentTotal(readStored3);

				TrafficUpdater updater = new TrafficUpdater(context);
				if (updater.updateMobileTraffic(true,
						PreferencesHolder.getDatabase(context).ensureMobileEntity())) {

					// extraTransfer is static state on TrafficUpdater. It is added to TDFR only
					// when positive, and it is cleared below whether or not the update succeeded.
					int latest = TrafficUpdater.extraTransfer;
					if (latest > 0) {
						defaultPrefs.putLong("TDFR",
								(latest + defaultPrefs.getLong("TDFR")));
					}
				}
				TrafficUpdater.extraTransfer = 0;

				// Totals are zeroed, and the tx and rx counters and the sent start take this
				// call's readings, which begins a new mobile period.
				PreferencesHolder.getDatabase(context)
						.setMobileSentTotal(0);
				PreferencesHolder.getDatabase(context)
						.setMobileTxTotal(0);
				PreferencesHolder.getDatabase(context)
						.setMobileRxTotal(0);
				PreferencesHolder.getDatabase(context).setMobileTxCounter(readStored);
				PreferencesHolder.getDatabase(context).setMobileRxCounter(readStored2);
				PreferencesHolder.getDatabase(context).setMobileSentStart(sentStart);
			}

			// The refresher is reached only when the service instance and its dataManager both
			// exist.
			if (RunningService.getInstance() != null && RunningService.getInstance().dataManager != null) {
				RunningService.getInstance().dataManager
						.getRefresher(context.getApplicationContext())
						.refresh();
			}

			// WS and MS are read again. Wifi takes precedence when both are C.
			TrafficUpdater updater = new TrafficUpdater(context);
			SharedPrefs mobilePrefs = new SharedPrefs(context.getApplicationContext());
			boolean isWifi = false;
			boolean isMobile = false;
			if (mobilePrefs.getString("WS").equals("C")) {
				isWifi = true;
			}
			if (mobilePrefs.getString("MS").equals("C")) {
				isMobile = true;
			}

			if (isWifi) {
				long diff = wifiDiff;
				updater.startTypeUpdateWithIds(Type.WIFI, "", String
						.valueOf(diff), "N");
			} else if (isMobile) {
				long diff = PreferencesHolder.getDatabase(context).getMobileSentTotal()
						- PreferencesHolder.getDatabase(context).getMobileSentStart();
				updater.startTypeUpdateWithIds(Type.MOBILE, "", String
						.valueOf(diff), "N");
			}
		}

		// put it in the schedule
		MobileCounterReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ (interval * 1000), MobileCounterReceiver.alarmIntent);

	}

	/**
	 * Writes one AppTrafficUnit per uid into the SharedPrefs file named by mod, keyed by the uid
	 * and holding that uid's tx and rx bytes. scheduleDailyPlan uses the files appexcludedstart
	 * and appexcludedstop for its two snapshots.
	 */
	private static void saveAppTraffic(Context context, String mod) {

		SharedPrefs prefs = new SharedPrefs(context, mod);

		int[] apps = new AppInfoUtil().loadUids(false, context);

		int i = 0;
		for (int x : apps) {
			// Only the first 301 uids (i from 0 to 300) are written. Later entries are still
			// iterated but skipped.
			if (i <= 300) {

				for (int y : apps) {

					long txTraffic = NetworkUsageMonitor.getInstance().getAppTxTraffic(
							x, context);
					long rxTraffic = NetworkUsageMonitor.getInstance()
							.getAppRxTraffic(x, context);

					AppTrafficUnit unit = new AppTrafficUnit(txTraffic,
							rxTraffic, x, "M");

					prefs.putObject(String.valueOf(unit.getUid()), unit);

				}
				i++;
			}
		}
	}

	/**
	 * Acts only when KSTC is Y. It builds today's start and end times from the hour settings KSTCT
	 * and KSTCTS. Depending on where now falls, it arms a PLAN alarm (request code 3) at the next
	 * boundary and records the mobile tx/rx snapshot for that boundary at most once.
	 */
	public static void scheduleDailyPlan(Context context) {

		SharedPrefs prefs = new SharedPrefs(context);
		String planMode = prefs.getString("KSTC");

		if (planMode.equals("Y")) {
			Intent intent = new Intent(context, MobileCounterReceiver.class);
			intent.putExtra("alarm_message", "O'Doyle Rules!");
			intent.setAction("PLAN");

			int startHour = prefs.getInt("KSTCT");
			int endHour = prefs.getInt("KSTCTS");

			Calendar now = Calendar.getInstance();
			now.setTime(new Date());

			Calendar startCal = Calendar.getInstance();
			startCal.setTime(new Date());
			startCal.set(Calendar.HOUR_OF_DAY, 0);
			startCal.set(Calendar.MINUTE, 0);
			startCal.set(Calendar.SECOND, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			// Hours are added to local midnight, so a value of 24 or more rolls into a later day.
			startCal.add(Calendar.HOUR_OF_DAY, startHour);

			Calendar endCal = Calendar.getInstance();
			endCal.setTime(new Date());
			endCal.set(Calendar.HOUR_OF_DAY, 0);
			endCal.set(Calendar.MINUTE, 0);
			endCal.set(Calendar.SECOND, 0);
			endCal.set(Calendar.MILLISECOND, 0);
			endCal.add(Calendar.HOUR_OF_DAY, endHour);

			// read stored traffic
			long txSnap_stop = prefs.getLong("TCVST");
			// A zero pair means that snapshot has not been taken; each snapshot is written only
			// when its pair is zero.
			long rxSnap_stop = prefs.getLong("TCVSR");

			long txSnap_start = prefs.getLong("TCVT");
			long rxSnap_start = prefs.getLong("TCVR");

			// Same-day window that has not started yet: the alarm goes at the start. A stop
			// snapshot is taken only if start values exist and stop values do not. If now equals a
			// boundary, or KSTCT equals KSTCTS, no branch matches and no PLAN alarm is armed.
			if ((new Date().getTime() < startCal.getTimeInMillis())
					&& (new Date().getTime() < endCal.getTimeInMillis())
					&& (startCal.getTimeInMillis() < endCal.getTimeInMillis())) {
				MobileCounterReceiver.alarmIntent = PendingIntent
						.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				MobileCounterReceiver.alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				MobileCounterReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP,
						startCal.getTimeInMillis(), MobileCounterReceiver.alarmIntent);
				if (txSnap_start != 0 && rxSnap_start != 0) {
					if (txSnap_stop == 0 && rxSnap_stop == 0) {

						rxSnap_stop = NetworkUsageMonitor.getInstance().getMobileRxTraffic(
								context);
						txSnap_stop = NetworkUsageMonitor.getInstance()
								.getMobileTxTraffic(context);

						prefs.putLong("TCVST", txSnap_stop);
						prefs.putLong("TCVSR", rxSnap_stop);

						saveAppTraffic(context, "appexcludedstop");
					}
				}

			} else if ((new Date().getTime() > startCal.getTimeInMillis())
					&& (new Date().getTime() < endCal.getTimeInMillis())
					&& (startCal.getTimeInMillis() < endCal.getTimeInMillis())) {
				// Now is inside a same-day window: the alarm goes at the end, and a start snapshot
				// is taken if none is recorded.
				MobileCounterReceiver.alarmIntent = PendingIntent
						.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				MobileCounterReceiver.alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				MobileCounterReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP,
						endCal.getTimeInMillis(), MobileCounterReceiver.alarmIntent);
				// set the variables at start

				if ((txSnap_start == 0) && (rxSnap_start == 0)) {

					rxSnap_start = NetworkUsageMonitor.getInstance().getMobileRxTraffic(
							context);
					txSnap_start = NetworkUsageMonitor.getInstance()
							.getMobileTxTraffic(context);

					prefs.putLong("TCVT", txSnap_start);
					prefs.putLong("TCVR", rxSnap_start);

					saveAppTraffic(context, "appexcludedstart");
				}

			} else if ((new Date().getTime() > startCal.getTimeInMillis())
					&& (new Date().getTime() > endCal.getTimeInMillis())
					&& (startCal.getTimeInMillis() < endCal.getTimeInMillis())) {
				// The same-day window is already over, so the start is moved a day ahead for
				// tomorrow's alarm.
				MobileCounterReceiver.alarmIntent = PendingIntent
						.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				MobileCounterReceiver.alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				startCal.add(Calendar.DAY_OF_YEAR, 1);
				MobileCounterReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP,
						startCal.getTimeInMillis(), MobileCounterReceiver.alarmIntent);
				if ((txSnap_start != 0) && (rxSnap_start != 0)) {
					if (txSnap_stop == 0 && rxSnap_stop == 0) {

						rxSnap_stop = NetworkUsageMonitor.getInstance().getMobileRxTraffic(
								context);
						txSnap_stop = NetworkUsageMonitor.getInstance()
								.getMobileTxTraffic(context);

						prefs.putLong("TCVST", txSnap_stop);
						prefs.putLong("TCVSR", rxSnap_stop);

						saveAppTraffic(context, "appexcludedstop");
					}
				}
				// so it's tomorrow now

			} else if (new Date().getTime() < startCal.getTimeInMillis()
					&& new Date().getTime() > endCal.getTimeInMillis()) {
				// Now lies between end and start, which implies end is earlier than start.
				// Example: start 22, end 6, now 10 gives an alarm at today's 22:00.
				MobileCounterReceiver.alarmIntent = PendingIntent
						.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				MobileCounterReceiver.alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				MobileCounterReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP,
						startCal.getTimeInMillis(), MobileCounterReceiver.alarmIntent);
				if (txSnap_start != 0 && rxSnap_start != 0) {
					if (txSnap_stop == 0 && rxSnap_stop == 0) {

						rxSnap_stop = NetworkUsageMonitor.getInstance().getMobileRxTraffic(
								context);
						txSnap_stop = NetworkUsageMonitor.getInstance()
								.getMobileTxTraffic(context);

						prefs.putLong("TCVST", txSnap_stop);
						prefs.putLong("TCVSR", rxSnap_stop);

						saveAppTraffic(context, "appexcludedstop");
					}
				}

			} else if ((new Date().getTime() < startCal.getTimeInMillis())
					&& (new Date().getTime() < endCal.getTimeInMillis())
					&& (endCal.getTimeInMillis() < startCal.getTimeInMillis())) {
				// Overnight window with now before both times. Example: start 22, end 6, now 3 is
				// inside the window that began yesterday, so the alarm goes at the end and a start
				// snapshot is taken.
				MobileCounterReceiver.alarmIntent = PendingIntent
						.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				MobileCounterReceiver.alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				MobileCounterReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP,
						endCal.getTimeInMillis(), MobileCounterReceiver.alarmIntent);
				if (txSnap_start == 0 && rxSnap_start == 0) {

					rxSnap_start = NetworkUsageMonitor.getInstance().getMobileRxTraffic(
							context);
					txSnap_start = NetworkUsageMonitor.getInstance()
							.getMobileTxTraffic(context);

					prefs.putLong("TCVT", txSnap_start);
					prefs.putLong("TCVR", rxSnap_start);

					saveAppTraffic(context, "appexcludedstart");

				}

			} else if ((new Date().getTime() > startCal.getTimeInMillis())
					&& (new Date().getTime() > endCal.getTimeInMillis())
					&& (endCal.getTimeInMillis() < startCal.getTimeInMillis())) {
				// Overnight window with now after both times. Example: start 22, end 6, now 23 is
				// inside the window, so the alarm goes at tomorrow's end.
				MobileCounterReceiver.alarmIntent = PendingIntent
						.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				MobileCounterReceiver.alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				endCal.add(Calendar.DAY_OF_YEAR, 1);
				MobileCounterReceiver.alarmManager.set(AlarmManager.RTC_WAKEUP,
						endCal.getTimeInMillis(), MobileCounterReceiver.alarmIntent);
				// so it's tomorrow now
				if (txSnap_start == 0 && rxSnap_start == 0) {

					rxSnap_start = NetworkUsageMonitor.getInstance().getMobileRxTraffic(
							context);
					txSnap_start = NetworkUsageMonitor.getInstance()
							.getMobileTxTraffic(context);

					prefs.putLong("TCVT", txSnap_start);
					prefs.putLong("TCVR", rxSnap_start);

					saveAppTraffic(context, "appexcludedstart");

				}
			}
		}
	}

	/**
	 * Targets 15 seconds before the next midnight. When the alarm fires at that moment, the target
	 * computed again lies slightly in the past, so the mobile and wifi periods are closed and the
	 * alarm moves a day ahead. An earlier call only arms the alarm.
	 */
	public static void scheduleMidnight(Context context) {
		Intent intent = new Intent(context, MobileCounterReceiver.class);
		intent.putExtra("alarm_message", "O'Doyle Rules!");
		intent.setAction("MIDNIGHT");

		// Formatting and then parsing the date drops the time of day, which gives local midnight
		// today. On a ParseException, startDate stays at the current time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = format.format(new Date());
		Date startDate = new Date();
		try {
			startDate = format.parse(dateString);
		} catch (ParseException ex) {
		}
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(startDate);
		startCal.add(Calendar.DAY_OF_YEAR, 1);
		startCal.add(Calendar.SECOND, -15);
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());

		MobileCounterReceiver.alarmIntent = PendingIntent.getBroadcast(context, 2,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		SharedPrefs prefs = new SharedPrefs(context);
		String wifiCounting = prefs.getString("WS");
		String mobileCounting = prefs.getString("MS");

		if (startCal.getTime().getTime() > now.getTime().getTime()) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, startCal
					.getTimeInMillis(), MobileCounterReceiver.alarmIntent);

		} else if (startCal.getTime().getTime() < now.getTime().getTime()) {
			if (mobileCounting.compareTo("C") == 0) {
				// save mobile report
				TrafficPreferences database = PreferencesHolder
						.getDatabase(context);

				long rxAmount = NetworkUsageMonitor.getInstance().getMobileRxTraffic(
						context);
				long txAmount = NetworkUsageMonitor.getInstance().getMobileTxTraffic(
						context);

				// Live mobile readings are merged upward into the stored totals, as in
				// scheduleUpdate.
				long sentAmount = rxAmount + txAmount;
				long sentAmount2 = PreferencesHolder.getDatabase(
						context).getMobileSentTotal();
				if (sentAmount >= sentAmount2) {
					sentAmount2 = sentAmount;
				}
				long txTotal = PreferencesHolder.getDatabase(context).getMobileTxTotal();
				long rxTotal = PreferencesHolder.getDatabase(context)
						.getMobileRxTotal();
				if (rxAmount >= rxTotal) {
					rxTotal = rxAmount;
				}
				if (txAmount >= txTotal) {
					txTotal = txAmount;
				}

				PreferencesHolder.getDatabase(context).setMobileRxTotal(
						rxTotal);
				PreferencesHolder.getDatabase(context).setMobileTxTotal(
						txTotal);
				PreferencesHolder.getDatabase(context).setMobileSentTotal(sentAmount2);

				TrafficUpdater updater = new TrafficUpdater(context);
				if (updater.updateMobileTraffic(true, database
						.getMobileEntity())) {

					int latest = TrafficUpdater.extraTransfer;
					TrafficUpdater.extraTransfer = 0;
					UsageUnits.toSizeUnitRounded(latest);

					// Counters and the sent start advance only when a transfer was recorded. The
					// sent start prefers a fresh live sum and falls back to the merged total when
					// the live sum is 0 or less.
					if (latest > 0) {
						PreferencesHolder.getDatabase(context).setMobileTxCounter(
								txTotal);
						PreferencesHolder.getDatabase(context).setMobileRxCounter(
								rxTotal);
						long sent2 = NetworkUsageMonitor.getInstance().getMobileRxTraffic(
								context)
								+ NetworkUsageMonitor.getInstance()
										.getMobileTxTraffic(context);
						if (sent2 > 0) {
							PreferencesHolder.getDatabase(context)
									.setMobileSentStart(sent2);
						} else {
							PreferencesHolder.getDatabase(context)
									.setMobileSentStart(sentAmount2);
						}

					}
					// The mobile update carrying the KITH ids is sent only above API level 7 and
					// only while MS is C.
					int sdk = Build.VERSION.SDK_INT;

					SharedPrefs prefs2 = new SharedPrefs(context);
					boolean mobileStarted = false;
					if (prefs2.getString("MS").equals("C")) {
						mobileStarted = true;
					}
					if (sdk > 7 && mobileStarted) {
						updater
								.startTypeUpdateWithIds(Type.MOBILE, prefs2
										.getString("KITH"), String
										.valueOf(latest), "Y");
					}
				}

				// Mobile totals are zeroed whether or not updateMobileTraffic succeeded.
				PreferencesHolder.getDatabase(context).setMobileTxTotal(0);
				PreferencesHolder.getDatabase(context).setMobileRxTotal(0);
				PreferencesHolder.getDatabase(context).setMobileSentTotal(0);

			}

			// save wifi report
			if (wifiCounting.compareTo("C") == 0) {
				// update database if needed
				WifiManager wifiManager = null;
				TrafficPreferences database = PreferencesHolder
						.getDatabase(context);

				long read = NetworkUsageMonitor.getInstance().getTotalBytes(
						context);
				long readStored = PreferencesHolder.getDatabase(context)
						.getWifiSentTotal();
				// A stored wifi total higher than the live reading wins.
				if (read < readStored) {
					read = readStored;
				}
				PreferencesHolder.getDatabase(context).setWifiSentTotal(read);

				SharedPrefs wifiPrefs = new SharedPrefs(context);
				String name = wifiPrefs.getString("KHON");
				if (name.equals("")) {
					wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					name = wifiInfo.getSSID();
					if (name != null && name.equals("null") == false) {
						wifiPrefs.putString("KHON", name);
					}
				}
				TrafficUpdater updater = new TrafficUpdater(context);
				if (updater.updateWifiTraffic(true, database.getWifiEntity())) {
					long latest = PreferencesHolder.getDatabase(context)
							.getWifiSentTotal()
							- PreferencesHolder.getDatabase(context)
									.getWifiSentStart();
					UsageUnits.toSizeUnitRounded(latest);
					// Unlike the mobile side, the wifi period resets only when updateWifiTraffic
					// succeeds.
					PreferencesHolder.getDatabase(context).setWifiSentStart(read);
					PreferencesHolder.getDatabase(context).setWifiSentTotal(0);

				}

			}

			// startCal is in the past here, so adding one day turns today's 23:59:45 into
			// tomorrow's 23:59:45.
			startCal.add(Calendar.DAY_OF_YEAR, 1);
			alarmManager.set(AlarmManager.RTC_WAKEUP, startCal
					.getTimeInMillis(), MobileCounterReceiver.alarmIntent);

		}
	}

	/**
	 * Cancels only the alarm whose PendingIntent was stored last. Alarms armed with the other
	 * request codes stay set.
	 */
	public static void cancelAlarm() {
		if (alarmManager != null && alarmIntent != null) {
			alarmManager.cancel(alarmIntent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Starts the service if no instance exists, then raises the stored wifi and mobile sent
		// totals to the live readings when those are higher, before scheduleUpdate chooses the
		// next step.
		if ((intent.getAction() != null)
				&& (intent.getAction().equals("UPDATE"))) {

			if (!(RunningService.getInstance() != null)) {
				Intent newIntent = new Intent(context.getApplicationContext(),
						RunningService.class);
				(context.getApplicationContext()).startService(newIntent);

			}

			Context gate = context.getApplicationContext();

			SharedPrefs prefs = new SharedPrefs(gate);

			long read = NetworkUsageMonitor.getInstance().getTotalBytes(gate);
			long readStored = PreferencesHolder.getDatabase(gate).getWifiSentTotal();
			if (read > readStored) {
				PreferencesHolder.getDatabase(gate).setWifiSentTotal(read);
			}

			// rxAmount is the mobile received reading and txTotal the mobile sent reading.
			// Their sum is the mobile sent total used elsewhere.
			long rxAmount = NetworkUsageMonitor.getInstance()
					.getMobileRxTraffic(gate);
			long txTotal = NetworkUsageMonitor.getInstance()
					.getMobileTxTraffic(gate);

			long sentAmount = txTotal + rxAmount;
			long sentAmount2 = PreferencesHolder.getDatabase(gate)
					.getMobileSentTotal();
			if (sentAmount > sentAmount2) {
				PreferencesHolder.getDatabase(gate).setMobileSentTotal(sentAmount);
			}

			String manual = prefs.getString("SRD");
			// With SRD set to Y, the separate rx and tx totals are also raised; readStored is
			// reused here to hold the rx total.
			if (manual.compareTo("Y") == 0) {
				long txStored = PreferencesHolder.getDatabase(gate).getMobileTxTotal();
				readStored = PreferencesHolder.getDatabase(gate).getMobileRxTotal();

				if (rxAmount > readStored) {
					PreferencesHolder.getDatabase(gate).setMobileRxTotal(rxAmount);
				}
				if (txTotal > txStored) {
					PreferencesHolder.getDatabase(gate).setMobileTxTotal(txTotal);
				}

			}

			// Each alarm is one-shot, so this call is what keeps the UPDATE chain going.
			scheduleUpdate(context.getApplicationContext());
		} else if ((intent.getAction() != null)
				&& (intent.getAction().equals("MIDNIGHT"))) {
			MobileCounterReceiver.scheduleMidnight(context
					.getApplicationContext());
		} else if ((intent.getAction() != null)
				&& (intent.getAction().equals("PLAN"))) {
			MobileCounterReceiver.scheduleDailyPlan(context);
		} else {

			// Any other action, including a null one, only starts the service when no instance
			// exists.
			if (!(RunningService.getInstance() != null)) {
				Intent newIntent = new Intent(context.getApplicationContext(),
						RunningService.class);
				(context.getApplicationContext()).startService(newIntent);

			}

		}
	}
}
