package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InGameBrowserTest {

    @Before
    public void useThisApp() {
        SUtils.setContext(RuntimeEnvironment.getApplication());
    }

    private static InGameBrowser started() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InGameBrowser.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InGameBrowser.class, intent).setup().get();
    }

    private static WebView webView(InGameBrowser browser) {
        return (WebView) shadowOf(browser).getContentView();
    }

    @Test
    public void opensTheGivenUrlAndTheNews() {
        InGameBrowser.showInGameBrowserWithUrl("http://127.0.0.1/page");
        assertEquals("http://127.0.0.1/page", shadowOf(webView(started())).getLastLoadedUrl());

        InGameBrowser.showCustomerCareWithBANType(3);
        String url = shadowOf(webView(started())).getLastLoadedUrl();
        assertTrue(url, url.endsWith("lg=" + InGameBrowser.getGameLangString() + "&ban=3"));
    }

    @Test
    public void modalPageTakesTheNewWindowAndAnswersOnClose() {
        WebView opener = new WebView(RuntimeEnvironment.getApplication());
        WebView.WebViewTransport transport = opener.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        final String[] answer = new String[1];
        InGameBrowser.ShowInModalMode("{}", new ModalWebViewListener() {
            public void onResponse(String url, String body) {
                answer[0] = url;
            }
        }, msg);
        InGameBrowser browser = started();
        assertSame(webView(browser), transport.getWebView());
        webView(browser).loadUrl("http://127.0.0.1/ad");
        browser.onBackPressed();
        assertEquals("http://127.0.0.1/ad", answer[0]);
        assertTrue(browser.isFinishing());
    }
}
