/*
 * Creates and loads a FAN rewarded video for one IncentivizedFAN, which also receives the ad's
 * callbacks as its listener.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;

final class IncentivizedFANLoader implements Runnable
{
	final IncentivizedFAN owner;
	final String placement;
	final String adsLocation;
	final String userId;
	final IncentivizedFAN listener;

	IncentivizedFANLoader(IncentivizedFAN o, String placementName, String adsLoc, String user, IncentivizedFAN l)
	{
		owner = o;
		placement = placementName;
		adsLocation = adsLoc;
		userId = user;
		listener = l;
	}

	@Override
	public void run()
	{
		// Set before the load starts, and cleared again by IncentivizedFANHider.
		owner.m_incentivizedAvailableForShow = true;
		owner.m_rewardedVideoAd = new RewardedVideoAd(FAN.mainActivity, placement);
		owner.m_rewardedVideoAd.setAdListener(listener);
		// The server-side reward carries the user and the placement shown.
		if (userId != null && userId.length() > 0)
			owner.m_rewardedVideoAd.setRewardData(new RewardData(userId, adsLocation));
		// loadAd only starts the request. The outcome arrives through the listener's callbacks.
		owner.m_rewardedVideoAd.loadAd();
	}
}
