// Stand-in for the AdColony SDK's AdColonyInterstitial (an outside ad service, not rebuilt).
// a() plays the (empty) ad once: opened, rewarded, closed.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener l) { listener = l; }

    /** a() stands for show(); false once the ad has been shown. */
    public boolean a() {
        if (shown) return false;
        shown = true;
        listener.onOpened(this);
        if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(new AdColonyReward(true));
        listener.onClosed(this);
        return true;
    }
}
