package com.solsatra.adsmanager;

final class IncentivizedVungleHider implements Runnable
{
	@Override
	public void run()
	{
		// A Vungle ad closes itself; there is nothing to take down.
		JavaUtils.AdsManagerLog("IncentivizedVungleHider.java ", " run ", "HideIncentivized");
	}
}
