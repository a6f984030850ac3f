// Stand-in for the Google Cloud Messaging client library's GCMRegistrar (an outside push service,
// not rebuilt). No GCM server is reached from here, so no registration id comes back and no device
// is known to the server.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    /** Asks GCM for a registration id for these senders; there is no GCM server here. */
    public static void register(Context context, String... senderIds) {
    }

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }
}
