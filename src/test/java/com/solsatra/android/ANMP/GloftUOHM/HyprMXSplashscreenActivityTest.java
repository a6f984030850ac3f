/*
 * Checks that HyprMXSplashscreenActivity finishes both when an offer completes and when
 * AdServer.hyprmxPresentation is set but has no offer to show.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertTrue;

import com.hyprmx.android.sdk.HyprMXPresentation;
import com.hyprmx.android.sdk.api.data.Offer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HyprMXSplashscreenActivityTest {

    @After
    public void leave() {
        GameLaunch.leaveProcess();
    }

    @Test
    public void everyOutcomeClosesTheOfferScreen() {
        GameLaunch.freshProcess();
        // AdServer.hyprmxPresentation is static, so each build sees the value set just before it,
        // and the test puts null back at the end.
        AdServer.hyprmxPresentation = null;
        HyprMXSplashscreenActivity screen = Robolectric.buildActivity(HyprMXSplashscreenActivity.class).create().get();
        screen.onOfferCompleted(new Offer());
        assertTrue(screen.isFinishing());

        AdServer.hyprmxPresentation = new HyprMXPresentation("d", "p", "c");
        screen = Robolectric.buildActivity(HyprMXSplashscreenActivity.class).create().get();
        assertTrue("no offer to show", screen.isFinishing());
        AdServer.hyprmxPresentation = null;
    }
}
