package com.solsatra.android.ANMP.GloftUOHM.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Analytics of the game's screens. The analytics service is not part of this build: the calls are
 * logged only.
 */
public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";

	public static void Init(Context context) {
		Log.i(TAG, "init");
	}

	public static void activityStart(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getSimpleName());
	}

	public static void activityStop(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}
}
