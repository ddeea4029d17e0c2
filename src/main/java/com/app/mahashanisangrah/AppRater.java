/*
 * Shows a three-button rating dialog and records in the "apprater" preferences when the user has
 * rated or declined. app_launched checks that flag and hands a preferences editor to
 * showRateDialog. The Rate and No thanks buttons set the flag through that editor, and Later
 * leaves it unset, so the dialog can appear again.
 */
package com.app.mahashanisangrah;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app. dontshowagain in the "apprater" preferences stops the
 * question unless it is asked for.
 */
public class AppRater {

	public static void app_launched(Context mContext, boolean show) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// With show true the flag is ignored, so a request from the menu still opens the dialog
		// after the user has chosen No thanks.
		if (!show && prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		showRateDialog(mContext, prefs.edit());
	}

	static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.action_rate)
				.setMessage(mContext.getString(R.string.rate_message))
				.setPositiveButton(R.string.action_rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The market: scheme opens this package's own store page, because the id
						// comes from getPackageName rather than a fixed string.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + mContext.getPackageName())));
						editor.putBoolean("dontshowagain", true);
						// commit writes synchronously, so the flag is already saved by the time
						// the dialog has closed.
						editor.commit();
					}
				})
				.setNeutralButton(R.string.rate_later, null)
				.setNegativeButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editor.putBoolean("dontshowagain", true);
						editor.commit();
					}
				})
				.show();
	}
}
