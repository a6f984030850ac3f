/*
 * Tests GLAdsV2's static host hooks: the back key closing a full-screen ad, pause and resume
 * reaching every live AndroidWebView, and onActivityResult leaving request codes it does not own
 * alone. As elsewhere, the ad calls are followed by idle so the posted work has run before the
 * state is checked.
 */
package com.solsatra.glads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class GLAdsV2Test extends GLAdsTestBase
{
    @Test
    public void backKeyDismissesFullScreenAd ()
    {
        AndroidWebView shown = new AndroidWebView (1);
        shown.AddButton (AndroidWebViewTest.png (), 0, 0, 10, 10, 4);
        idle ();
        // Adding a button does not count as a full-screen ad; only PresentFullScreen does.
        assertFalse (GLAdsV2.isInFullScreenAd ());

        shown.PresentFullScreen (1);
        idle ();
        assertTrue (GLAdsV2.isInFullScreenAd ());

        // Nothing of the ad stays over the game.
        GLAdsV2.handleBackKey ();
        idle ();
        assertFalse (GLAdsV2.isInFullScreenAd ());
        assertFalse (shown.isPresentingFullScreen);
        assertEquals (View.GONE, shown.GetWebView ().getVisibility ());
        // The back key hides the WebView and its overlay button as well as ending full screen.
        assertEquals (View.GONE, ((View) shown.buttons.get (4)).getVisibility ());
    }

    @Test
    public void backKeyClosesAnAdThatTheEngineReleasesOnTheClick ()
    {
        final AndroidWebView shown = new AndroidWebView (1);
        shown.AddButton (AndroidWebViewTest.png (), 0, 0, 10, 10, 4);
        shown.PresentFullScreen (1);
        idle ();
        // As an engine that releases the ad when it hears its close button.
        ((View) shown.buttons.get (4)).setOnClickListener (v -> shown.Release ());

        GLAdsV2.handleBackKey ();
        idle ();
        assertFalse (GLAdsV2.isInFullScreenAd ());
        assertTrue (shown.isReleased);
    }

    @Test
    public void pauseAndResumeReachEveryLiveWebView ()
    {
        AndroidWebView first = new AndroidWebView (1);
        AndroidWebView second = new AndroidWebView (2);
        idle ();

        GLAdsV2.pause ();
        idle ();
        // Both views are registered in GLAdsV2.webViews, so pause reaches each of them.
        assertTrue (shadowOf (first.GetWebView ()).wasOnPauseCalled ());
        assertTrue (shadowOf (second.GetWebView ()).wasOnPauseCalled ());

        GLAdsV2.resume ();
        idle ();
        assertTrue (shadowOf (first.GetWebView ()).wasOnResumeCalled ());
        assertTrue (shadowOf (second.GetWebView ()).wasOnResumeCalled ());
    }

    @Test
    public void otherActivityResultsAreNotTaken ()
    {
        // 1 is not a chooser request code, so the result is refused and left for the host to
        // handle.
        assertFalse (GLAdsV2.onActivityResult (1, Activity.RESULT_OK, new Intent ()));
    }
}
