/*
 * Stand-in for the AppLovin ad SDK (an outside ad service, not rebuilt): starting it does nothing.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
    }
}
