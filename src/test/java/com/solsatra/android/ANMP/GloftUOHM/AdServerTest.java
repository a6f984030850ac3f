package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.belvabex.sdk.adserver.EbzAdServerClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void bannerSitsOnTheGameLayoutUntilReleased() {
        GameLaunch.quickStart();
        EbzAdServerClient.setBaseUrl("http://127.0.0.1:9");
        int views = Game.adLayout.getChildCount();
        Game.showAds(2);
        assertEquals(views + 1, Game.adLayout.getChildCount());
        ViewGroup banner = (ViewGroup) Game.adLayout.getChildAt(views);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        Game.hideAds();
        assertEquals(View.GONE, banner.getVisibility());
        Game.adServer.release();
        assertEquals(views, Game.adLayout.getChildCount());
    }

    @Test
    public void freeCashIsShownOnlyWhenReady() {
        UNOFGame game = GameLaunch.quickStart().get();
        EbzAdServerClient.setBaseUrl("http://127.0.0.1:9");
        assertFalse(Game.checkFreeCashReady(1));
        Game.showFreeCash(1);
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
