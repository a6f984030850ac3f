/*
 * Checks the widget broadcast receiver's two paths: a broadcast with no link opens the game
 * activity, and a broadcast whose extra holds a link opens a view intent for where that link
 * leads. A local HTTP server on a free port provides one path that redirects with a 302 and one
 * plain path that answers 200. The started activity is polled for rather than read once, because
 * the redirect lookup and the start may finish after onReceive returns.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class WidgetBroadcastReceiverTest {
    /**
     * Extra key under which the receiver finds the link to open.
     */
    private static final String DATA = "com.amazon.device.home.extra.HERO_WIDGET_DATA";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls the application's shadow up to 300 times, 10 ms apart, about three seconds in all;
     * returns null if nothing started, so the caller's getComponent or getDataString throws and
     * the test fails instead of hanging.
     */
    private Intent nextStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void withoutDataStartsTheGame() throws Exception {
        new WidgetBroadcastReceiver().onReceive(app, new Intent());
        assertEquals(UNOFGame.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void dataOpensWhereItsLinkRedirects() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/go", exchange -> {
            exchange.getResponseHeaders().add("Location", base + "/offer");
            // A length of -1 sends the headers with no body, so only the Location header matters.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/plain", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            new WidgetBroadcastReceiver().onReceive(app, new Intent().putExtra(DATA, base + "/go"));
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(base + "/offer", view.getDataString());

            // The plain path answers 200 with no Location header, so the link opens exactly as
            // given.
            new WidgetBroadcastReceiver().onReceive(app, new Intent().putExtra(DATA, base + "/plain"));
            assertEquals(base + "/plain", nextStarted().getDataString());
        } finally {
            server.stop(0);
        }
    }
}
