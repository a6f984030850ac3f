/*
 * Forwards every broadcast it receives, with context and intent unchanged, to
 * SimplifiedAndroidUtils.LaunchAppFromPN.
 */
package com.solsatra.android.ANMP.GloftUOHM.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushIntentReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        SimplifiedAndroidUtils.LaunchAppFromPN(context, intent);
    }
}
