package com.solsatra.adsmanager;

import com.google.android.gms.ads.InterstitialAd;

final class LoadInterstitialTask implements Runnable
{
	final String adUnitID;

	LoadInterstitialTask(String id)
	{
		adUnitID = id;
		// Set on the caller's thread, so a HideInterstitial that follows the load still counts.
		InterstitialAdMob.interstitialAvailableForShow = true;
	}

	@Override
	public void run()
	{
		InterstitialAd ad = new InterstitialAd(AdMob.mainActivity);
		ad.setAdUnitId(adUnitID);
		ad.setAdListener(new InterstitialAdMobListener());
		InterstitialAdMob.interstitialAd = ad;
		ad.loadAd(AdMob.BuildRequest());
	}
}
