package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdLoader;

final class LoadNativeTask implements Runnable
{
	final String adUnitID;

	LoadNativeTask(String id)
	{
		adUnitID = id;
	}

	@Override
	public void run()
	{
		// An earlier ad that was never shown must not be shown in place of the new one.
		if (NativeAdMob.nativeContentAd != null) {
			NativeAdMob.nativeContentAd.h();
			NativeAdMob.nativeContentAd = null;
		}
		AdLoader loader = new AdLoader.Builder(AdMob.mainActivity, adUnitID)
			.forContentAd(NativeAdMob.nativeAdMobListener)
			.withAdListener(NativeAdMob.nativeAdMobListener)
			.build();
		loader.loadAd(AdMob.BuildRequest());
	}
}
