package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdListener;

/**
 * Receives AdMob interstitial callbacks and forwards each one to native code through
 * AdMob.NotifyEvent, as InterstitialFANListener does for FAN.
 */
public class InterstitialAdMobListener extends AdListener {

	@Override
	public void onAdLoaded() {
		// A hide that arrived before loading finished turns the load into error 100 and drops the ad.
		if (InterstitialAdMob.interstitialAvailableForShow) {
			AdMob.NotifyEvent(1, 0);
			JavaUtils.AdsManagerLog("InterstitialAdMobListener.java ", " onAdLoaded ", "Event Interstitial AdMob Loaded");
		} else {
			AdMob.NotifyEvent(1, 2, 100);
			JavaUtils.AdsManagerLog("InterstitialAdMobListener.java ", " onAdLoaded ", "Event Interstitial AdMob Error Hide before Loaded");
			InterstitialAdMob.interstitialAd = null;
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		JavaUtils.AdsManagerLog("InterstitialAdMobListener.java ", " onAdFailedToLoad ", "Event Interstitial AdMob ERROR " + errorCode);
		AdMob.NotifyEvent(1, 2, errorCode);
	}

	@Override
	public void onAdOpened() {
		AdMob.NotifyEvent(1, 1);
		JavaUtils.AdsManagerLog("InterstitialAdMobListener.java ", " onAdOpened ", "Event Interstitial AdMob View");
	}

	@Override
	public void onAdClosed() {
		AdMob.NotifyEvent(1, 4);
		JavaUtils.AdsManagerLog("InterstitialAdMobListener.java ", " onAdClosed ", "Event Interstitial AdMob Finished");
	}

	@Override
	public void onAdLeftApplication() {
		AdMob.NotifyEvent(1, 3);
		JavaUtils.AdsManagerLog("InterstitialAdMobListener.java ", " onAdLeftApplication ", "Event Interstitial AdMob Clicked");
	}
}
