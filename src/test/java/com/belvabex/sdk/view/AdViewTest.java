package com.belvabex.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    final List<String> events = new ArrayList<>();

    /**
     * Each callback records its own name; handleRequest records the URL it was given.
     */
    AdView.AdViewListener recorder = new AdView.AdViewListener() {
        public boolean handleExpand() { return events.add("expand"); }
        public void handleRequest(String request) { events.add(request); }
        public boolean onCloseFullscreen() { return events.add("closeFullscreen"); }
        public boolean onDisplayFullscreen() { return events.add("display"); }
        public boolean onEventFired() { return events.add("event"); }
        public boolean onExpand() { return events.add("onExpand"); }
        public boolean onExpandClose() { return events.add("expandClose"); }
        public boolean onFail() { return events.add("fail"); }
        public boolean onReady() { return events.add("ready"); }
        public boolean onResize() { return events.add("resize"); }
        public boolean onResizeClose() { return events.add("resizeClose"); }
        public boolean onRewardUnlocked() { return events.add("reward"); }
    };

    @Test
    public void failedPageReportsFailNotReadyUntilALaterPageLoads() {
        BannerAdView view = new BannerAdView(Robolectric.buildActivity(Activity.class).get(), recorder);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, "http://127.0.0.1/a", null);
        // An error during page a marks it failed, so its finish below reports "fail" instead of
        // "ready".
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://127.0.0.1/a");
        client.onPageFinished(view, "http://127.0.0.1/a");
        // Starting a new page clears the failure, so page b's finish reports "ready".
        client.onPageStarted(view, "http://127.0.0.1/b", null);
        client.onPageFinished(view, "http://127.0.0.1/b");
        assertEquals(List.of("fail", "ready"), events);
    }

    @Test
    public void webLinksOpenOutsideEbzLinksAreCommandsAndUnknownOnesGoToHandleRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        BannerAdView view = new BannerAdView(activity, recorder);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // true means the view does not load the link itself: it goes out in an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://127.0.0.1/landing"));
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals("https://127.0.0.1/landing", landing.getDataString());
        // A link that is neither web nor ebz: returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "about:blank"));
        assertTrue(client.shouldOverrideUrlLoading(view, "ebz://open?x=1"));
        assertTrue(client.shouldOverrideUrlLoading(view, "ebz://close")); // nothing holds it: no-op
        // The value query parameter turns the custom-close flag on and off.
        assertTrue(client.shouldOverrideUrlLoading(view, "ebz://useCustomClose?value=true"));
        assertTrue(view.shouldUseCustomClose());
        client.shouldOverrideUrlLoading(view, "ebz://useCustomClose?value=false");
        assertFalse(view.shouldUseCustomClose());
        // Only the unhandled link reached the listener; close and useCustomClose raised no event.
        assertEquals(List.of("ebz://open?x=1"), events);
    }
}
