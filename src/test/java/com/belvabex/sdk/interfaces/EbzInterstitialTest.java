/*
 * Robolectric tests of EbzInterstitial against the loopback ad server, which a fresh setUp starts
 * and tearDown stops for every test. They check the form the load sends (tag, type, reward,
 * keywords, app id) and how the answer's headers and body reach the view and the full-screen
 * intent. They also check that show waits for the page to finish, and which error each failed load
 * reports. Listener calls are recorded by name in order.
 */
package com.belvabex.sdk.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvabex.sdk.LoopbackAdServer;
import com.belvabex.sdk.activities.EbzFullscreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EbzInterstitialTest {
    private LoopbackAdServer server;
    private Activity activity;
    final List<String> events = new ArrayList<>();

    EbzInterstitial.EbzInterstitialListener recorder = new EbzInterstitial.EbzInterstitialListener() {
        public boolean onCloseFullscreen() { return events.add("close"); }
        public boolean onDisplayFullscreen() { return events.add("display"); }
        public boolean onLoadFail(EbzError reason) { return events.add(reason.getName()); }
        public boolean onLoadSuccess() { return events.add("ready"); }
        public boolean onRewardUnlocked() { return events.add("reward"); }
    };

    @Before
    public void setUp() throws Exception {
        server = new LoopbackAdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rewardedLoadSendsTheRequestLoadsTheCreativeAndShowStartsTheFullscreenScreen() throws Exception {
        // A header on the answer, not the body, sets the screen's orientation: "landscape" becomes
        // lock value 2 in the intent below.
        server.headers.put("orientation", "landscape");
        server.body = "<html>ad</html>";
        // true makes the ad rewarded; the keywords are sent joined with commas, as "cards,uno".
        EbzInterstitial ad = new EbzInterstitial(activity, "t", true, new String[]{"cards", "uno"});
        ad.setListener(recorder);
        // Accepted because the ad is rewarded; it is sent as JSON with uid and debug fields.
        ad.setRewardInfo("c", true);
        ad.load();
        LoopbackAdServer.await(() -> shadowOf(ad.mCurrentInterstitialAdView).getLastLoadDataWithBaseURL() != null);

        assertEquals("/mobile/api/getAd.htm", server.path);
        assertEquals("t", server.param("tag"));
        assertEquals("PlacementAdTypeInterstitial", server.param("tagType"));
        assertEquals("true", server.param("incentivized"));
        assertEquals("{\"uid\":\"c\",\"debug\":true}", server.param("rewardInfo"));
        assertEquals("cards,uno", server.param("keywords"));
        assertEquals(activity.getPackageName(), server.param("appId"));
        assertEquals("<html>ad</html>", shadowOf(ad.mCurrentInterstitialAdView).getLastLoadDataWithBaseURL().data);

        // Not loaded until the page has finished: show does nothing yet.
        ad.show();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(ad.mCurrentInterstitialAdView).getWebViewClient().onPageFinished(ad.mCurrentInterstitialAdView, null);
        assertTrue(ad.isLoaded());
        assertEquals(List.of("ready"), events);

        ad.show();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(EbzFullscreenActivity.class.getName(), shown.getComponent().getClassName());
        // Type 1 is the interstitial screen.
        assertEquals(1, shown.getIntExtra(EbzFullscreenActivity.EBZ_FULLSCREEN_TYPE, -1));
        assertEquals(2, shown.getIntExtra(EbzFullscreenActivity.EBZ_ORIENTATION_LOCK, -1));
        int id = shown.getIntExtra(EbzFullscreenActivity.EBZ_AD_VIEW_ID, -1);
        // The intent carries only the view's id; the static registry maps it back to the very same
        // view.
        assertTrue(EbzInterstitial.getInterstitialAdView(id) == ad.mCurrentInterstitialAdView);
    }

    @Test
    public void unrewardedRequestSendsNoRewardInfo() throws Exception {
        server.body = "<html>ad</html>";
        EbzInterstitial ad = new EbzInterstitial(activity, "t");
        ad.setRewardInfo("c", true); // refused: reward not enabled
        // The refused call leaves no reward info behind.
        assertNull(ad.getRewardInfo());
        ad.load();
        LoopbackAdServer.await(() -> shadowOf(ad.mCurrentInterstitialAdView).getLastLoadDataWithBaseURL() != null);
        assertEquals("false", server.param("incentivized"));
        // The field is left out of the form entirely, rather than sent empty.
        assertNull(server.param("rewardInfo"));
        // keywords is still sent, empty, when none were given.
        assertEquals("", server.param("keywords"));
    }

    @Test
    public void emptyAnswerServerErrorAndNoNetworkEachReportTheirError() throws Exception {
        EbzInterstitial ad = new EbzInterstitial(activity, "t");
        ad.setListener(recorder);

        // The server's default empty body counts as no ad available.
        ad.load();
        LoopbackAdServer.await(() -> !events.isEmpty());
        assertEquals(List.of("EbzNoAdsAvailable"), events);

        events.clear();
        server.status = 500;
        server.body = "<html>ad</html>";
        ad.load();
        LoopbackAdServer.await(() -> !events.isEmpty());
        assertEquals(List.of("EbzAdServerError"), events);
        // A 500 answer loads nothing into the view, even though a body came with it.
        assertNull(shadowOf(ad.mCurrentInterstitialAdView).getLastLoadDataWithBaseURL());

        events.clear();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the error is reported synchronously, so no await is needed.
        ad.load();
        assertEquals(List.of("EbzNetworkError"), events);
        assertFalse(ad.isLoaded());
    }
}
