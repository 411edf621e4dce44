/*
 * Stand-in for the ad library's full-screen ad (the ad service is not rebuilt here). No ad is ever
 * served, so it never counts as loaded and show() has nothing to show: callers leave at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/** No ad is served: the request is dropped. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
