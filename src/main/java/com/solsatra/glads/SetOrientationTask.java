/*
 * Asks the activity behind AndroidWebView.container for a sensor-driven portrait orientation when
 * mode is 1, and for sensor landscape for any other value, 0 included. The container's context
 * must be an Activity, or the cast throws. The owner's released flag is not checked.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.content.pm.ActivityInfo;

final class SetOrientationTask implements Runnable
{
    final AndroidWebView owner;
    final int mode;

    SetOrientationTask (AndroidWebView owner, int mode)
    {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run ()
    {
        // mode is 1 for portrait, 2 for landscape, as in AndroidDevice.GetOrientation.
        ((Activity) AndroidWebView.container.getContext ()).setRequestedOrientation (mode == 1
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
