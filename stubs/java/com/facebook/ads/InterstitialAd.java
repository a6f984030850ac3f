// Stand-in for the Facebook Audience Network SDK's InterstitialAd (an outside ad service, not
// rebuilt). show() displays and at once dismisses the (empty) ad.
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.util.AdInternalSettings;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) { this.placementId = placementId; }

    public String getPlacementId() { return placementId; }
    public void setAdListener(InterstitialAdListener l) { listener = l; }
    public boolean isAdLoaded() { return loaded; }

    public void loadAd() {
        AdInternalSettings.post(new Runnable() {
            public void run() {
                loaded = listener != null && AdInternalSettings.fill;
                if (listener == null) return; // destroyed
                if (AdInternalSettings.fill) listener.onAdLoaded(InterstitialAd.this);
                else listener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        if (listener != null) { listener.onInterstitialDisplayed(this); listener.onInterstitialDismissed(this); }
        return true;
    }

    public void destroy() { loaded = false; listener = null; }
}
