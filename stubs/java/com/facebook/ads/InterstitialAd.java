// Stand-in for the Facebook Audience Network SDK's InterstitialAd (an outside ad service, not
// rebuilt). show() displays and at once dismisses the (empty) ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends LoadableAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) { super(placementId); }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        if (listener != null) { listener.onInterstitialDisplayed(this); listener.onInterstitialDismissed(this); }
        return true;
    }
}
