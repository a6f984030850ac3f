/*
 * Plugin whose only work is to call AppDetection.init with the starting activity when the plugin
 * starts; every other hook is empty, and activity results are left unhandled by returning false.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.AppDetection;

public class AppDetectionPlugin implements PluginHooks.PluginCallback {

	private static Activity activity = null;

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onPluginStart(Activity inst, ViewGroup mainHolder) {
		AppDetection.init(inst);
	}
	@Override
	public void onPreNativeResume() {

	}
	@Override
	public void onPostNativeResume() {
		
	}
	@Override
	public void onPreNativePause() {
		
	}
	@Override
	public void onPostNativePause() {
		
	}

	
}
