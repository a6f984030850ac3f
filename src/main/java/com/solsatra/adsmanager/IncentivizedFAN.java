/*
 * Drives one Facebook Audience Network rewarded video and forwards its callbacks to the FAN bridge
 * as NotifyEvent codes. Loading, showing and hiding are each posted as runnables onto the parent
 * view group's queue, with this object handed along as state and listener. A load error is only
 * recorded, and it is reported when ShowIncentivized later finds no ad. Errors and closing both
 * set m_shouldBeDeleted. The reward event comes from the server-side success callback, not from
 * video completion.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.S2SRewardedVideoAdListener;

// NotifyEvent codes: 3 = incentivized ad; 0 loaded, 1 view, 2 error, 3 click, 4 finished, 6 reward
public class IncentivizedFAN implements RewardedVideoAdListener, S2SRewardedVideoAdListener {
    public RewardedVideoAd m_rewardedVideoAd;
    /**
     * Defaults to true; when it is false at load time, onAdLoaded reports error 100 instead of
     * loaded event 0.
     */
    public boolean m_incentivizedAvailableForShow = true;
    /**
     * Zero until onError stores the SDK code; ShowIncentivized sends whatever value it holds.
     */
    public int m_errorCode;
    public boolean m_shouldBeDeleted = false;
    public String m_adsLocation;
    /**
     * @about Facebook. All info in the callback methods (onAdLoaded, onAdClicked) will be logged in android according to parameters passed as arguments
     * */
    public void LoadIncentivized(String placementName, String adsLocation, String userID)
    {
        if( FAN.parentViewGroup == null ) {
            JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " LoadIncentivized ", "FAN.parentViewGroup == null");
            return;
        }

        // An ad that is already loaded is reported as loaded again without posting a new load, and
        // m_adsLocation keeps its previous value because it is assigned only below.
        if (m_rewardedVideoAd != null && m_rewardedVideoAd.isAdLoaded()) {
            JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " LoadIncentivized ", " placement : " + placementName + " adsLocation : " + adsLocation + " customId : " + userID);
            JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " LoadIncentivized ", "Ad is already loaded!");
            FAN.NotifyEvent(3, 0);
            return;
        }

        m_adsLocation = adsLocation;
        FAN.parentViewGroup.post(new IncentivizedFANLoader(this, placementName, adsLocation, userID, this));
    }

    public void ShowIncentivized()
    {
        if( FAN.parentViewGroup != null ) {

            if (m_rewardedVideoAd != null) {
                FAN.parentViewGroup.post(new IncentivizedFANShower(this));
            } else {
                // No ad object means no load was started; the stored error code goes out with
                // event 2 and the instance is marked for deletion. Without a parent view group,
                // nothing is sent.
                FAN.NotifyEvent(3, 2, m_errorCode);
                JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " ShowIncentivized ", "Event Incentivized FAN ERROR: " + m_errorCode);
                m_shouldBeDeleted = true;
            }
        }
    }


    public void HideIncentivized()
    {
        if( FAN.parentViewGroup != null ) {
            FAN.parentViewGroup.post(new IncentivizedFANHider(this));
        }
        // Set even when there is no view group to post the hide to.
        m_shouldBeDeleted = true;
    }


	@Override
	public void onAdLoaded(Ad ad) {
	    JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onAdLoaded ", " Incentivized(FAN) " + ad.getPlacementId());
		if(m_incentivizedAvailableForShow) {
			FAN.NotifyEvent(3, 0);
            JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onAdLoaded ", " Event Incentivized FAN Loaded");
		}else{
			FAN.NotifyEvent(3, 2, 100);
            JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onAdLoaded ", " Event Incentivized FAN Error Hide before Loaded");
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
	    JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onAdClicked ", " Incentivized(FAN): " + ad.getPlacementId());
        FAN.NotifyEvent(3, 3);
        JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onAdClicked ", "Event Incentivized FAN Clicked");
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	    JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onLoggingImpression ", " Incentivized(FAN): " + ad.getPlacementId());
        FAN.NotifyEvent(3, 1);
        JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onLoggingImpression ", "Event Incentivized FAN View");
	}

	@Override
	public void onError(Ad ad, AdError error) {
	   JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onError ", " Incentivized(FAN): " + error.getErrorMessage() + ", " + ad.getPlacementId());
        m_errorCode = error.getErrorCode();
        //keep the errorCode in order to be used later when SHOW is called!
        HideIncentivized();
	}

	@Override
	public void onRewardedVideoClosed() {
	    JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onRewardedVideoClosed ", " Incentivized(FAN)");
        // The hide is posted before finished event 4, and it also marks the instance for deletion.
        HideIncentivized();
        FAN.NotifyEvent(3, 4);
        JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onRewardedVideoClosed ", "Event Incentivized FAN Finished");
		
	}

	@Override
	public void onRewardedVideoCompleted() {
	    JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onRewardedVideoCompleted ", " Incentivized(FAN)");

	}



	@Override
	public void onRewardServerFailed() {
	    JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onRewardServerFailed ", " Incentivized(FAN)");

	}

	@Override
	public void onRewardServerSuccess() {
	    JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onRewardServerSuccess ", " Incentivized(FAN), m_adsLocation: " + m_adsLocation);
        // Carries the ads location captured when the load was posted, so the reward is tied to it.
        FAN.NotifyEvent(3, 6, m_adsLocation);
        JavaUtils.AdsManagerLog("IncentivizedFAN.java ", " onRewardServerSuccess ", " Event Incentivized FAN ADS_REWARD");
	}
}
