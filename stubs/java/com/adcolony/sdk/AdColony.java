// Stand-in for the AdColony SDK's AdColony class (an outside ad service, not rebuilt).
// `fill` is the stand-in's switch: false (the default) answers every request "not filled", true
// "filled". configure() makes its zones known to getZone().
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AdColony {
    public static boolean fill = false;

    static final Map<String, AdColonyZone> zones = new HashMap<String, AdColonyZone>();
    static AdColonyRewardListener rewardListener;
    static AdColonyAppOptions appOptions;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        appOptions = options;
        for (String id : zoneIds) zones.put(id, new AdColonyZone(id));
        return true;
    }

    public static AdColonyZone getZone(String zoneId) { return zones.get(zoneId); }
    public static void setRewardListener(AdColonyRewardListener l) { rewardListener = l; }
    public static void setAppOptions(AdColonyAppOptions options) { appOptions = options; }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (filled) listener.onRequestFilled(new AdColonyInterstitial(listener));
                else listener.onRequestNotFilled(getZone(zoneId));
            }
        });
        return true;
    }
}
