// Stand-in for the Facebook Audience Network SDK's S2SRewardedVideoAdListener (an outside ad
// service, not rebuilt).
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardServerFailed();
    void onRewardServerSuccess();
}
