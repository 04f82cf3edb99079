/*
 * Handles intents sent from a notification action. "action_1" toggles the SpeedMonitor held by the
 * running service's data manager. A running monitor is flagged off and stopped, and in any other
 * state a new monitor is created and started. Every other action is ignored.
 */
package com.elreNia.gui;

import android.app.IntentService;
import android.content.Intent;

import com.elreNia.service.RunningService;

import unnamed.BaseNotification;
import unnamed.SpeedMonitor;

public class NotificationActionService extends IntentService {

	BaseNotification helper;

	public NotificationActionService(BaseNotification helper) {
		super("NotificationActionService");
		this.helper = helper;
	}

	/**
	 * Android creates a declared IntentService through this no-argument constructor, which leaves
	 * helper null.
	 */
	public NotificationActionService() {
		super("NotificationActionService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if ("action_1".equals(action)) {
			// Depends on RunningService.getInstance() returning a live instance whose dataManager
			// is set.
			if (RunningService.getInstance().dataManager.updater != null) {
				if (RunningService.getInstance().dataManager.updater.running) {
					// The running flag is cleared before stop() is called.
					RunningService.getInstance().dataManager.updater.running = false;

					RunningService.getInstance().dataManager.updater.stop();
				} else {
					// A stopped monitor is not restarted; a fresh SpeedMonitor replaces it.
					RunningService.getInstance().dataManager.updater = new SpeedMonitor(RunningService
							.getInstance());
					RunningService.getInstance().dataManager.updater.start();
				}
			} else {
				RunningService.getInstance().dataManager.updater = new SpeedMonitor(RunningService.getInstance());
				RunningService.getInstance().dataManager.updater.start();
			}

		}

	}

}
