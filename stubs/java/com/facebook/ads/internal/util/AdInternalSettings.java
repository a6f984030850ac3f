// Stand-in for the Facebook Audience Network SDK's AdInternalSettings (an outside ad service, not
// rebuilt). `fill` is the stand-in's switch: false (the default) answers every load "no fill"
// (AdError 1001), true "loaded".
package com.facebook.ads.internal.util;

import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class AdInternalSettings {
    public static boolean fill = false;
    static boolean testMode = false;

    public static void setTestMode(boolean b) { testMode = b; }

    /** Posts a load's answer to the main looper: onLoaded then onAdLoaded on fill, else onError. */
    public static void answer(final Ad ad, final AdListener listener, final Runnable onLoaded) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (filled && onLoaded != null) onLoaded.run();
                if (listener == null) return;
                if (filled) listener.onAdLoaded(ad);
                else listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
