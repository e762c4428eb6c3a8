package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's InterstitialAd (the ad service is not rebuilt here): its blank ad is
 * ready as soon as it is requested, and showing it dismisses it at once, which tells the listener.
 */
public final class InterstitialAd {
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	/**
	 * The ad is ready at once here, and show closes it at once; the SDK loads asynchronously and
	 * calls onAdClosed when the user dismisses the ad.
	 */
	public void loadAd(AdRequest adRequest) {
		mLoaded = true;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		mLoaded = false;
		if (mAdListener != null) {
			mAdListener.onAdClosed();
		}
	}
}
