/*
 * Shows the AdMob interstitial only when it exists, is loaded and is marked available; otherwise
 * reports event (1, 2) through AdMob and logs the failure.
 */
package com.solsatra.adsmanager;

final class ShowInterstitialTask implements Runnable
{
	@Override
	public void run()
	{
		if (InterstitialAdMob.interstitialAd != null && InterstitialAdMob.interstitialAd.isLoaded() && InterstitialAdMob.interstitialAvailableForShow) {
			InterstitialAdMob.interstitialAd.show();
		} else {
			AdMob.NotifyEvent(1, 2);
			JavaUtils.AdsManagerLog("ShowInterstitialTask.java ", " run ", "Event Interstitial AdMob ERROR: not loaded");
		}
	}
}
