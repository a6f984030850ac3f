/*
 * Drives InGameBrowser through its static entry points. Each call starts the activity by intent,
 * and started() takes that intent from the application, checks it names InGameBrowser and builds
 * the activity so its WebView can be inspected. The tests cover the plain and customer care pages,
 * the unread news counter fed by a local HTTP server, and modal mode, where the browser's WebView
 * is handed back through a WebViewTransport message and the last URL goes to a listener on back.
 */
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
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InGameBrowserTest {

    @BeforeClass
    public static void loadEngine() {
        // Loaded once for the class; an UnsatisfiedLinkError here fails every test in it.
        System.loadLibrary("UnoFriends");
    }

    @Before
    public void useThisApp() {
        // Each test runs with the Robolectric application as SUtils' context.
        SUtils.setContext(RuntimeEnvironment.getApplication());
    }

    private static InGameBrowser started() {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch
        // in order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InGameBrowser.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InGameBrowser.class, intent).setup().get();
    }

    private static WebView webView(InGameBrowser browser) {
        // The content view must be the WebView itself, or the cast fails.
        return (WebView) shadowOf(browser).getContentView();
    }

    @Test
    public void opensTheGivenUrlAndTheNews() {
        InGameBrowser.showInGameBrowserWithUrl("http://127.0.0.1/page");
        assertEquals("http://127.0.0.1/page", shadowOf(webView(started())).getLastLoadedUrl());

        // BAN type 3 must appear as the ban parameter next to the game code UOHM and the language
        // EN.
        InGameBrowser.showCustomerCareWithBANType(3);
        assertEquals("http://localhost:8080/customercare?game=UOHM&lg=EN&ban=3", shadowOf(webView(started())).getLastLoadedUrl());
    }

    @Test
    public void theNewsServiceCountsUnreadNewsAndABadAnswerKeepsTheCount() throws Exception {
        // A one-element array, so the handler lambda serves whatever answer the test sets later.
        final String[] answer = {"3"};
        final List<String> asked = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            synchronized (asked) {
                asked.add(exchange.getRequestURI().toString());
            }
        });
        server.start();
        try {
            InGameBrowser.newsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/news";
            Game.refreshUnreadNewsNumber();
            // Polls up to 250 times at 20 ms, about 5 s, because the refresh completes on another
            // thread.
            for (int i = 0; i < 250 && Game.getUnreadNewsNumber() != 3; i++) {
                Thread.sleep(20);
            }
            assertEquals(3, Game.getUnreadNewsNumber());
            assertEquals("/news/unread?game=UOHM&lg=EN", asked.get(0));

            // A non-numeric answer; once the second request has arrived and a further 200 ms have
            // passed, the count must still be 3.
            answer[0] = "none";
            Game.refreshUnreadNewsNumber();
            for (int i = 0; i < 250 && asked.size() < 2; i++) {
                Thread.sleep(20);
            }
            Thread.sleep(200);
            assertEquals(3, Game.getUnreadNewsNumber());
        } finally {
            server.stop(0);
            // newsUrl is static, so it is cleared for later tests.
            InGameBrowser.newsUrl = null;
        }
    }

    @Test
    public void modalPageTakesTheNewWindowAndAnswersOnClose() {
        WebView opener = new WebView(RuntimeEnvironment.getApplication());
        WebView.WebViewTransport transport = opener.new WebViewTransport();
        // The message targets the main looper and carries the transport that the browser fills
        // with its own WebView.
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
        // Back must report the last loaded URL to the listener and finish the browser.
        browser.onBackPressed();
        assertEquals("http://127.0.0.1/ad", answer[0]);
        assertTrue(browser.isFinishing());
    }
}
