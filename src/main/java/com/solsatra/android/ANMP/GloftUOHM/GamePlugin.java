package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.PackageUtils.PluginHooks;
import com.solsatra.glads.GLAdsV2;

public class GamePlugin implements PluginHooks.PluginCallback {

    /**
     * Handle onActivityResult event for the activity.
     *
     * @param requestCode
     *            The integer request code originally supplied to
     *            startActivityForResult(), allowing you to identify who this result came
     *            from.
     * @param resultCode
     *            The integer result code returned by the child activity through its
     *            setResult().
     * @param data
     *            An Intent, which can return result data to the caller (various data
     *            can be attached to Intent "extras").
     * @return Whether the event was handled.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return GLAdsV2.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPluginStart(Activity activity, ViewGroup glView)
    {
        GLAdsV2.SetActivity(activity);
        GLAdsV2.SetParentView(glView);
    }
    @Override
    public void onPostNativePause() {}
    @Override
    public void onPostNativeResume() {}
    @Override
    public void onPreNativePause() {}
    @Override
    public void onPreNativeResume() {}
}
