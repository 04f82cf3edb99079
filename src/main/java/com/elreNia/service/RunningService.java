/*
 * Long-lived service that exposes itself through a static instance for receivers such as
 * MobileCounterReceiver. On creation it builds a TrafficManager and an AppTrafficLoader, and it
 * returns START_STICKY so the system restarts it after a kill. On destruction it logs, passes
 * mobile and wifi disconnects to the manager's monitor, stops storage, unregisters receivers,
 * closes an open database and clears the static instance.
 */
package com.elreNia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.DatabaseManager;
import unnamed.ServiceBinder;
import unnamed.AppTrafficLoader;
import unnamed.TrafficManager;
import unnamed.CounterLogger;

public class RunningService extends Service {

    /**
     * Set by the first onCreate and cleared in onDestroy, so callers must null-check getInstance.
     */
    protected static RunningService instance;
    private final IBinder           binder = new ServiceBinder(this);

    public TrafficManager           dataManager;
    public AppTrafficLoader         notifier;

    public static RunningService getInstance() {
	if (RunningService.instance != null) {
	    return RunningService.instance;
	} else {
	    return null;
	}
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {
	return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
	return binder;
    }

    @Override
    public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
		super.onCreate();

		// Only the first instance is kept; a later one cannot replace it until onDestroy clears
		// it.
		if (instance == null) {
			instance = this;
		}

		if(dataManager == null) {
			this.dataManager = new TrafficManager(getApplicationContext().getApplicationContext());
		}

		if (notifier == null) {
			this.notifier = new AppTrafficLoader(dataManager, getApplicationContext().getApplicationContext());

		}

    }

    @Override
    public void onDestroy() {
	CounterLogger.getInstance(getApplicationContext().getApplicationContext());
	CounterLogger.writeLog("Service has been destoyed");
	// Disconnects are handled before storage stops and the database closes. dataManager must be
	// non-null here.
	dataManager.monitor.handleMobileDisconnect(null, getApplicationContext().getApplicationContext());
	dataManager.monitor.handleWifiDisconnect(getApplicationContext().getApplicationContext());
	if (TrafficManager.storage != null) {
		TrafficManager.storage.onStop();
	}
	dataManager.monitor.unregisterReceivers(getApplicationContext().getApplicationContext());
	DatabaseManager database = DatabaseManager.getInstance(getApplicationContext().getApplicationContext());
	if (database.database != null) {

		if (database.database.isOpen()) {
			database.database.close();
		}

	}
	this.dataManager = null;
	RunningService.instance = null;
	super.onDestroy();
    }

    @Override
    public Object getSystemService (String name) {

	return super.getSystemService(name);
    }
}
