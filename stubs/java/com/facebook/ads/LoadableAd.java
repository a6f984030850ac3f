// Part of the stand-in for the Facebook Audience Network SDK (an outside ad service, not rebuilt):
// what its interstitial, rewarded and native ads share. A load answers through the listener as
// AdInternalSettings.fill says; a destroyed ad answers nothing.
package com.facebook.ads;

import com.facebook.ads.internal.util.AdInternalSettings;

abstract class LoadableAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener;
    boolean loaded;

    LoadableAd(String placementId) { this.placementId = placementId; }

    public String getPlacementId() { return placementId; }
    public void setAdListener(L l) { listener = l; }
    public boolean isAdLoaded() { return loaded; }

    public void loadAd() {
        AdInternalSettings.post(new Runnable() {
            public void run() {
                loaded = listener != null && AdInternalSettings.fill;
                if (listener == null) return; // destroyed
                if (AdInternalSettings.fill) listener.onAdLoaded(LoadableAd.this);
                else listener.onError(LoadableAd.this, AdError.NO_FILL);
            }
        });
    }

    public void destroy() { loaded = false; listener = null; }
}
