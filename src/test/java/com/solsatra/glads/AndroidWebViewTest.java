/*
 * Tests the calls the engine makes on AndroidWebView: loading, JavaScript, bounds and settings,
 * overlay buttons, full screen with orientation, and release. Most of these calls post their work
 * to the main looper, so each test calls idle before checking the WebView, the layout or the
 * activity. The tests read the view's own fields (buttons, solidBlackView, isPresentingFullScreen,
 * isReleased) next to what Robolectric's shadows record, such as the last loaded URL or whether
 * destroy was called.
 */
package com.solsatra.glads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class AndroidWebViewTest extends GLAdsTestBase
{
    /**
     * Uses id 1 and idles, so the returned view already has its WebView attached to parent.
     */
    AndroidWebView startView ()
    {
        AndroidWebView view = new AndroidWebView (1);
        idle ();
        return view;
    }

    @Test
    public void loadsUrlAndReportsLoadsToEngine ()
    {
        AndroidWebView view = startView ();
        WebView webView = view.GetWebView ();
        assertSame (parent, webView.getParent ());
        assertTrue (webView.getSettings ().getJavaScriptEnabled ());

        view.LoadURL ("http://127.0.0.1/ad.html");
        idle ();
        ShadowWebView shadow = shadowOf (webView);
        assertEquals ("http://127.0.0.1/ad.html", shadow.getLastLoadedUrl ());

        // The client asks the engine, which lets the page navigate, and reports the finished and
        // the failed load.
        shadow.performSuccessfulPageLoadClientCallbacks ();
        // False lets the WebView follow the navigation itself.
        assertFalse (webView.getWebViewClient ().shouldOverrideUrlLoading (webView, "http://127.0.0.1/next"));
        webView.getWebViewClient ().onReceivedError (webView, -2, "unreachable", "http://127.0.0.1/missing");
        // False leaves the touch event to the WebView.
        assertFalse (view.onTouch (webView, null));
    }

    @Test
    public void failedLoadIsReportedAsFailedOnly ()
    {
        final List<String> heard = new ArrayList<String> ();
        // Overrides the engine callbacks so the test can record which of them fire and in what
        // order.
        AndroidWebView view = new AndroidWebView (1)
        {
            @Override
            public void OnFinishLoad () { heard.add ("finished"); }

            @Override
            public void OnFailedLoad (String url) { heard.add ("failed " + url); }
        };
        idle ();
        WebView webView = view.GetWebView ();
        WebViewClient client = webView.getWebViewClient ();
        // The error may come before the page is started.
        client.onReceivedError (webView, -2, "unreachable", "http://127.0.0.1:9/");
        client.onPageStarted (webView, "http://127.0.0.1:9/", null);
        client.onPageFinished (webView, "http://127.0.0.1:9/");
        client.onPageStarted (webView, "http://127.0.0.1:9/", null);
        client.onPageFinished (webView, "http://127.0.0.1:9/");
        // Trace: the error gives "failed …". The first start and finish of that same page add
        // nothing, because a failed page is not also reported as finished. The second, clean start
        // and finish give "finished".
        assertEquals (List.of ("failed http://127.0.0.1:9/", "finished"), heard);
    }

    @Test
    public void loadsHtmlAndEvaluatesJavaScript ()
    {
        AndroidWebView view = startView ();
        ShadowWebView shadow = shadowOf (view.GetWebView ());

        view.LoadHTMLString ("<p>ad</p>", "http://127.0.0.1/");
        idle ();
        assertEquals ("http://127.0.0.1/", shadow.getLastLoadDataWithBaseURL ().baseUrl);
        assertEquals ("<p>ad</p>", shadow.getLastLoadDataWithBaseURL ().data);

        view.LoadHTMLFile ("/data/ad/index.html");
        idle ();
        assertEquals ("file:///data/ad/index.html", shadow.getLastLoadedUrl ());

        view.RunJavaScript ("start()");
        idle ();
        // The script is run by loading it as a javascript: URL.
        assertEquals ("javascript:start()", shadow.getLastLoadedUrl ());

        // The answer comes back through the interface the page sees.
        view.EvaluateJavaScript ("'50%' + 1", 7);
        idle ();
        // The page's GLAds object is the view itself, registered under
        // StartWebViewTask.JS_INTERFACE.
        assertSame (view, shadow.getJavascriptInterface (StartWebViewTask.JS_INTERFACE));
        assertEquals ("javascript:try{GLAds.OnJavaScriptEvaluated(String(eval(\"'50%25' + 1\")), 7);}catch(e){GLAds.OnJavaScriptEvaluated('', 7);}",
                shadow.getLastLoadedUrl ());
        ((AndroidWebView) shadow.getJavascriptInterface (StartWebViewTask.JS_INTERFACE)).OnJavaScriptEvaluated ("50%1", 7);
    }

    @Test
    public void setsBoundsSettingsAndClearsCache ()
    {
        AndroidWebView view = startView ();
        WebView webView = view.GetWebView ();

        // Arguments are x, y, width, height. They become leftMargin 10, topMargin 20, width 300
        // and height 200 on the RelativeLayout params.
        view.SetBounds (10, 20, 300, 200);
        view.SetVisible (false);
        view.SetInitialScale (150);
        view.SetUseWideViewPort (true);
        view.SetUserAgent ("agent/1");
        view.ClearCacheAndCookies ();
        idle ();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams ();
        assertEquals (300, params.width);
        assertEquals (200, params.height);
        assertEquals (10, params.leftMargin);
        assertEquals (20, params.topMargin);
        // Hidden means GONE, not INVISIBLE, so the view takes no space in the layout.
        assertEquals (View.GONE, webView.getVisibility ());
        assertTrue (webView.getSettings ().getUseWideViewPort ());
        assertEquals ("agent/1", webView.getSettings ().getUserAgentString ());
        assertTrue (shadowOf (webView).wasClearCacheCalled ());
    }

    /**
     * Makes a 4x4 PNG to use as button art; PNG ignores the quality argument 0.
     */
    static byte[] png ()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
        Bitmap.createBitmap (4, 4, Bitmap.Config.ARGB_8888).compress (Bitmap.CompressFormat.PNG, 0, bytes);
        return bytes.toByteArray ();
    }

    @Test
    public void overlayButtonsFollowFullScreen ()
    {
        AndroidWebView view = startView ();
        // Arguments are the image bytes, x, y, width, height and the button id. The button is
        // stored in buttons under id 3 and added to parent.
        view.AddButton (png (), 5, 6, 40, 30, 3);
        idle ();
        ImageView button = (ImageView) view.buttons.get (3);
        assertSame (parent, button.getParent ());
        assertTrue (button.performClick ());

        // New bounds apply while the button is hidden: leftMargin 7, topMargin 8, width 50, height
        // 60.
        view.SetButtonBounds (3, 7, 8, 50, 60);
        // With 0, the WebView fills the parent and the buttons stay GONE.
        view.PresentFullScreen (0);
        idle ();
        assertEquals (50, button.getLayoutParams ().width);
        assertEquals (7, ((RelativeLayout.LayoutParams) button.getLayoutParams ()).leftMargin);
        assertEquals (View.GONE, button.getVisibility ());
        assertEquals (RelativeLayout.LayoutParams.MATCH_PARENT, view.GetWebView ().getLayoutParams ().width);

        view.PresentFullScreen (1);
        idle ();
        assertEquals (View.VISIBLE, button.getVisibility ());
        // With 1, the button is shown and moved to the last child, so it is drawn above the
        // full-screen WebView.
        assertSame (button, parent.getChildAt (parent.getChildCount () - 1));

        view.RemoveButton (3);
        idle ();
        assertNull (button.getParent ());
    }

    @Test
    public void orientationChangeIsUndoneWhenFullScreenCloses ()
    {
        AndroidWebView view = startView ();
        activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Picks the orientation the game is not in, so the change can be seen. The check below
        // maps 1 to sensor portrait and 2 to sensor landscape.
        int other = AndroidDevice.GetOrientation () == 1 ? 2 : 1;

        view.SetOrientation (other);
        view.PresentFullScreen (1);
        idle ();
        assertEquals (other == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                activity.getRequestedOrientation ());
        assertSame (parent, view.solidBlackView.getParent ());

        view.DismissFullScreen ();
        idle ();
        assertFalse (view.isPresentingFullScreen);
        // Dismissing puts back the orientation that was requested before full screen.
        assertEquals (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation ());
        assertNull (view.solidBlackView.getParent ());
    }

    @Test
    public void fullScreenWithoutOrientationKeepsTheGamesOrientation ()
    {
        AndroidWebView view = startView ();
        activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // With no SetOrientation, full screen leaves the requested orientation alone, and
        // dismissing does not change it either.
        view.PresentFullScreen (0);
        view.DismissFullScreen ();
        idle ();
        assertEquals (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation ());
    }

    @Test
    public void releasedViewIgnoresLaterCalls ()
    {
        AndroidWebView view = startView ();
        WebView webView = view.GetWebView ();
        view.AddButton (png (), 0, 0, 10, 10, 1);
        view.PresentFullScreen (1);
        idle ();
        View button = (View) view.buttons.get (1);

        // The load is still queued when Release runs, so it never reaches the WebView (no last
        // loaded URL is recorded).
        view.LoadURL ("http://127.0.0.1/late");
        view.Release ();
        idle ();
        assertTrue (view.isReleased);
        assertFalse (GLAdsV2.isInFullScreenAd ());
        assertNull (view.GetWebView ());
        assertNull (webView.getParent ());
        assertNull (button.getParent ());
        assertTrue (shadowOf (webView).wasDestroyCalled ());
        assertNull (shadowOf (webView).getLastLoadedUrl ());
        // After release, every URL is allowed to open.
        assertTrue (view.ShouldOpenURL ("http://127.0.0.1/any"));

        // A view released before its web view was made never makes one.
        AndroidWebView early = new AndroidWebView (2);
        early.Release ();
        idle ();
        assertNull (early.GetWebView ());
        assertTrue (GLAdsV2.webViews.isEmpty ());
    }
}
