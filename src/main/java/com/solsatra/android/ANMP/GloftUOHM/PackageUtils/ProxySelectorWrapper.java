/*
 * A ProxySelector that ignores the URI and always answers with Proxy.NO_PROXY, while connection
 * failures still reach the selector it wraps.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/** Sends every connection direct, past the proxy set in the system properties. */
class ProxySelectorWrapper extends ProxySelector {
    /**
     * Kept only to receive connectFailed reports; select never consults it.
     */
    private final ProxySelector defaultSelector;

    ProxySelectorWrapper(ProxySelector defaultSelector) {
        this.defaultSelector = defaultSelector;
    }

    @Override
    public List<Proxy> select(URI uri) {
        return Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
        // The wrapped selector may be null, in which case failures are dropped.
        if (defaultSelector != null) {
            defaultSelector.connectFailed(uri, address, e);
        }
    }
}
