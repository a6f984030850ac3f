/*
 * Hooks into the PluginHooks lifecycle. Each native resume except the first one after
 * onPluginStart sets tracking flag 17 and starts a type-2 launch hit.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks;

public class TrackingPlugin implements PluginHooks.PluginCallback
{
	public boolean started = false;
	
	@Override
	public void onPluginStart( Activity activity, ViewGroup viewGroup ) 
	{
		started = true;
	}
	
	@Override
	public void onPreNativeResume()
	{
		
	}
	
	@Override
	public void onPostNativePause()
	{
		
	}
	
	@Override
	public boolean onActivityResult( int requestCode, int resultCode,	Intent data )
	{
		return false;
	}
	
	@Override
	public void onPostNativeResume()
	{
		// started absorbs exactly one resume: the first resume after onPluginStart only resets it,
		// and later resumes send the tracking hit.
		if(!started)
		{
			Tracking.setFlag(17);
			Tracking.onLaunchGame(2);
		}
		else started = false;
	}
	
	@Override
	public void onPreNativePause()
	{
	}
}
