/*
 * Holds static settings shared across the app: the resource ids of the tracks and pictures the
 * player and settings rows use, and the analytics tracker set at start-up.
 */
package com.app.mahashanisangrah;

import com.google.android.gms.analytics.Tracker;

public class ConfigApp {

	public static int showad = 0;
	// The tracks that the player and the ringtone rows use; the first one plays from the button.
	public static int[] ringtoneArray = {R.raw.neelambaram};
	// The pictures that the wallpaper row sets.
	public static int[] picArray = {R.drawable.shanibaba};
	// Set by AnalyticsSampleApp.onCreate; the menu's share and more-apps items send to it.
	public static Tracker appTracker;
}
