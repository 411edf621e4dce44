/*
 * Stand-in for the ad library's listener (the ad service is not rebuilt here): the callbacks the
 * activities override, each doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
