package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for observing IAB broadcasts.
 * Forwards every received broadcast to the given callback.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    private final ReceiverCallback listener;

    /**
     * Constructor.
     *
     * @param callback The callback notified when a broadcast is received; may be null.
     */
    public IabBroadcastReceiver(ReceiverCallback callback) {
        listener = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null callback, broadcasts are received and silently ignored.
        if (listener != null) {
            // Intent contents are dropped; the callback only learns that some broadcast arrived.
            listener.onBroadcastReceived();
        }
    }
}
