/*
 * Reports whether this app's own process is in the foreground by scanning ActivityManager's
 * running processes. isAppInForeground runs the scan synchronously on the caller's thread.
 * doInBackground runs the same scan off the main thread as an AsyncTask, so the caller gets the
 * Boolean through the task's result. Neither path keeps any state between calls.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * All three methods apply the same test: true only if a running process named after this package
 * has the foreground importance.
 */
public final class ForegroundCheck extends AsyncTask<Context, Void, Boolean>
{
	private Boolean checkForeground(Context... params)
	{
		final Context context = params[0].getApplicationContext();
		ActivityManager am = (ActivityManager)context.getSystemService("activity");
		List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null; that case is reported as not in the foreground.
		if (tasks != null)
		{
			final String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo task : tasks)
			{
				// The name must equal the package exactly, so a process named "a.b:remote" never
				// counts for package "a.b".
				if ((task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (task.processName.equals(packageName))) {
					return Boolean.valueOf(true);
				}
			}
		}
		return Boolean.valueOf(false);
	}
	
	public static boolean isAppInForeground(Context context)
	{
		ActivityManager am = (ActivityManager)context.getSystemService("activity");
		List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		if (tasks != null)
		{
			String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo task : tasks)
			{
				if ((task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (task.processName.equals(packageName))) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	protected final Boolean doInBackground(Context... params)
	{
		// Only the first context is read, so execute needs at least one argument or params[0]
		// throws.
		final Context context = params[0].getApplicationContext();
		ActivityManager am = (ActivityManager)context.getSystemService("activity");
		List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		if (tasks != null)
		{
			final String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo task : tasks)
			{
				if ((task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (task.processName.equals(packageName))) {
					return Boolean.valueOf(true);
				}
			}
		}
		return Boolean.valueOf(false);
	}
}
