/*
 * Shows the presentation held in AdServer when the activity is created. Every offer outcome closes
 * the activity and re-initialises HyprMX with Game's credential. A completed offer also starts the
 * HyprMX reward task.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.os.Bundle;

import com.hyprmx.android.activities.HyprMXActivity;
import com.hyprmx.android.sdk.api.data.Offer;

public class HyprMXSplashscreenActivity extends HyprMXActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (AdServer.hyprmxPresentation != null) {
			AdServer.hyprmxPresentation.show(this);
		}
	}
	
	private void finishAndInit()
	{
		finish();
		AdServer.InitHyprmxWithCredential(Game.credentialId);
	}
	
	@Override
	public void onNoContentAvailable()
	{
		finishAndInit();
	}
	
	@Override
	public void onOfferCancelled(Offer offer)
	{
		finishAndInit();
	}
	
	@Override
	public void onOfferCompleted(Offer offer)
	{
		finishAndInit();
		UNOFGame.RunAndForgetRewardTask(UNOFGame.rewardTypeHyprmx);
	}
	
	@Override
	public void onUserOptedOut()
	{
		finishAndInit();
	}
}
