/*
 * Ties banner load results to the visibility of the activity's mAdView, reading the field on every
 * callback so that it acts on whichever view the field holds at that moment.
 */
package com.app.mahashanisangrah;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows ContentActivity's banner once an ad has loaded and hides it when loading fails.
 */
public class ContentbannerAdListener extends AdListener {

	// The banner is the activity's mAdView, which it sets before it loads an ad.
	private final ContentActivity activity;

	public ContentbannerAdListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		activity.mAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// GONE rather than INVISIBLE, so the layout gives the banner's space back to the other
		// views.
		activity.mAdView.setVisibility(View.GONE);
	}
}
