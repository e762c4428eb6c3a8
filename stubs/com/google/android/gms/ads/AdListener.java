/*
 * Only onAdClosed is offered here, unlike the SDK's AdListener, which also has load, open and
 * failure callbacks.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdListener (the ad service is not rebuilt here): the callback that the
 * app overrides to act when an ad is dismissed.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
