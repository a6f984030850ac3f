// Stand-in for the Facebook Audience Network SDK's RewardedVideoAd (an outside ad service, not
// rebuilt). show() plays the (empty) video to its end; with reward data the server reward succeeds.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends LoadableAd<RewardedVideoAdListener> {
    private RewardData rewardData;

    public RewardedVideoAd(Context context, String placementId) { super(placementId); }

    public void setRewardData(RewardData d) { rewardData = d; }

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
}
