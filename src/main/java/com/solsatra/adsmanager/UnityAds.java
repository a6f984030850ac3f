package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Host state and engine events of Unity Ads rewarded video. The SDK class is always written with
 * its full name, com.unity3d.ads.UnityAds.
 */
public class UnityAds
{
	/** Error code of a rewarded view that finished in the ERROR state. */
	public static final int ADS_UNITYADS_REWARD_FAIL = 1;

	static public Activity mainActivity = null;

	static public void Init(Activity activity, ViewGroup parent) {
		JavaUtils.AdsManagerLog("UnityAds.java ", " Init ", " UnityAds");
		mainActivity = activity;
	}

	/************ Call to native functions ************/
	public static void NotifyEvent(int adType, int adEvent) {
		UnityAdsNotifyEvent(adType, adEvent, 0, 0, "", "");
	}

	public static void NotifyEvent(int adType, int adEvent, int errorCode) {
		UnityAdsNotifyEvent(adType, adEvent, errorCode, 0, "", "");
	}

	public static void NotifyEvent(int adType, int adEvent, int errorCode, int extra, String description, String adsLocation) {
		UnityAdsNotifyEvent(adType, adEvent, errorCode, extra, description, adsLocation);
	}

	public static native void UnityAdsNotifyEvent(int adType, int adEvent, int errorCode, int extra, String description, String adsLocation);
}
