// Stand-in for the Facebook Audience Network SDK's RewardedVideoAdListener (an outside ad service).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onLoggingImpression(Ad ad);
    void onRewardedVideoCompleted();
    void onRewardedVideoClosed();
}
