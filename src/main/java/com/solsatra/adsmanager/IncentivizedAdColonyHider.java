/*
 * Drops the owner's reference to its AdColony rewarded ad. Nothing is shown or closed.
 */
package com.solsatra.adsmanager;

final class IncentivizedAdColonyHider implements Runnable
{
	final IncentivizedAdColony owner;

	IncentivizedAdColonyHider(IncentivizedAdColony o)
	{
		owner = o;
	}

	@Override
	public void run()
	{
		owner.m_incentivizedAd = null;
	}
}
