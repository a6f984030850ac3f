// Stand-in for the Facebook Audience Network SDK's RewardedVideoAd (an outside ad service, not
// rebuilt). show() plays the (empty) video to its end; with reward data the server reward succeeds.
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.util.AdInternalSettings;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private RewardData rewardData;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) { this.placementId = placementId; }

    public String getPlacementId() { return placementId; }
    public void setAdListener(RewardedVideoAdListener l) { listener = l; }
    public void setRewardData(RewardData d) { rewardData = d; }
    public boolean isAdLoaded() { return loaded; }

    public void loadAd() {
        AdInternalSettings.post(new Runnable() {
            public void run() {
                loaded = listener != null && AdInternalSettings.fill;
                if (listener == null) return; // destroyed
                if (AdInternalSettings.fill) listener.onAdLoaded(RewardedVideoAd.this);
                else listener.onError(RewardedVideoAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        RewardedVideoAdListener l = listener;
        if (l == null) return true;
        l.onLoggingImpression(this);
        l.onRewardedVideoCompleted();
        if (rewardData != null && l instanceof S2SRewardedVideoAdListener) ((S2SRewardedVideoAdListener) l).onRewardServerSuccess();
        l.onRewardedVideoClosed();
        return true;
    }

    public void destroy() { loaded = false; listener = null; }
}
