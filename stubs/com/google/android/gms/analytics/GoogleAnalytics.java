package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics), written from the
 * project's callers. No analytics server is reached: trackers only keep the hits sent to them.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for a property id such as "UA-00000000-0". */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    /** A tracker configured by an xml resource (res/xml/*_tracker.xml). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
