/*
 * Configures the AdColony SDK for the app id and a list of zones. It stores fresh app options and
 * the configure result on IncentivizedAdColony.
 */
package com.solsatra.adsmanager;

import com.adcolony.sdk.AdColonyAppOptions;

final class IncentivizedAdColonyConfigurer implements Runnable
{
	final String zones;
	final String appID;

	IncentivizedAdColonyConfigurer(String sdkLocations, String id)
	{
		zones = sdkLocations;
		appID = id;
	}

	@Override
	public void run()
	{
		// Each run replaces any earlier options object.
		IncentivizedAdColony.s_appOption = new AdColonyAppOptions();
		// The zones come space-separated, e.g. "vz1 vz2".
		IncentivizedAdColony.resultConfigure = com.adcolony.sdk.AdColony.configure(AdColony.mainActivity, IncentivizedAdColony.s_appOption, appID, zones.split(" "));
		// The user age is only logged here.
		JavaUtils.AdsManagerLog("IncentivizedAdColonyConfigurer.java ", " run ", " configure: " + IncentivizedAdColony.resultConfigure + ", userAge: " + IncentivizedAdColony.s_userAge);
	}
}
