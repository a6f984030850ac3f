/*
 * Starts loading a FAN interstitial for the placement and keeps it in
 * InterstitialFAN.interstitialAd.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.InterstitialAd;

final class LoadFanInterstitialTask implements Runnable
{
	final String placementId;

	LoadFanInterstitialTask(String id)
	{
		placementId = id;
	}

	@Override
	public void run()
	{
		// Set before loading, so a HideFanInterstitialTask that runs later clears it and the
		// listener reports error 100.
		InterstitialFAN.interstitialAvailableForShow = true;

		InterstitialAd ad = new InterstitialAd(FAN.mainActivity, placementId);
		ad.setAdListener(new InterstitialFANListener());
		InterstitialFAN.interstitialAd = ad;
		ad.loadAd();
	}
}
