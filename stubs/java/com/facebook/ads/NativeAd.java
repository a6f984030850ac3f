// Stand-in for the Facebook Audience Network SDK's NativeAd (an outside ad service, not rebuilt).
// On fill its texts name the placement.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd extends LoadableAd<AdListener> {
    View registeredView;

    public NativeAd(Context context, String placementId) { super(placementId); }

    public String getAdTitle() { return loaded ? "Ad " + getPlacementId() : null; }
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

    @Override
    public void destroy() {
        super.destroy();
        if (registeredView != null) registeredView.setOnClickListener(null);
        registeredView = null;
    }
}
