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
		AdLoader loader = new AdLoader.Builder(AdMob.mainActivity, adUnitID)
			.forContentAd(NativeAdMob.nativeAdMobListener)
			.withAdListener(NativeAdMob.nativeAdMobListener)
			.build();
		loader.loadAd(AdMob.BuildRequest());
	}
}
