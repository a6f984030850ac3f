// Stand-in for the Facebook Audience Network SDK's banner AdView (an outside ad service, not
// rebuilt). It shows nothing; its load answers as AdInternalSettings.fill says.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.internal.util.AdInternalSettings;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public String getPlacementId() { return placementId; }
    public void setAdListener(AdListener l) { listener = l; }
    public void loadAd() {
        AdInternalSettings.post(new Runnable() {
            public void run() {
                if (listener == null) return; // destroyed
                if (AdInternalSettings.fill) listener.onAdLoaded(AdView.this);
                else listener.onError(AdView.this, AdError.NO_FILL);
            }
        });
    }
    public void destroy() { listener = null; }
}
