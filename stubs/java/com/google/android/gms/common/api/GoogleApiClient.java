/*
 * Stand-in for Google Play services' GoogleApiClient (an outside sign-in service, not rebuilt):
 * it never connects. connect() reports a failed connection to its listener on the main thread,
 * with no resolution to offer; calls that need a connection throw notConnected().
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class GoogleApiClient {
    /** The error of a connection that needs the player to sign in. */
    public static final int SIGN_IN_REQUIRED = 4;

    public interface OnConnectionFailedListener {
        void onConnectionFailed(int errorCode);
    }

    private final OnConnectionFailedListener listener;

    public GoogleApiClient(OnConnectionFailedListener listener) {
        this.listener = listener;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConnectionFailed(SIGN_IN_REQUIRED));
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public static IllegalStateException notConnected() {
        return new IllegalStateException("GoogleApiClient is not connected yet.");
    }
}
