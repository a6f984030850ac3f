/*
 * A plugin hook that sets up the pop-up bridge when the plugin starts and leaves every other
 * lifecycle callback empty.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks;

public class PopupslibPlugin implements PluginHooks.PluginCallback {
    @Override
    public void onPreNativeResume() {
    }

    @Override
    public void onPostNativeResume() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles no activity results and returns false for every request.
        return false;
    }

    @Override
    public void onPreNativePause() {
    }

    @Override
    public void onPostNativePause() {
    }

    @Override
    public void onPluginStart(Activity activity, ViewGroup customizableLayout) {
        // The layout must be a RelativeLayout, or the cast throws ClassCastException, and this
        // setup must happen before ShowPopUpsView can reach the activity.
        PopUpsBridgeClass.InitBridgeLibrary(activity, (RelativeLayout) customizableLayout);
    }
}
