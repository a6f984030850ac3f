// Stand-in for the Facebook Audience Network SDK's AdInternalSettings (an outside ad service, not
// rebuilt). `fill` is the stand-in's switch: false (the default) answers every load "no fill"
// (AdError 1001), true "loaded".
package com.facebook.ads.internal.util;

import android.os.Handler;
import android.os.Looper;

public class AdInternalSettings {
    public static boolean fill = false;
    static boolean testMode = false;

    public static void setTestMode(boolean b) { testMode = b; }

    /** Runs a load's answer later on the main looper, as the SDK answers. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
