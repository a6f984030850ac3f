/*
 * Runs a JDK HttpServer at a free port on the loopback address and points EbzAdServerClient's base
 * URL at it. Each request, on any path, is recorded: path, Authorization header, and body as a
 * form. Each is answered with the current status, body and extra headers, which a test may change
 * between requests. param reads the last recorded form, and await polls a condition while draining
 * Robolectric's main looper so callbacks posted there can run.
 */
package com.belvabex.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvabex.sdk.adserver.EbzAdServerClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helper: plays the ad server on 127.0.0.1 and points EbzAdServerClient at it. */
public class LoopbackAdServer {
    private final HttpServer server;
    /**
     * Status, body and headers are read on the server thread at answer time, so a change made
     * before the next request takes effect for it.
     */
    public volatile int status = 200;
    public volatile String body = "";
    public final Map<String, String> headers = new HashMap<>();
    public volatile String path;
    public volatile String authorization;
    private volatile String form;

    public LoopbackAdServer() throws IOException {
        // Port 0 lets the system pick a free port, so tests never clash over a fixed one; the real
        // port is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The "/" context matches every request path, so whatever path the client asks for ends up
        // in path.
        server.createContext("/", ex -> {
            path = ex.getRequestURI().getPath();
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            form = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            byte[] b = body.getBytes(UTF_8);
            // A length of -1 tells HttpExchange there is no body, so the default empty body yields
            // an answer with no content at all.
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // Set once the server is listening, so the client's next request comes here; stop does not
        // reset it.
        EbzAdServerClient.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** A field of the last form the server received, or null. */
    public String param(String name) {
        for (String pair : form.split("&")) {
            // A limit of 2 keeps any further '=' inside the value, and a pair with no '=' counts
            // as present with an empty value: for "a=1&b", param("b") gives "".
            String[] kv = pair.split("=", 2);
            // The first pair whose decoded name matches wins; later duplicates are ignored.
            if (URLDecoder.decode(kv[0], UTF_8).equals(name))
                return kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "";
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until done holds (loopj posts its answers there), for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep plus one looper idle, about 10 s in all; the sleep
        // gives the HTTP thread time, and the idle delivers what it posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that turned true in the last round is
        // not reported as a timeout.
        if (!done.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
