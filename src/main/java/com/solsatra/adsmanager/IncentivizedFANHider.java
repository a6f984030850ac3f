package com.solsatra.adsmanager;

final class IncentivizedFANHider implements Runnable
{
	final IncentivizedFAN owner;

	IncentivizedFANHider(IncentivizedFAN o)
	{
		owner = o;
	}

	@Override
	public void run()
	{
		owner.m_incentivizedAvailableForShow = false;
		// ShowIncentivized reports an error for a null ad.
		if (owner.m_rewardedVideoAd != null) {
			owner.m_rewardedVideoAd.destroy();
			owner.m_rewardedVideoAd = null;
		}
	}
}
