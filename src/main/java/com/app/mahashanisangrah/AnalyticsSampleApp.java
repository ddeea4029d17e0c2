/*
 * The app's Application creates its one analytics tracker at start-up and stores it in
 * ConfigApp.appTracker. getTracker makes at most one tracker per TrackerName from the
 * ga_trackingId string and reuses it after that.
 */
package com.app.mahashanisangrah;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created, so the static tracker is
		// already set when a screen first reads it.
		ConfigApp.appTracker = getTracker(TrackerName.APP_TRACKER);
	}

	/**
	 * Returns the tracker for that name, made once.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		// The method is synchronized, so two threads asking at once still get one shared tracker
		// rather than two.
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId)));
		}
		return mTrackers.get(trackerId);
	}
}
