package com.app.mahashanisangrah;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows ContentActivity's banner once an ad has loaded and hides it when loading fails.
 */
public class ContentbannerAdListener extends AdListener {

	// The banner is ContentActivity.mAdView, which the activity sets before it loads an ad.
	public ContentbannerAdListener(Activity activity) {
	}

	@Override
	public void onAdLoaded() {
		ContentActivity.mAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		ContentActivity.mAdView.setVisibility(View.GONE);
	}
}
