/*
 * Converts player positions from milliseconds into clock text. The method keeps no state, so one
 * instance can serve every caller.
 */
package com.app.mahashanisangrah;

public class Utilities {

	/**
	 * Formats a time for the player: "m:ss" under an hour, "h:mm:ss" from an hour up, e.g.
	 * 61000 gives "1:01" and 3723000 gives "1:02:03".
	 */
	public String milliSecondsToTimer(long milliseconds){
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		// Minutes come from what remains after the whole hours are removed: 3723000 % 3600000 =
		// 123000, and 123000 / 60000 = 2.
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		// Seconds are always padded to two digits, while minutes are padded only when an hour part
		// comes before them.
		String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
		if(hours > 0){
			String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;
			return hours + ":" + minutesString + ":" + secondsString;
		}
		return minutes + ":" + secondsString;
	}
}
