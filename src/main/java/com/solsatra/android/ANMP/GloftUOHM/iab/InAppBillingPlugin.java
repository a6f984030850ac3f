/*
 * Plugin hooks that store the host activity for InAppBilling and pass host lifecycle and activity
 * results to the current PurchaseHandler. Calls are mapped as follows: post-pause to onResume,
 * post-resume to onStart, pre-pause to onDestroy, pre-resume to onPause. Each hook does nothing
 * when no handler exists yet.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks.PluginCallback;

public class InAppBillingPlugin implements PluginCallback {
	/**
	 * Set only in onPluginStart and null until then; InAppBilling reads it for UI-thread work and
	 * reflection.
	 */
	private static Activity activity = null;

	public static Activity getActivityContext(){
		return activity;
	}
	@Override
	public void onPluginStart(Activity hostActivity, ViewGroup group) {
		activity = hostActivity;
		InAppBilling.init(hostActivity);
	}
	@Override
	public void onPostNativePause() {
		PurchaseHandler handler = InAppBilling.getInstance().getHandler();
		if(handler != null) {
			handler.onResume();
		} 
	}
	@Override
	public void onPostNativeResume() {
		PurchaseHandler handler = InAppBilling.getInstance().getHandler();
		if(handler != null) {
			handler.onStart();
		} 
	}

	@Override
	public void onPreNativePause() {
		PurchaseHandler handler = InAppBilling.getInstance().getHandler();
		if(handler != null) {
			handler.onDestroy();
		} 
	}

	@Override
	public void onPreNativeResume() {
		PurchaseHandler handler = InAppBilling.getInstance().getHandler();
		if(handler != null) {
			handler.onPause();
		} 		
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		PurchaseHandler handler = InAppBilling.getInstance().getHandler();
		if(handler != null) {
			// Returns the handler's answer, or false when no handler has been created.
			return handler.handleActivityResult(requestCode, resultCode, data);
		} 
		return false;
	}

}
