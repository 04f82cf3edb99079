/*
 * Reconciles mobile and Wi-Fi byte counters when an instance is built, and keeps a shared list of
 * Updatable listeners that are refreshed together. The constructor reads live counts from
 * NetworkUsageMonitor and compares them with the totals and baselines stored in
 * PreferencesHolder's database. It then logs the traffic moved since the last baseline through
 * CounterLogger and TrafficUpdater, stores new baselines and zeroes the running totals.
 * selectStorage picks the notification held in the static storage field from the "SCDB" and "KNBL"
 * preferences and places it in the listener list. getRefresher hands out a callback that updates
 * the listeners at most once every 30 seconds. Most collaborators sit in static fields, so each
 * new instance replaces them for every caller.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.elreNia.base.Type;
import com.elreNia.widget.MobileCounterWidget;
import com.elreNia.widget.MobileCounterWidgetSmall;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrafficManager {
	
	/**
	 * Static and overwritten by every constructor; trimLogs, trimAppTraffic and the refresher all
	 * use the context of the most recently built instance.
	 */
	static Context context;
	
	private static Updatable wearSender;
	
	/**
	 * The notification chosen by selectStorage. It is static, so it outlives instances, and
	 * selectStorage treats null as "first selection" and non-null as "switch".
	 */
	public static Updatable storage;
	
	public TrafficManager(Context context) {
		this.context = context;
		
      	NetworkUsageMonitor.getInstance().resetTraffic(context);
        
      
        this.recorder = new TrafficUpdater(context);
	
		this.dataStore = new AppTraffic(context);
		
		this.settings = new SharedPrefs(context);
		
	    this.monitor = new TrafficTracker(this);
	    
	    widget = new MobileCounterWidget();
		smallWidget = new MobileCounterWidgetSmall();
		statusReceiver = new WidgetUpdater(context);
		// selectStorage may take its switch branch when storage survives from an earlier instance;
		// that branch removes and re-adds the listeners, including the previous instance's
		// complication and wearSender.
		listeners.add(statusReceiver);
	    
	    this.selectStorage(context);
	    // Clearing drops whatever selectStorage re-added, so each listener is added once below, in
	    // the order statusReceiver, storage, widget, smallWidget, complication, wearSender.
	    listeners.clear();
		listeners.add(statusReceiver);
		
	
	
		complication = new TrafficUpdateTask(context);
		wearSender = new WearDataSender("", context, "/complication");
		listeners.add(storage);


	    listeners.add(widget);
		listeners.add(smallWidget);
		listeners.add(complication);
		listeners.add(wearSender);
		
		// Stored baselines are read before anything below overwrites them. localMobileRxTransfer
		// holds the stored Tx counter and is later compared with mobileTx, and
		// localMobileTxTransfer pairs with Rx the same way.
		long localMobileTotalTransfer = PreferencesHolder.getDatabase(context).getMobileSentStart();
		long localMobileRxTransfer = PreferencesHolder.getDatabase(context).getMobileTxCounter();
		long localMobileTxTransfer = PreferencesHolder.getDatabase(context).getMobileRxCounter();
		
		long mobileTx = NetworkUsageMonitor.getInstance().getMobileTxTraffic(context);
		long mobileRx = NetworkUsageMonitor.getInstance().getMobileRxTraffic(context);
		long mobileTransfer = mobileTx + mobileRx;
		
		long wifiTransfer = NetworkUsageMonitor.getInstance().getTotalBytes(context);
		long localWifiTransfer = PreferencesHolder.getDatabase(context).getWifiSentStart();
		
		long newMobileRx = NetworkUsageMonitor.getInstance().getMobileRxTraffic(context);
		long newMobileTx = NetworkUsageMonitor.getInstance().getMobileTxTraffic(context);


		
		long dbMobileTransfer = newMobileRx + newMobileTx;
		
		long localMobileTransfer = PreferencesHolder.getDatabase(context).getMobileSentTotal();
		
		// Stored totals never go down: if the live count is lower, the stored value wins. For
		// example, stored 5000 and live 1200 keep 5000. The Rx and Tx totals below are clamped the
		// same way.
		if (dbMobileTransfer < localMobileTransfer) {
			dbMobileTransfer = localMobileTransfer;
		}
		
		long txfer = PreferencesHolder.getDatabase(context).getMobileTxTotal();
		long rxfer = PreferencesHolder.getDatabase(context).getMobileRxTotal();
		
		long mobileRxTransfer = 0;
		long mobileTxTransfer = 0;
		if (newMobileRx < rxfer) {
			mobileRxTransfer = rxfer;
		} else {
			mobileRxTransfer = newMobileRx;
		}
		
		if (newMobileTx < txfer) {
			mobileTxTransfer = txfer;
		} else {
			mobileTxTransfer = newMobileTx;
		}
		
		PreferencesHolder.getDatabase(context).setMobileRxTotal(mobileRxTransfer);
		PreferencesHolder.getDatabase(context).setMobileTxTotal(mobileTxTransfer);
		PreferencesHolder.getDatabase(context).setMobileSentTotal(dbMobileTransfer);
		
		
		// Mobile traffic is logged only if the total grew past the starting mark and "MS" is "C".
		// For example, start 1000 and total 4000 give 3000 > 0.
		if ((PreferencesHolder.getDatabase(context).getMobileSentTotal() - localMobileTotalTransfer) > 0 &&
				settings.getString("MS").compareTo("C") == 0) {
			recorder.updateMobileTraffic(true, PreferencesHolder.getDatabase(context).getMobileEntity());
			
			// Read immediately after updateMobileTraffic, from a static field of TrafficUpdater.
			int transferred = TrafficUpdater.extraTransfer;
			UsageUnits.toSizeUnitRounded(transferred);

			if (transferred > 0) {
				ConnectivityManager connectivityManager = (ConnectivityManager)
						context.getSystemService(Context.CONNECTIVITY_SERVICE);
				

				NetworkInfo netInfo;
				// Stays empty when there is no connectivity service or no active network.
				String networkType = "";
				if (connectivityManager != null) {
					netInfo = connectivityManager.getActiveNetworkInfo();

					if (netInfo != null) {
						networkType = netInfo.getSubtypeName();
					}
				}
				String getData = settings.getString("SRD");
	
				// With "SRD" = "Y" the logged amount is the growth of Tx plus Rx since the stored
				// counters. For example, TxTotal 700 and TxCounter 200 give 500, RxTotal 900 and
				// RxCounter 400 give 500, so 1000 is logged. Otherwise transferred is logged.
				if (getData.compareTo("Y") == 0) {
					long dlt = 0;

						dlt = PreferencesHolder.getDatabase(context).getMobileTxTotal() - PreferencesHolder.getDatabase(context).getMobileTxCounter();
						dlt += PreferencesHolder.getDatabase(context).getMobileRxTotal() - PreferencesHolder.getDatabase(context).getMobileRxCounter();


					CounterLogger log = CounterLogger.getInstance(context);
					log.log(String.valueOf(dlt), "M", networkType);
				} else {
					CounterLogger log = CounterLogger.getInstance(context);
					log.log(String.valueOf(transferred), "M", networkType);
				}
			}

			// After logging, the total is zeroed and the live readings become the new baselines,
			// so the next construction counts from here.
			PreferencesHolder.getDatabase(context).setMobileSentTotal(0L);
			
			PreferencesHolder.getDatabase(context).setMobileTxCounter(mobileTx);
			PreferencesHolder.getDatabase(context).setMobileRxCounter(mobileRx);
			PreferencesHolder.getDatabase(context).setMobileSentStart(mobileTransfer);
			
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			boolean mobileSelected = false;
			if (settings.getString("MS").equals("C")) {
				mobileSelected = true;
			}
			
			// mobileSelected repeats the outer "MS" check, so only the SDK test can skip this
			// call.
			if (sdkVersion > 7 && mobileSelected) {
				recorder.startTypeUpdateWithIds(Type.MOBILE, settings.getString("KITH"),
				String.valueOf(transferred), "Y");
			}

		}
		
			// Wi-Fi counterpart of the mobile clamp and logging above, gated by "WS" = "C"
			// instead.
			long rxtx = NetworkUsageMonitor.getInstance().getTotalBytes(context);
			long wtfer = PreferencesHolder.getDatabase(context).getWifiSentTotal();
			
			if (rxtx < wtfer) {
				rxtx = wtfer;
			}
			PreferencesHolder.getDatabase(context).setWifiSentTotal(rxtx);
			
			if ((PreferencesHolder.getDatabase(context).getWifiSentTotal() - localWifiTransfer) > 0 &&
					settings.getString("WS").equals("C")) {
			recorder.updateWifiTraffic(true, PreferencesHolder.getDatabase(context).getWifiEntity());
			long transferred = PreferencesHolder.getDatabase(context).getWifiSentTotal() -
					PreferencesHolder.getDatabase(context).getWifiSentStart();
			
			// Same difference as transferred; this copy goes to the log and transferred goes to
			// startTypeUpdateWithIds.
			long transferred2 = PreferencesHolder.getDatabase(context).getWifiSentTotal() -
					PreferencesHolder.getDatabase(context).getWifiSentStart();
			
			String transferredTraffic = String.valueOf(transferred2);
			
			String wifiName = "";
			

			ConnectivityManager connectivityManager2 = (ConnectivityManager)
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			WifiManager wifiManager = (WifiManager)
					context.getSystemService(Context.WIFI_SERVICE);
			
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				wifiName = wifiInfo.getSSID();
			}
			
			// The SSID can be null or the literal text "null"; either way the entry is logged with
			// an empty network name.
			if (wifiName != null && !wifiName.equals("null")) {
				CounterLogger log = CounterLogger.getInstance(context);
				log.log(transferredTraffic, "W", wifiName);
			} else {
				CounterLogger log = CounterLogger.getInstance(context);
				log.log(transferredTraffic, "W", "");
			}
			// Zeroes the Wi-Fi total and moves its baseline to the reading taken at the start.
			PreferencesHolder.getDatabase(context).setWifiSentTotal(0);
			
			PreferencesHolder.getDatabase(context).setWifiSentStart(wifiTransfer);
			
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			if (sdkVersion > 7) {
				recorder.startTypeUpdateWithIds(Type.WIFI, "",
				String.valueOf(transferred), "");
			}


			}
		
		// A baseline moves only if it exceeds the live counter or was never set (0). For example,
		// stored 8000 and live 3000 reset it to 3000, while stored 2000 and live 3000 leave it
		// alone.
		if (localMobileRxTransfer > mobileTx) {
			PreferencesHolder.getDatabase(context).setMobileTxCounter(mobileTx);	
		} else if (localMobileRxTransfer == 0) {
			PreferencesHolder.getDatabase(context).setMobileTxCounter(mobileTx);			
		}
		if (localMobileTxTransfer > mobileRx) {
			PreferencesHolder.getDatabase(context).setMobileRxCounter(mobileRx);
		} else if (localMobileTxTransfer == 0) {
			PreferencesHolder.getDatabase(context).setMobileRxCounter(mobileRx);
		}
		if (localMobileTotalTransfer > mobileTransfer) {
			PreferencesHolder.getDatabase(context).setMobileSentStart(mobileTransfer);
		} else if (localMobileTotalTransfer == 0) {
			PreferencesHolder.getDatabase(context).setMobileSentStart(mobileTransfer);
		}
		
		if (localWifiTransfer > wifiTransfer) {
			PreferencesHolder.getDatabase(context).setWifiSentStart(wifiTransfer);
		} else if (localWifiTransfer == 0) {
			PreferencesHolder.getDatabase(context).setWifiSentStart(wifiTransfer);
		}
		
		// Every run ends with all running totals at zero, whichever branches were taken.
		PreferencesHolder.getDatabase(context).setMobileRxTotal(0);
		PreferencesHolder.getDatabase(context).setMobileTxTotal(0);
		PreferencesHolder.getDatabase(context).setMobileSentTotal(0);
		PreferencesHolder.getDatabase(context).setWifiSentTotal(0);
	}
	
	/**
	 * CopyOnWriteArrayList lets refresh iterate over a snapshot while selectStorage adds and
	 * removes entries, without ConcurrentModificationException.
	 */
	CopyOnWriteArrayList<Updatable> listeners = new CopyOnWriteArrayList<Updatable>();
	
	/**
	 * Rebuilds all six listeners when the list is empty; otherwise it only re-runs selectStorage,
	 * so preference changes take effect. The same refresher object is returned on every call.
	 */
	public final RefreshCallback getRefresher(Context context) {
		
		if (listeners.isEmpty()) {

			widget = new MobileCounterWidget();
			smallWidget = new MobileCounterWidget();
			complication = new TrafficUpdateTask(context);

			wearSender = new WearDataSender("", context, "/complication");
			statusReceiver = new WidgetUpdater(context);
			listeners.add(statusReceiver);
				selectStorage(context);
			listeners.add(storage);
			listeners.add(widget);
			listeners.add(smallWidget);
			listeners.add(complication);
			listeners.add(wearSender);
		} else {
			selectStorage(context);
		}
		return refresher;
	}
	
	private RefreshCallback refresher = new RefreshCallback() {
		@Override
		public void refresh() {
			SharedPrefs settings = new SharedPrefs(context);
			// "KWRTT" holds epoch seconds. With 1000 stored, a refresh at 1029 does nothing and
			// one at 1030 runs. The stamp is written before the listeners update.
			long latestStored = settings.getLong("KWRTT");
			Date today = new Date();
			long epoch = today.getTime() / 1000L;		
			
			// Refresh at most once every 30 seconds
			if ((latestStored + 30) <= epoch) {
				settings.putLong("KWRTT", epoch);
				for (Updatable listener : listeners) {
					// Only listeners of these types are updated. null entries are skipped because
					// instanceof is false for null.
					if (listener instanceof MobileCounterWidget ||
							listener instanceof MobileCounterWidgetSmall ||
							listener instanceof BaseNotification ||
							listener instanceof TrafficUpdateTask ||
							listener instanceof WidgetUpdater ||
							listener instanceof WearDataSender) {
	
						listener.update();
					}
				}
			}
		}
	};
	
	/**
	 * Created lazily in selectStorage when still null, and also replaced by each constructor.
	 */
	private static SharedPrefs settings;
	
	private static Updatable widget;
	private static Updatable smallWidget;
	
	private static Updatable complication;
	
	private static Updatable statusReceiver;
	
    public TrafficTracker monitor;
    
    public SpeedMonitor updater;
    
    /**
     * Keeps the 30 rows with the highest _id. A disk I/O error gets one retry, and a second
     * failure propagates to the caller.
     */
    public static void trimLogs() {
		LogsDaoImpl dao = new LogsDaoImpl(context);
		CounterLogger log = CounterLogger.getInstance(context);
		try {
			dao.getDatabase().delete("Logs", "_id not in  (SELECT _id FROM (SELECT _id from Logs ORDER BY _id DESC) LIMIT 30)", null);
		} catch (SQLiteDiskIOException ex) {
			dao.getDatabase().delete("Logs", "_id not in  (SELECT _id FROM (SELECT _id from Logs ORDER BY _id DESC) LIMIT 30)", null);
		}
    }
    
    public static void trimAppTraffic() {
    	AppTrafficDao lite = new AppTrafficDao(context);
    	
    	Date today = new Date();
    	Calendar monthCal = new GregorianCalendar();
    	monthCal.setTime(today);
    	// Calendar.add rolls the larger fields, so subtracting 30 days also crosses month and year
    	// boundaries.
    	monthCal.add(Calendar.DAY_OF_YEAR, -30);

    	String datePrecedingThirty = AppTrafficDao.dateFormat.format(monthCal.getTime());
    	
    	// Without any digit in the formatted date, keep only the newest rows instead
    	if (datePrecedingThirty.contains("1") || datePrecedingThirty.contains("2") ||
    			datePrecedingThirty.contains("3") || datePrecedingThirty.contains("4") ||
    			datePrecedingThirty.contains("5") || datePrecedingThirty.contains("6") ||
    			datePrecedingThirty.contains("7") || datePrecedingThirty.contains("8") ||
    			datePrecedingThirty.contains("9") || datePrecedingThirty.contains("0")) {
    		// This is a string comparison on updstmp, so AppTrafficDao.dateFormat must sort in date
    		// order.
    		lite.getDatabase().delete("Apptraffic", "updstmp<'" + datePrecedingThirty + "'", null);
    	} else {
    		lite.getDatabase().delete("Apptraffic",
    			"_id not in  (SELECT _id FROM (SELECT _id from Apptraffic ORDER BY _id DESC) LIMIT 1000)", null);
    	}
    }
    
    /**
     * On first selection a negative "KNBL" picks by "SCDB": "Y" gives calendar, "N" gives date,
     * and any other value falls to the switch default, calendar. Styles 0-6 map to fixed types,
     * and other values give calendar. On later calls any non-"Y" "SCDB" gives date, and a style
     * above 6 keeps the current storage.
     */
    private void selectStorage(Context context) {
    	
		
		if (TrafficManager.settings == null) {
			TrafficManager.settings = new SharedPrefs(context);
		}
		String bCalendar = TrafficManager.settings.getString("SCDB");
		int bNotificationStyle = TrafficManager.settings.getInt("KNBL");
	
    	if (storage == null) {
			if (bCalendar.compareTo("Y") == 0 &&
					bNotificationStyle < 0) {
				storage = new CalendarNotification(context);
			} else if (bCalendar.compareTo("N") == 0 &&
					bNotificationStyle < 0) {
				storage = new DateAppNotification(context);
    		} else {

				switch (bNotificationStyle) {
				case 0:
					storage = new CalendarNotification(context);
					break;
				case 1:
					storage = new DateAppNotification(context);
					break;
				case 2:
					storage = new ElapsedProgressNotification(context);
					break;
				case 3:
					storage = new GsmNotification(context);
					break;
				case 4:
					storage = new AccountNotification(context);
					break;
				case 5:
					storage = new TodayProgressNotification(context);
					break;
				case 6:
					storage = new DateAppNotificationVariant(context);
					break;
				default:
					storage = new CalendarNotification(context);
					break;
				}
    		}
    	} else {
			// All six are removed first, so re-adding them below keeps a fixed order with no
			// duplicates.
			listeners.remove(storage);
			listeners.remove(complication);
			listeners.remove(statusReceiver);
			
			listeners.remove(widget);
			listeners.remove(smallWidget);
			listeners.remove(wearSender);
			
			if (bCalendar.compareTo("Y") == 0 &&
					bNotificationStyle < 0) {
				storage = new CalendarNotification(context);
			} else if (bCalendar.compareTo("Y") != 0 &&
					bNotificationStyle < 0) {
				storage = new DateAppNotification(context);
			} else if (bNotificationStyle >= 0) {
				switch (bNotificationStyle) {
				case 0:
					storage = new CalendarNotification(context);
					break;
				case 1:
					storage = new DateAppNotification(context);
					break;
				case 2:
					storage = new ElapsedProgressNotification(context);
					break;
				case 3:
					storage = new GsmNotification(context);
					break;
				case 4:
					storage = new AccountNotification(context);
					break;
				case 5:
					storage = new TodayProgressNotification(context);
					break;
				case 6:
					storage = new DateAppNotificationVariant(context);
					break;
				// Keeps the previous storage, unlike the first-selection switch.
				default:
					break;
				}
			}
			listeners.add(statusReceiver);
			listeners.add(storage);
			listeners.add(widget);
			listeners.add(smallWidget);
			listeners.add(complication);
			listeners.add(wearSender);
    	}

    	// SpeedMonitor is kept only for style 6; for any other style its running flag is cleared
    	// and the reference dropped.
    	if (bNotificationStyle != 6) {
    		if (updater != null) {
        		updater.running = false;
        		updater = null;
        	}
    	}
    }
    
    AppTraffic dataStore;
    
    TrafficUpdater recorder;
}
