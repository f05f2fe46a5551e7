/*
 * Hands out one cached Google Analytics tracker per tracker type, creating each on first request
 * from the same XML configuration.
 */
package com.oblatro.goodalbums;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoodAlbumsApp extends Application {
	
	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();
	
	/**
	 * Synchronized so that concurrent first requests for one type create and store a single
	 * tracker.
	 */
	synchronized Tracker getTracker(TrackerType trackerType) {
		if (!trackers.containsKey(trackerType)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker tracker = analytics.newTracker(R.xml.app_tracker);
			
			trackers.put(trackerType, tracker);
		}
		
		return trackers.get(trackerType);
	}

}
