/*
 * Shared setup for the ads tests. Before each test it clears every stubbed SDK's fill flag and
 * builds a Robolectric activity whose content view is a RelativeLayout. It then starts the plugin
 * on that layout. idle() is the helper tests call to let work posted to the main looper run.
 */
package com.solsatra.adsmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Starts the ads manager the way the host does: the plugin's start with an attached parent. */
public abstract class AdsTestBase {
    Activity activity;
    RelativeLayout parent;

    @BeforeClass
    public static void loadEngine() {
        // Loads the native library once for each test class, before any test in it runs.
        System.loadLibrary("UnoFriends");
    }

    @Before
    public void startAds() {
        // Every network starts with no fill, so each test has to turn fill on for the network it
        // exercises.
        com.google.android.gms.ads.AdRequest.fill = false;
        com.facebook.ads.internal.util.AdInternalSettings.fill = false;
        com.adcolony.sdk.AdColony.fill = false;
        com.mopub.mobileads.MoPubRewardedVideoManager.fill = false;
        com.unity3d.ads.UnityAds.fill = false;
        com.vungle.publisher.VunglePub.fill = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RelativeLayout(activity);
        // The parent is attached as the content view before the plugin starts, so views the
        // wrappers add end up in a live window.
        activity.setContentView(parent);
        new AdsManagerPlugin().onPluginStart(activity, parent);
        // Runs whatever the plugin's start posted to the main thread, so the wrappers are ready
        // when the test begins.
        idle();
    }

    static void idle() {
        // Runs every task queued on Robolectric's main looper, which does not run them by itself.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
