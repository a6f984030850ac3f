/*
 * Initializes Unity Ads with one shared listener and turns its callbacks into NotifyEvent codes
 * for the UnityAds bridge. Configure must come before ShowIncentivized, since it stores the user
 * id and starts the SDK. The SDK prepares ads itself, so there is no load call, and readiness is
 * checked with isReady at show time. ShowIncentivized records the ads location that
 * onUnityAdsFinish later attaches to the reward.
 */
package com.solsatra.adsmanager;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.metadata.PlayerMetaData;

// NotifyEvent codes: 3 = incentivized ad; 0 loaded, 1 view, 2 error, 4 finished, 6 reward
public class IncentivizedUnityAds implements IUnityAdsListener
{
    public static IncentivizedUnityAds incentivizedUnityAds = null;
    private static String s_userId = null;
    private static String s_adsLocation;

    public static void Configure(String gameId, String playerMetadata, String userId, boolean bSoundOps, int loadDelay, boolean showSkip) {
        s_userId = userId;
        incentivizedUnityAds = new IncentivizedUnityAds();

        // bSoundOps is passed as the debug mode flag.
        com.unity3d.ads.UnityAds.setDebugMode(bSoundOps);

        com.unity3d.ads.UnityAds.initialize(UnityAds.mainActivity, gameId, incentivizedUnityAds, showSkip);

        JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " Configure ", "UnityAds : Initialize- customId = " + s_userId);
    }

    @Override
    public void onUnityAdsError(com.unity3d.ads.UnityAds.UnityAdsError error, String message) {
        JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsError ", "Unity: Ads_Error " + message);
        UnityAds.NotifyEvent(3, 2, error.ordinal());
    }

    @Override
    public void onUnityAdsFinish(String campaignId, com.unity3d.ads.UnityAds.FinishState finishState) {

        // COMPLETED sends reward 6 with the stored location, and ERROR sends error 2 with the
        // reward-fail code. Any other finish state, such as a skip, sends neither, and finished
        // event 4 follows in every case.
        if(finishState == com.unity3d.ads.UnityAds.FinishState.COMPLETED)
        {
            JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsFinish ", "Unity: Ads_Finished- Reward OK");
            UnityAds.NotifyEvent(3, 6, 0, 0, "", s_adsLocation);
        }
        else
        if(finishState == com.unity3d.ads.UnityAds.FinishState.ERROR)
        {
            JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsFinish ", "Unity: Ads_Finished- Reward FAILED");
            UnityAds.NotifyEvent(3, 2, UnityAds.ADS_UNITYADS_REWARD_FAIL, 0, "", "");
        }

        UnityAds.NotifyEvent(3, 4);
        JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsFinish ", "Unity: Ad_Finished: " + campaignId);
    }

    public static boolean CheckIncentivizedAdAvailable(String zoneId)
    {
        return com.unity3d.ads.UnityAds.isReady(zoneId);
    }

    public static void ShowIncentivized(String zoneId, String adsLocation)
    {
        if(CheckIncentivizedAdAvailable(zoneId))
        {
            s_adsLocation = adsLocation;
            String serverId = s_userId + "|" + adsLocation;
            // Loaded event 0 is sent here, at show time, once isReady has succeeded;
            // onUnityAdsReady sends no event.
            UnityAds.NotifyEvent(3, 0);

            JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " ShowIncentivized ", "UnityAds : ShowIncentivized - playerMetadata = " + serverId);

            // The server id, for example "u42|shop" for user "u42" and location "shop", is
            // committed before show so that it is in place when the ad starts.
            PlayerMetaData playerMetaData = new PlayerMetaData(UnityAds.mainActivity);
            playerMetaData.setServerId(serverId);
            playerMetaData.commit();

            com.unity3d.ads.UnityAds.show(UnityAds.mainActivity, zoneId);
            JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " ShowIncentivized ", "Loaded ad Unity");
        }
        else
        {
            UnityAds.NotifyEvent(3, 2);
            JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", "", "AD_NOT_READY");
        }
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
        JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsReady ", "ad is ready");
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsStart ", "Unity: Ads_Started");
        UnityAds.NotifyEvent(3, 1);

    }
}
