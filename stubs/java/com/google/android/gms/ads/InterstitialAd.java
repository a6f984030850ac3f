// Stand-in for the Google Mobile Ads SDK's InterstitialAd (an outside ad service, not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;
    String adUnitId;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String id) { adUnitId = id; }
    public void setAdListener(AdListener l) { listener = l; }
    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request) {
        AdRequest.post(new Runnable() {
            public void run() {
                loaded = AdRequest.fill;
                if (listener == null) return;
                if (loaded) listener.onAdLoaded();
                else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Opens and at once closes the (empty) ad. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) { listener.onAdOpened(); listener.onAdClosed(); }
    }
}
