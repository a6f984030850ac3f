/*
 * Shows the FAN interstitial only when it exists, is loaded and is marked available; otherwise
 * reports event (1, 2) through FAN and logs the failure.
 */
package com.solsatra.adsmanager;

final class ShowFanInterstitialTask implements Runnable
{
	@Override
	public void run()
	{
		if (InterstitialFAN.interstitialAd != null && InterstitialFAN.interstitialAd.isAdLoaded() && InterstitialFAN.interstitialAvailableForShow) {
			InterstitialFAN.interstitialAd.show();
		} else {
			FAN.NotifyEvent(1, 2);
			JavaUtils.AdsManagerLog("ShowFanInterstitialTask.java ", " run ", "Event Interstitial FAN ERROR: not loaded");
		}
	}
}
