/*
 * Shows the owner's FAN rewarded video if it has loaded. Otherwise it reports event 2 for type 3
 * with the owner's last error code, and marks the owner for deletion.
 */
package com.solsatra.adsmanager;

final class IncentivizedFANShower implements Runnable
{
	final IncentivizedFAN owner;

	IncentivizedFANShower(IncentivizedFAN o)
	{
		owner = o;
	}

	@Override
	public void run()
	{
		if (owner.m_rewardedVideoAd != null && owner.m_rewardedVideoAd.isAdLoaded()) {
			owner.m_rewardedVideoAd.show();
		} else {
			FAN.NotifyEvent(3, 2, owner.m_errorCode);
			JavaUtils.AdsManagerLog("IncentivizedFANShower.java ", " run ", "Event Incentivized FAN ERROR: " + owner.m_errorCode);
			owner.m_shouldBeDeleted = true;
		}
	}
}
