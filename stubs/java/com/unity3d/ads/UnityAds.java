// Stand-in for the Unity Ads SDK's UnityAds class (an outside ad service, not rebuilt).
// `fill` is the stand-in's switch: false (the default) leaves every placement not ready, true makes
// every placement ready once initialized. A shown ad plays to its end at once.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public static boolean fill = false;

    static boolean debugMode;
    static boolean testMode;
    static String gameId;
    static IUnityAdsListener listener;

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public static void setDebugMode(boolean b) { debugMode = b; }

    public static void initialize(Activity activity, String id, IUnityAdsListener l, boolean test) {
        gameId = id;
        listener = l;
        testMode = test;
    }

    public static boolean isReady(String placementId) { return listener != null && fill; }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!isReady(placementId)) { l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "not ready"); return; }
                l.onUnityAdsStart(placementId);
                l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
