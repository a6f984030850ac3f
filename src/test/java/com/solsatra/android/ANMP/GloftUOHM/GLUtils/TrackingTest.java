/*
 * Tests the Tracking pings by sending them to a local HTTP server that records each request's raw
 * query in a queue. Before each test the server starts on a free port, the static
 * launchUrlTemplate has everything before "/redir" replaced by that server's address, a known
 * ANDROID_ID is set, and Tracking.init runs. Afterwards the template is restored and the server
 * stopped. Tests then poll the queue: a ping that should arrive is awaited for up to 5 seconds,
 * and a timed-out poll that returns null shows that no ping was sent.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.solsatra.android.ANMP.GloftUOHM.installer.IReferrerReceiver;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * Filled on the server's handler thread and read by the test thread; the blocking queue lets a
     * test wait for a ping with a timeout.
     */
    private final BlockingQueue<String> pings = new LinkedBlockingQueue<String>();
    private HttpServer server;
    private String template;

    @Before
    public void pointTrackingAtThisMachine() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // template is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            pings.add(exchange.getRequestURI().getRawQuery());
            // A length of -1 sends the 200 status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        template = Tracking.launchUrlTemplate;
        Tracking.launchUrlTemplate = "http://127.0.0.1:" + server.getAddress().getPort() + template.substring(template.indexOf("/redir"));
        SUtils.setContext(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        Tracking.init();
    }

    @After
    public void stop() {
        // launchUrlTemplate is static, so it is put back for the tests that follow.
        Tracking.launchUrlTemplate = template;
        server.stop(0);
    }

    @Test
    public void launchPingCarriesTheDeviceValues() throws Exception {
        TrackingPlugin plugin = new TrackingPlugin();
        plugin.onPluginStart(null, null);
        plugin.onPostNativeResume();
        // The first onPostNativeResume after start sends nothing within 300 ms; only the second
        // one does.
        assertNull(pings.poll(300, TimeUnit.MILLISECONDS));
        plugin.onPostNativeResume();
        String ping = pings.poll(5, TimeUnit.SECONDS);
        assertTrue(ping, ping.startsWith("game=UOHM&"));
        assertTrue(ping, ping.contains("&androidid=a1b2&"));
        // The udid is the device serial passed through Encrypter.crypt, and the androidid is the
        // "a1b2" set in setUp.
        assertTrue(ping, ping.contains("&udid=" + Encrypter.crypt(Device.getSerial()) + "&"));
        assertTrue(ping, ping.endsWith("&check=2&enc=1"));
        assertFalse(ping, ping.contains("#"));
        assertTrue(Tracking.testFlags(1) && Tracking.testFlags(16));
    }

    @Test
    public void installReferrerIsSentOnceAndOnlyWithAReferrer() throws Exception {
        // With no referrer received yet, nothing is sent.
        Tracking.SendInstallReferrer();
        assertNull(pings.poll(500, TimeUnit.MILLISECONDS));

        Intent install = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=shop");
        new IReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(), install);
        String ping = pings.poll(5, TimeUnit.SECONDS);
        // The referrer text is appended as it came, after action=InstallReferrer and before enc=1.
        assertTrue(ping, ping.endsWith("&check=1&action=InstallReferrer&utm_source=shop&enc=1"));

        // After the referrer ping, onLaunchGame(1) sends nothing, while onLaunchGame(2) sends a
        // ping ending in check=2.
        Tracking.onLaunchGame(1);
        assertNull(pings.poll(500, TimeUnit.MILLISECONDS));
        Tracking.onLaunchGame(2);
        assertTrue(pings.poll(5, TimeUnit.SECONDS).endsWith("&check=2&enc=1"));
    }

    @Test
    public void launchWithoutReferrerIsSentOncePerVersion() throws Exception {
        Tracking.onLaunchGame(1);
        assertTrue(pings.poll(5, TimeUnit.SECONDS).endsWith("&check=1&enc=1"));
        // A second call with the same value sends nothing, so each value is sent once.
        Tracking.onLaunchGame(1);
        assertNull(pings.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void hitUrlHidesItsQuery() {
        // Even with an empty argument, the query is carried in a data parameter, with enc=1 at the
        // end and no readable "androidid".
        String url = Tracking.buildHitUrl("", true);
        assertTrue(url, url.startsWith("https://ads.tracker.example/redir/?data="));
        assertTrue(url, url.endsWith("&enc=1"));
        assertFalse(url, url.contains("androidid"));
    }
}
