package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Receives the AdMob native content ad and its events. A show that was asked for before the ad
 * arrived, and not hidden since, runs as soon as it loads.
 */
public class NativeAdMobListener extends AdListener implements NativeContentAd.OnContentAdLoadedListener {

	@Override
	public void onContentAdLoaded(NativeContentAd ad) {
		NativeAdMob.nativeContentAd = ad;
		AdMob.NotifyEvent(2, 0);
		JavaUtils.AdsManagerLog("NativeAdMobListener.java ", " onContentAdLoaded ", "Event NATIVE AdMob Loaded");

		if (NativeAdMob.m_showWasCalled && !NativeAdMob.m_hideWasCalled)
			NativeAdMob.ShowContentAdView();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		AdMob.NotifyEvent(2, 2, errorCode);
		JavaUtils.AdsManagerLog("NativeAdMobListener.java ", " onAdFailedToLoad ", "Event NATIVE AdMob ERROR " + errorCode);
	}

	@Override
	public void onAdOpened() {
		AdMob.NotifyEvent(2, 3);
		JavaUtils.AdsManagerLog("NativeAdMobListener.java ", " onAdOpened ", "Event NATIVE AdMob CLICKED");
	}
}
