/*
 * Connects the plugin lifecycle to AdsManager. Start calls Init with the activity and layout,
 * pre-native resume calls Resume and post-native pause calls Pause. The other hooks do nothing,
 * and onActivityResult returns false for every result.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks.PluginCallback;

public class AdsManagerPlugin implements PluginCallback {

	public void onPluginStart(Activity mainActivity, ViewGroup parentLayout) {
		AdsManager.Init(mainActivity, parentLayout);
	}

	public void onPreNativePause() {
		
	}

	public void onPreNativeResume() {
		AdsManager.Resume();
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onPostNativeResume() {
	}

	public void onPostNativePause() {
		AdsManager.Pause();
	}
}
