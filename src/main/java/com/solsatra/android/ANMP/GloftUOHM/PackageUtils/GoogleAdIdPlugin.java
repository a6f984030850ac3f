/*
 * Refreshes the Google advertising ID each time the native side is about to resume, by clearing
 * its status in Device and starting its initialization again; the other hooks do nothing and no
 * activity result is claimed.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.Device;

public class GoogleAdIdPlugin implements PluginHooks.PluginCallback {

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onPluginStart(Activity activity, ViewGroup viewGroup) {
    }

    @Override
    public void onPostNativePause() {
    }

    @Override
    public void onPostNativeResume() {
    }

    @Override
    public void onPreNativePause() {
    }

    @Override
    public void onPreNativeResume() {
        Device.resetGoogleAdIdStatus();
        Device.initGoogleAdId();
    }
}
