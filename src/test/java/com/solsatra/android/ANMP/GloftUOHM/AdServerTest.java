package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvabex.sdk.LoopbackAdServer;
import com.belvabex.sdk.adserver.EbzAdServerClient;
import com.belvabex.sdk.interfaces.EbzBanner;
import com.belvabex.sdk.interfaces.EbzInterstitial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ads the engine asks for through Game: the banner on the game's layout, and free cash that is
 * shown only once an offer is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class AdServerTest {

    @After
    public void leave() {
        GameLaunch.leaveProcess();
    }

    @Test
    public void bannerSitsOnTheGameLayoutUntilReleased() throws Exception {
        UNOFGame game = GameLaunch.quickStart().get();
        EbzAdServerClient.setBaseUrl("http://127.0.0.1:9");
        int views = Game.adLayout.getChildCount();
        // The engine calls from its own thread; the views are made on the UI thread.
        Thread engine = new Thread(() -> Game.showAds(2));
        engine.start();
        engine.join();
        assertEquals(views, Game.adLayout.getChildCount());
        GameLaunch.idle();
        assertEquals(views + 1, Game.adLayout.getChildCount());
        ViewGroup banner = (ViewGroup) Game.adLayout.getChildAt(views);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertEquals((int) (50 * game.getResources().getDisplayMetrics().density), banner.getLayoutParams().height);
        Game.adServer.pause();
        assertTrue(shadowOf((WebView) banner.getChildAt(0)).wasOnPauseCalled());
        Game.adServer.resume();
        assertTrue(shadowOf((WebView) banner.getChildAt(0)).wasOnResumeCalled());
        Game.hideAds();
        assertEquals(View.GONE, banner.getVisibility());
        EbzBanner ebz = ReflectionHelpers.getField(Game.adServer, "banner");
        Game.adServer.release();
        assertEquals(views, Game.adLayout.getChildCount());
        // The SDK's registry lets go of the banner, and with it the game's activity.
        assertNull(EbzBanner.getBannerAdView(ReflectionHelpers.getField(ebz, "mCurrentAdViewId")));
    }

    @Test
    public void freeCashIsShownOnlyWhenReady() {
        UNOFGame game = GameLaunch.quickStart().get();
        EbzAdServerClient.setBaseUrl("http://127.0.0.1:9");
        assertFalse(Game.checkFreeCashReady(1));
        Game.showFreeCash(1);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void freeCashPollsLoadOneAdAtATimeAndOnlyItsAnswersCount() throws Exception {
        GameLaunch.quickStart();
        LoopbackAdServer server = new LoopbackAdServer();
        try {
            server.status = 500;
            assertFalse(Game.checkFreeCashReady(1));
            EbzInterstitial first = ReflectionHelpers.getField(Game.adServer, "freeCash");
            assertFalse(Game.checkFreeCashReady(1));
            assertSame(first, ReflectionHelpers.getField(Game.adServer, "freeCash"));
            // Once the first has failed, a poll loads another; a late answer of the first is not its.
            LoopbackAdServer.await(() -> !Game.checkFreeCashReady(1) && ReflectionHelpers.getField(Game.adServer, "freeCash") != first);
            first.onReady();
            assertFalse(Game.checkFreeCashReady(1));
            // The dropped ad's view left the SDK's registry.
            assertNull(EbzInterstitial.getInterstitialAdView(ReflectionHelpers.getField(first, "mCurrentAdViewId")));
        } finally {
            server.stop();
        }
    }
}
