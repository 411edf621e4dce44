/*
 * Stand-in for the ad library's banner view (the ad service is not rebuilt here): a plain, empty
 * view that layouts can hold as banner_ad. No ad is ever served, so it never shows anything.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad is served: the request is dropped. */
	public void loadAd(AdRequest request) {
	}
}
