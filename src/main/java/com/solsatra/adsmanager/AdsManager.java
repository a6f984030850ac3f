/*
 * Stores the host activity and parent view and starts the shared utilities, then starts every
 * network wrapper with the same pair. Pause and resume are forwarded only to the Vungle object.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Starts every ad network wrapper of the package and passes the host's pause and resume on.
 */
public class AdsManager
{
	static public Activity parentActivity = null;
	static public ViewGroup parentView = null;

	static public void Init(Activity activity, ViewGroup parent) {
		parentActivity = activity;
		parentView = parent;

		JavaUtils.Init();
		AdMob.Init(activity, parent);
		FAN.Init(activity, parent);
		MoPubAdaptor.Init(activity, parent);
		AdColony.Init(activity, parent);
		UnityAds.Init(activity, parent);
		Vungle.Init(activity, parent);
	}

	static public void Resume() {
		JavaUtils.AdsManagerLog("AdsManager.java ", " Resume ", "");
		// This object exists only after IncentivizedVungleConfigurer has run, so a pause or resume
		// before then does nothing.
		if (IncentivizedVungle.s_incentivizedVungle != null)
			IncentivizedVungle.s_incentivizedVungle.onResume();
	}

	static public void Pause() {
		JavaUtils.AdsManagerLog("AdsManager.java ", " Pause ", "");
		if (IncentivizedVungle.s_incentivizedVungle != null)
			IncentivizedVungle.s_incentivizedVungle.onPause();
	}
}
