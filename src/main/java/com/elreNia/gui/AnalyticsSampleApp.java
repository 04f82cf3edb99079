/*
 * Lazily creates one Google Analytics tracker per TrackerType and caches it in a map on the
 * Application object, so every later request for the same type gets the same instance.
 */
package com.elreNia.gui;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import unnamed.TrackerType;
import unnamed.ResourceIds;

public class AnalyticsSampleApp extends Application {

	public HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	public static int initCount = 0;
	/**
	 * Synchronized on the application instance, so two threads calling this cannot both miss the
	 * cache and create separate trackers for one key. APP_TRACKER uses a literal property id,
	 * GLOBAL_TRACKER a resource configuration, and any other value the ecommerce resource.
	 */
	public final synchronized Tracker getTracker(TrackerType trackerId) {
		
			if (!trackers.containsKey(trackerId)) {

				GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
				Tracker t = null;
				if(trackerId == TrackerType.APP_TRACKER)
				 t = analytics.newTracker("UA-00000000-0");
				else if(trackerId == TrackerType.GLOBAL_TRACKER)
					 t = analytics.newTracker(ResourceIds.global_tracker);
				else t  = analytics.newTracker(ResourceIds.ecommerce_tracker);
				trackers.put(trackerId, t);

			}
		
		
		return trackers.get(trackerId);
	}
}
