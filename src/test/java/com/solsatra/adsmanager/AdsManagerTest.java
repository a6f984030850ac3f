/*
 * Checks that the plugin's start, as run by AdsTestBase, gives the activity or the parent view to
 * each network wrapper. It also checks the banner size and that the plugin's pause and resume
 * calls reach Vungle.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest extends AdsTestBase {

    @Test
    public void pluginStartInitsEveryNetworkAndPassesPauseResumeToVungle() {
        // The parent here is the RelativeLayout that AdsTestBase passed to onPluginStart.
        assertSame(parent, AdMob.parentViewGroup);
        assertSame(parent, FAN.parentViewGroup);
        assertNotNull(FAN.s_incentivizedMap);
        assertSame(activity, MoPubAdaptor.mainActivity);
        assertSame(parent, AdColony.parentViewGroup);
        assertSame(activity, UnityAds.mainActivity);
        assertSame(parent, Vungle.parentViewGroup);
        // Robolectric's display is mdpi (xdpi 160): density 1.
        assertEquals(320, JavaUtils.GetBannerWidth());
        assertEquals(50, JavaUtils.GetBannerHeight());

        // Configuring creates the static s_vunglePub that the pause and resume calls below act on.
        IncentivizedVungle.Configure("app", "loc", "u42", false, 0);
        idle();
        // A new plugin instance still reaches the same publisher, since that publisher is held in
        // a static field.
        AdsManagerPlugin plugin = new AdsManagerPlugin();
        plugin.onPostNativePause();
        assertTrue(IncentivizedVungle.s_vunglePub.paused);
        plugin.onPreNativeResume();
        assertFalse(IncentivizedVungle.s_vunglePub.paused);
    }
}
