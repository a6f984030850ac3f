/*
 * Robolectric tests of EbzBanner inside a container layout. They cover a load through the loopback
 * ad server, a creative-driven expand into EbzFullscreenActivity and back into the container, and
 * a construction refused for a null container. The container holds a placeholder child first, so
 * the banner's position in it can be checked. Listener callbacks are recorded in order and
 * compared at the end of each test.
 */
package com.belvabex.sdk.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.belvabex.sdk.LoopbackAdServer;
import com.belvabex.sdk.activities.EbzFullscreenActivity;
import com.belvabex.sdk.view.BannerAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EbzBannerTest {
    private Activity activity;
    private FrameLayout container;
    final List<String> events = new ArrayList<>();

    EbzBanner.EbzBannerListener recorder = new EbzBanner.EbzBannerListener() {
        public boolean onClose() { return events.add("close"); }
        public boolean onExpand() { return events.add("expand"); }
        public boolean onLoadFail(EbzError reason) { return events.add(reason.getName()); }
        public boolean onLoadSuccess() { return events.add("ready"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // A placeholder at index 0 shows that the banner is appended after existing children, at
        // index 1.
        container.addView(new View(activity));
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // The forced creative URL is static, so it is cleared after every test to keep later loads
        // on the normal path.
        EbzBanner.forceCreativeUrl(null);
    }

    @Test
    public void bannerLoadsFromTheAdServerIntoItsContainer() throws Exception {
        // try/finally stops the server even when an assertion fails, so its port and thread do not
        // outlive the test.
        LoopbackAdServer server = new LoopbackAdServer();
        try {
            server.body = "<html>banner</html>";
            EbzBanner banner = new EbzBanner(activity, container, "b");
            banner.setListener(recorder);
            // Construction alone adds the banner view to the container, before any load.
            assertEquals(2, container.getChildCount());
            assertTrue(container.getChildAt(1) == banner.mCurrentBannerAdView);
            banner.load();
            // The answer arrives on another thread and reaches the view through the main looper,
            // so the test waits until the HTML has been loaded.
            LoopbackAdServer.await(() -> shadowOf(banner.mCurrentBannerAdView).getLastLoadDataWithBaseURL() != null);
            // The request is sent as a form, and param reads its decoded fields.
            assertEquals("PlacementAdTypeBanner", server.param("tagType"));
            assertEquals("b", server.param("tag"));
            assertEquals("<html>banner</html>", shadowOf(banner.mCurrentBannerAdView).getLastLoadDataWithBaseURL().data);
            // The banner is not loaded until its page finishes; this call is what fires "ready".
            shadowOf(banner.mCurrentBannerAdView).getWebViewClient().onPageFinished(banner.mCurrentBannerAdView, null);
            assertTrue(banner.isLoaded());
            assertEquals(List.of("ready"), events);
        } finally {
            server.stop();
        }
    }

    @Test
    public void creativeExpandsTheBannerFullScreenAndBackIntoItsContainer() {
        EbzBanner banner = new EbzBanner(activity, container, "b");
        banner.setListener(recorder);
        BannerAdView view = banner.mCurrentBannerAdView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // With a forced creative URL the view loads that URL directly, and no server is involved.
        EbzBanner.forceCreativeUrl("http://127.0.0.1/creative.html");
        banner.load();
        assertEquals("http://127.0.0.1/creative.html", shadowOf(view).getLastLoadedUrl());

        // Not loaded yet: the creative's expand starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(view, "ebz://expand"));
        // getNextStartedActivity gives null because nothing was started, though the link was still
        // consumed above.
        assertNull(shadowOf(activity).getNextStartedActivity());

        client.onPageFinished(view, "http://127.0.0.1/creative.html");
        client.shouldOverrideUrlLoading(view, "ebz://expand");
        Intent expand = shadowOf(activity).getNextStartedActivity();
        // Type 0 is the expand screen, where the interstitial test sees 1 for its own screen.
        assertEquals(0, expand.getIntExtra(EbzFullscreenActivity.EBZ_FULLSCREEN_TYPE, -1));

        ActivityController<EbzFullscreenActivity> screen =
                Robolectric.buildActivity(EbzFullscreenActivity.class, expand).setup();
        // Setting up the screen moves the banner view out of the container, leaving only the
        // placeholder.
        assertEquals(1, container.getChildCount());
        assertTrue(view.getParent() != container);
        assertTrue(banner.isExpanded());

        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        // The expanded banner is viewable only while the full-screen activity shows it.
        assertFalse(shadowOf(view).wasOnPauseCalled());
        // The pause comes only when the screen is destroyed, not when it finishes.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(view).wasOnPauseCalled());
        // After destroy the same view is back at index 1 of its container.
        assertTrue(container.getChildAt(1) == view);
        assertFalse(banner.isExpanded());
        assertEquals(List.of("ready", "expand", "close"), events);
    }

    @Test
    public void nullContainerIsRefusedAndLeavesTheRegistryAlone() {
        // The id of the first banner's view is read from its full-screen intent extra, with -1 if
        // it is absent.
        int id = new EbzBanner(activity, container, "b").mFullscreenIntent.getIntExtra(EbzFullscreenActivity.EBZ_AD_VIEW_ID, -1);
        BannerAdView first = EbzBanner.getBannerAdView(id);
        try {
            // A null container makes the constructor throw ExceptionInInitializerError; fail()
            // catches the case where it does not.
            new EbzBanner(activity, null, "b");
            fail();
        } catch (ExceptionInInitializerError refused) {
        }
        // The refused banner is finalized; the registered banner keeps its entry.
        for (int i = 0; i < 3; i++) {
            // Several rounds, since one gc does not ensure that finalizers have run.
            System.gc();
            System.runFinalization();
        }
        assertNotNull(first);
        // The same instance, not merely an equal one, is still registered under the id.
        assertSame(first, EbzBanner.getBannerAdView(id));
    }
}
