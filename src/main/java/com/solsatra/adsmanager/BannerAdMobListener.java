package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdListener;

/**
 * Receives AdMob banner callbacks and forwards each one to native code through AdMob.NotifyEvent,
 * as BannerFANListener does for FAN.
 */
public class BannerAdMobListener extends AdListener {

	@Override
	public void onAdLoaded() {
		// The first load after a new banner is sent as event 0. Every later load is sent as event
		// 1, which the logs call a view.
		if (!BannerAdMob.bannerFirstLoad) {
			BannerAdMob.bannerFirstLoad = true;
			AdMob.NotifyEvent(0, 0);
			JavaUtils.AdsManagerLog("BannerAdMobListener.java ", " onAdLoaded ", "Event Banner AdMob Loaded");
		} else {
			AdMob.NotifyEvent(0, 1);
			JavaUtils.AdsManagerLog("BannerAdMobListener.java ", " onAdLoaded ", "Event Banner AdMob VIEW");
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		JavaUtils.AdsManagerLog("BannerAdMobListener.java ", " onAdFailedToLoad ", "Event BANNER AdMob ERROR " + errorCode);
		// The failed banner is taken down before the engine hears of the error.
		if (BannerAdMob.bannerView != null)
			BannerAdMob.DestroyBanner();
		AdMob.NotifyEvent(0, 2, errorCode);
	}

	@Override
	public void onAdOpened() {
		AdMob.NotifyEvent(0, 3);
		JavaUtils.AdsManagerLog("BannerAdMobListener.java ", " onAdOpened ", "Event BANNER AdMob CLICKED");
	}
}
