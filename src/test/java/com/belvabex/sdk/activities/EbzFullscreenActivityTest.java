package com.belvabex.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvabex.sdk.controller.util.EbzClassicPlayer;
import com.belvabex.sdk.controller.util.EbzYoutubePlayer;
import com.belvabex.sdk.interfaces.EbzError;
import com.belvabex.sdk.interfaces.EbzInterstitial;
import com.belvabex.sdk.view.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EbzFullscreenActivityTest {
    private Activity host;
    private EbzInterstitial ad;
    private AdView view;
    /**
     * Listener calls in arrival order, by name or by error name; each callback returns the result
     * of add, which is true.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new EbzInterstitial(host, "t", true);
        ad.setListener(new EbzInterstitial.EbzInterstitialListener() {
            public boolean onCloseFullscreen() { return events.add("close"); }
            public boolean onDisplayFullscreen() { return events.add("display"); }
            public boolean onLoadFail(EbzError reason) { return events.add(reason.getName()); }
            public boolean onLoadSuccess() { return events.add("ready"); }
            public boolean onRewardUnlocked() { return events.add("reward"); }
        });
        // The forced URL serves this one load and is cleared at once, so later loads and tests are
        // unaffected.
        EbzInterstitial.forceCreativeUrl("http://127.0.0.1/creative.html");
        ad.load();
        EbzInterstitial.forceCreativeUrl(null);
        // The ad keeps only an id for its view, held in a private field; the static registry maps
        // that id back to the AdView the screen will show.
        view = EbzInterstitial.getInterstitialAdView(ReflectionHelpers.getField(ad, "mCurrentAdViewId"));
        // Finishing the page is what marks the ad loaded and fires "ready"; without it, show would
        // start nothing.
        shadowOf(view).getWebViewClient().onPageFinished(view, null);
    }

    /**
     * show does not open the screen itself: it starts an intent on host, which is read back and
     * used to build and set up the activity.
     */
    private ActivityController<EbzFullscreenActivity> show() {
        ad.show();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(EbzFullscreenActivity.class, intent).setup();
    }

    private FrameLayout content(Activity a) {
        // The screen's root layout is child 0 of android.R.id.content; the tests find the ad view,
        // the close button or the player inside it.
        return (FrameLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void interstitialShowsWithCloseButtonAndRewardAndClosesOnTheButton() {
        ActivityController<EbzFullscreenActivity> screen = show();
        FrameLayout content = content(screen.get());
        // The screen shows the ad's own view, checked by identity, with a close button above it at
        // index 1.
        assertTrue(content.getChildAt(0) == view);
        assertTrue(content.getChildAt(1) instanceof ImageView);
        // With no orientation lock extra in the intent, the screen follows the sensor freely.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.get().getRequestedOrientation());
        assertTrue(ad.isVisible());

        // The creative unlocks the reward before the close; the event list at the end checks this
        // order.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ebz://reward");
        content.getChildAt(1).performClick();
        assertTrue(screen.get().isFinishing());
        // Closing detaches the ad view from the screen. After destroy the ad is neither visible
        // nor loaded, so it must be loaded again before another show.
        assertTrue(view.getParent() == null);
        screen.pause().stop().destroy();
        assertFalse(ad.isVisible());
        assertFalse(ad.isLoaded());
        assertEquals(List.of("ready", "display", "reward", "close"), events);
    }

    @Test
    public void customCloseCreativeGetsNoButtonTheServersLockAndBackClosesIt() {
        // Sent before show, so the screen opens without a close button.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ebz://useCustomClose");
        ad.show();
        // Lock value 2, added to the replayed intent, becomes sensor landscape; the interstitial
        // test sees the same 2 for a "landscape" header.
        Intent intent = shadowOf(host).getNextStartedActivity().putExtra(EbzFullscreenActivity.EBZ_ORIENTATION_LOCK, 2);
        ActivityController<EbzFullscreenActivity> screen = Robolectric.buildActivity(EbzFullscreenActivity.class, intent).setup();
        assertEquals(1, content(screen.get()).getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.get().getRequestedOrientation());
        // With no button, back is the way out.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void creativeVideoPlaysInTheClassicPlayerUntilItCompletes() {
        // The url parameter is URL-encoded; the player below gets it decoded.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "ebz://playVideo?url=http%3A%2F%2F127.0.0.1%2Fv.mp4");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The creative starts the video screen itself, and a plain video address gets the classic
        // full-screen type.
        assertEquals(EbzFullscreenActivity.VIDEO_CLASSIC_FULLSCREEN_TYPE,
                intent.getIntExtra(EbzFullscreenActivity.EBZ_FULLSCREEN_TYPE, -1));
        ActivityController<EbzFullscreenActivity> screen = Robolectric.buildActivity(EbzFullscreenActivity.class, intent).setup();
        EbzClassicPlayer player = (EbzClassicPlayer) content(screen.get()).getChildAt(0);
        assertEquals("http://127.0.0.1/v.mp4", shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
        // Completion alone finishes the screen, with no back press.
        shadowOf(player).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(screen.get().isFinishing());
        // The end of the video, not back, finished it: the player is released all the same.
        screen.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void youtubeVideoOpensInTheWebPlayerAndBackLeaves() {
        // A youtube.com embed address goes to the web player instead of the classic one, and that
        // player loads the decoded URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "ebz://playVideo?url=https%3A%2F%2Fwww.youtube.com%2Fembed%2Fx");
        Intent intent = shadowOf(host).getNextStartedActivity();
        EbzFullscreenActivity screen = Robolectric.buildActivity(EbzFullscreenActivity.class, intent).setup().get();
        EbzYoutubePlayer player = (EbzYoutubePlayer) content(screen).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/x", shadowOf(player).getLastLoadedUrl());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test(expected = ExceptionInInitializerError.class)
    public void unknownTypeIsRefused() {
        // 9 is not a screen type the activity knows, so creating it throws
        // ExceptionInInitializerError.
        Intent intent = new Intent(host, EbzFullscreenActivity.class).putExtra(EbzFullscreenActivity.EBZ_FULLSCREEN_TYPE, 9);
        Robolectric.buildActivity(EbzFullscreenActivity.class, intent).create();
    }
}
