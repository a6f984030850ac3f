package com.solsatra.adsmanager;

final class HideFanInterstitialTask implements Runnable
{
	@Override
	public void run()
	{
		// A load that completes after this is reported as error 100 by InterstitialFANListener.
		InterstitialFAN.interstitialAvailableForShow = false;
	}
}
