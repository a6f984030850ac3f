/*
 * Keeps the activity and parent view that Init hands over, and passes Vungle ad events to the
 * engine. Both NotifyEvent forms end in the one native VungleNotifyEvent call.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Host state and engine events of Vungle rewarded video.
 */
public class Vungle
{
	static public ViewGroup parentViewGroup;
	static public Activity mainActivity = null;

	static public void Init(Activity activity, ViewGroup parent) {
		JavaUtils.AdsManagerLog("Vungle.java ", " Init ", " Vungle");
		parentViewGroup = parent;
		mainActivity = activity;
	}

	/************ Call to native functions ************/
	public static void NotifyEvent(int adType, int adEvent) {
		// The short form fills the fields it lacks with zero codes and empty strings.
		VungleNotifyEvent(adType, adEvent, 0, 0, "", "");
	}

	public static void NotifyEvent(int adType, int adEvent, int errorCode, int extra, String description, String adsLocation) {
		VungleNotifyEvent(adType, adEvent, errorCode, extra, description, adsLocation);
	}

	public static native void VungleNotifyEvent(int adType, int adEvent, int errorCode, int extra, String description, String adsLocation);
}
