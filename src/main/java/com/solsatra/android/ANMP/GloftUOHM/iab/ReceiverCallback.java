package com.solsatra.android.ANMP.GloftUOHM.iab;

/** Told when a billing broadcast arrives. */
public interface ReceiverCallback {
    void onBroadcastReceived();
}
