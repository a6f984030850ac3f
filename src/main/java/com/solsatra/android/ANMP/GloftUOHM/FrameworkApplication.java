/*
 * Stores the application context once in onCreate and serves it statically, logging whether it is
 * set yet; getContext returns null before onCreate runs.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class FrameworkApplication extends Application{
	private static Context appContext;

	public static Context getContext() {
	    Log.i("context", "getting context = " + (appContext != null));
		return appContext;
	}

	@Override
	public void onCreate()
	{
	    super.onCreate();
	    appContext = getApplicationContext();
	    Log.i("context", "init context");
	}
}
