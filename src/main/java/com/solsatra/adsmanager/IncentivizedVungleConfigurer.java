/*
 * Sets up the Vungle publisher singleton for the app id. It also creates the IncentivizedVungle
 * that receives Vungle events and AdsManager's pause and resume.
 */
package com.solsatra.adsmanager;

import com.vungle.publisher.VunglePub;

final class IncentivizedVungleConfigurer implements Runnable
{
	final String appId;
	final String customId;

	IncentivizedVungleConfigurer(String id, String custom)
	{
		appId = id;
		customId = custom;
	}

	@Override
	public void run()
	{
		IncentivizedVungle.s_userId = customId;
		IncentivizedVungle.s_vunglePub = VunglePub.getInstance();
		IncentivizedVungle.s_vunglePub.init(Vungle.mainActivity, appId);
		// Once this is assigned, AdsManager.Pause and Resume start forwarding to it.
		IncentivizedVungle.s_incentivizedVungle = new IncentivizedVungle();
		IncentivizedVungle.s_vunglePub.setEventListeners(IncentivizedVungle.s_incentivizedVungle);
		JavaUtils.AdsManagerLog("IncentivizedVungleConfigurer.java ", " run ", " appId: " + appId + ", customId: " + customId);
	}
}
