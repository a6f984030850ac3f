// Stand-in for the Facebook Audience Network SDK's NativeAd (an outside ad service, not rebuilt).
// On fill its texts name the placement.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.util.AdInternalSettings;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    View registeredView;

    public NativeAd(Context context, String placementId) { this.placementId = placementId; }

    public String getPlacementId() { return placementId; }
    public void setAdListener(AdListener l) { listener = l; }
    public boolean isAdLoaded() { return loaded; }

    public void loadAd() {
        AdInternalSettings.post(new Runnable() {
            public void run() {
                loaded = listener != null && AdInternalSettings.fill;
                if (listener == null) return; // destroyed
                if (AdInternalSettings.fill) listener.onAdLoaded(NativeAd.this);
                else listener.onError(NativeAd.this, AdError.NO_FILL);
            }
        });
    }

    public String getAdTitle() { return loaded ? "Ad " + placementId : null; }
    public String getAdBody() { return loaded ? "Ad body" : null; }
    public String getAdSocialContext() { return loaded ? "Advertiser" : null; }
    public String getAdCallToAction() { return loaded ? "Open" : null; }

    /** A click on the registered view is the ad's click. */
    public void registerViewForInteraction(View view) {
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { if (listener != null) listener.onAdClicked(NativeAd.this); }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
        if (registeredView != null) registeredView.setOnClickListener(null);
        registeredView = null;
    }
}
