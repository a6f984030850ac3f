package com.solsatra.android.ANMP.GloftUOHM;

import android.content.Context;

/**
 * Holds the context of the activity in front, for sending the game's info.
 */
public class SendInfo {
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}
}
