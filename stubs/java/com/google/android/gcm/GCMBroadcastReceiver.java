// Stand-in for the Google Cloud Messaging client library's GCMBroadcastReceiver (an outside push
// service, not rebuilt): hands the GCM broadcasts it receives to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService"));
    }
}
