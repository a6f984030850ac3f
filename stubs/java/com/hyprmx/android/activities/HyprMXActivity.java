/*
 * Stand-in for the HyprMX offer SDK's screen (an outside ad service, not rebuilt): an Activity whose
 * outcome hooks the presentation calls and the game overrides.
 */
package com.hyprmx.android.activities;

import android.app.Activity;

import com.hyprmx.android.sdk.api.data.Offer;

public class HyprMXActivity extends Activity {
    public void onNoContentAvailable() {
    }

    public void onOfferCancelled(Offer offer) {
    }

    public void onOfferCompleted(Offer offer) {
    }

    public void onUserOptedOut() {
    }
}
