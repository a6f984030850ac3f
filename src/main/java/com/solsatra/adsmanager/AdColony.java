/*
 * Keeps one IncentivizedAdColony per adsLocation and sends ad events back to native code. Init
 * must run first, because it stores the activity and parent view. LoadIncentivized creates or
 * reuses the entry for a location. ShowIncentivized and HideIncentivized act only on stored
 * entries, and a show for an unknown location is answered with an error event instead.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine entry points for AdColony rewarded ads. Keeps one IncentivizedAdColony per adsLocation,
 * as FAN keeps its incentivized map.
 */
public class AdColony
{
	/**
	 * Entries are never removed here. A load for the same adsLocation with a different sdkLocation
	 * replaces the entry.
	 */
	static public Map<String, IncentivizedAdColony> s_incentivizedMap = new HashMap<String, IncentivizedAdColony>();
	static public ViewGroup parentViewGroup;
	static public Activity mainActivity = null;

	static public void Init(Activity activity, ViewGroup parent) {
		JavaUtils.AdsManagerLog("AdColony.java ", " Init ", " AdColony");
		parentViewGroup = parent;
		mainActivity = activity;
	}

	static public void LoadIncentivized(String sdkLocation, String adsLocation) {
		IncentivizedAdColony l_incentivized = s_incentivizedMap.get(adsLocation);
		// For example, loading ("z1", "shop") and then ("z2", "shop") replaces the first object,
		// so later shows for "shop" use z2.
		if (l_incentivized == null || !sdkLocation.equals(l_incentivized.m_sdkLocation)) {
			l_incentivized = new IncentivizedAdColony(sdkLocation, adsLocation);
			s_incentivizedMap.put(adsLocation, l_incentivized);
		}
		l_incentivized.LoadIncentivized();
	}

	static public void ShowIncentivized(String adsLocation) {
		IncentivizedAdColony l_incentivized = s_incentivizedMap.get(adsLocation);
		if (l_incentivized != null) {
			l_incentivized.ShowIncentivized();
		} else {
			JavaUtils.AdsManagerLog("AdColony.java ", " ShowIncentivized ", "ERROR: s_incentivizedMap do not contain " + adsLocation);
			// Type 3 with event 2 is the pair that IncentivizedFANShower also sends when nothing
			// can be shown. The sdkLocation is empty because no entry exists.
			NotifyEvent(3, "", adsLocation, 2);
		}
	}

	static public void HideIncentivized() {
		for (IncentivizedAdColony l_incentivized : s_incentivizedMap.values()) {
			l_incentivized.HideAd();
		}
	}

	/************ Call to native functions ************/
	public static void NotifyEvent(int adType, String sdkLocation, String adsLocation, int adEvent) {
		// The short form sets errorCode and extra to 0 and description to an empty string.
		NotifyEvent(adType, sdkLocation, adEvent, 0, 0, "", adsLocation);
	}

	public static void NotifyEvent(int adType, String sdkLocation, int adEvent, int errorCode, int extra, String description, String adsLocation) {
		AdColonyNotifyEvent(adType, sdkLocation, adEvent, errorCode, extra, description, adsLocation);
	}

	public static native void AdColonyNotifyEvent(int adType, String sdkLocation, int adEvent, int errorCode, int extra, String description, String adsLocation);
}
