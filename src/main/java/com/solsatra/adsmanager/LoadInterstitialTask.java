package com.solsatra.adsmanager;

import com.google.android.gms.ads.InterstitialAd;

final class LoadInterstitialTask implements Runnable
{
	final String adUnitID;

	LoadInterstitialTask(String id)
	{
		adUnitID = id;
	}

	@Override
	public void run()
	{
		InterstitialAdMob.interstitialAvailableForShow = true;

		InterstitialAd ad = new InterstitialAd(AdMob.mainActivity);
		ad.setAdUnitId(adUnitID);
		ad.setAdListener(new InterstitialAdMobListener());
		InterstitialAdMob.interstitialAd = ad;
		ad.loadAd(AdMob.BuildRequest());
	}
}
