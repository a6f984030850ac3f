/*
 * Initializes the MoPub rewarded video manager with the stored activity. The user id and test
 * device flag are only logged here.
 */
package com.solsatra.adsmanager;

import com.mopub.mobileads.MoPubRewardedVideoManager;

final class ConfigureMoPubTask implements Runnable
{
	@Override
	public void run()
	{
		MoPubRewardedVideoManager.init(MoPubAdaptor.mainActivity);
		JavaUtils.AdsManagerLog("ConfigureMoPubTask.java ", " run ", " userId: " + MoPubAdaptor.s_userId + ", testDevice: " + MoPubAdaptor.s_shouldSetTestDevice);
	}
}
