/*
 * Exposes static load and show calls for MoPub rewarded video and routes SDK callbacks from one
 * shared listener instance to the MoPub bridge. Configure must run first, because it stores the
 * user id and creates the listener that LoadIncentivized registers on every load. Load and show
 * both decide their path by asking MoPubRewardedVideoManager.hasVideo for the sdk location, so
 * they depend on the SDK's cache and not on local state.
 */
package com.solsatra.adsmanager;

import android.location.Location;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import java.util.Set;

// NotifyEvent codes: 3 = incentivized ad; 0 loaded, 1 view, 2 error, 4 finished, 5 request
public class IncentivizedMoPub implements MoPubRewardedVideoListener
{
	private static IncentivizedMoPub s_incentivizedMoPub = null;
	private static String s_customId;
	private static String s_lastAdsLocationShown;
	
	public static void Configure(String userId) 
	{
        s_customId = userId;
        s_incentivizedMoPub = new IncentivizedMoPub();
	}
	
	public static boolean CheckIncentivizedAdAvailable(final String sdkLocation)
	{
		return MoPubRewardedVideoManager.hasVideo(sdkLocation);
	}
	
	public static void LoadIncentivized(String adsLocation, String sdkLocation)
	{
		JavaUtils.AdsManagerLog("IncentivizedMoPub.java "," LoadIncentivized "," adsLocation: " + adsLocation + " sdkLocation: " + sdkLocation);
		
		// Request event 5 is sent on every call, before the cache check.
		MoPubAdaptor.NotifyEvent(3, 5);
		
		MoPubRewardedVideoManager.setVideoListener(s_incentivizedMoPub);
		
		// When a video is already cached, no new load starts and loaded event 0 is sent at once;
		// otherwise event 0 arrives later through onRewardedVideoLoadSuccess.
		if(!CheckIncentivizedAdAvailable(sdkLocation))
		{				
			// For example, user "u42" and ads location "shop" give the custom id "u42|shop".
			final String customId = s_customId + "|" + adsLocation;
	    	MoPubRewardedVideoManager.loadVideo(sdkLocation, new MoPubRewardedVideoManager.RequestParameters("", new Location(""), customId));
		}
		else
		{
			JavaUtils.AdsManagerLog("IncentivizedMoPub.java "," LoadIncentivized ","already loaded for adsLocation: " + adsLocation);
			MoPubAdaptor.NotifyEvent(3, 0);
		}
	}
	
	public static void ShowIncentivized(String adsLocation, String sdkLocation)
	{
		if(CheckIncentivizedAdAvailable(sdkLocation))
		{
			s_lastAdsLocationShown = adsLocation;

			JavaUtils.AdsManagerLog("IncentivizedMoPub.java "," ShowIncentivized "," adsLocation: " + adsLocation);
			
			MoPubRewardedVideoManager.showVideo(sdkLocation);
		}
		else
		{
			JavaUtils.AdsManagerLog("IncentivizedMoPub.java "," ShowIncentivized "," no video available for sdkLocation: " + sdkLocation);
			
			// The error code is the enum ordinal, the same form that onRewardedVideoPlaybackError
			// sends.
			MoPubAdaptor.NotifyEvent(3, 2, MoPubErrorCode.VIDEO_NOT_AVAILABLE.ordinal());
		}
	}

	@Override
	public void onRewardedVideoClosed(String adUnitId) {
		JavaUtils.AdsManagerLog("IncentivizedMoPub.java "," onRewardedVideoClosed "," Ads_Finished");
		MoPubAdaptor.NotifyEvent(3, 4);
	}

	@Override
	public void onRewardedVideoCompleted(Set<String> adUnitIds,
			MoPubReward reward) 
	{
		JavaUtils.AdsManagerLog("IncentivizedMoPub.java "," onRewardedVideoCompleted "," Ads_Reward");
	}

	@Override
	public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) 
	{
		JavaUtils.AdsManagerLog("IncentivizedMoPub.java "," onRewardedVideoLoadFailure "," Ads_Error - " + errorCode.toString());
	}

	@Override
	public void onRewardedVideoLoadSuccess(String adUnitId) 
	{
		JavaUtils.AdsManagerLog("IncentivizedMoPub.java "," OnRewardedVideoLoadSuccess "," Ads_Loaded");
		MoPubAdaptor.NotifyEvent(3, 0);
	}

	@Override
	public void onRewardedVideoPlaybackError(String adUnitId,
			MoPubErrorCode errorCode) 
	{
		JavaUtils.AdsManagerLog("IncentivizedMoPub.java "," onRewardedVideoPlaybackError "," Ads_Error - " + errorCode.toString());
		MoPubAdaptor.NotifyEvent(3, 2, errorCode.ordinal());
	}

	@Override
	public void onRewardedVideoStarted(String adUnitId) 
	{
		JavaUtils.AdsManagerLog("IncentivizedMoPub.java "," onRewardedVideoStarted "," Ads_View");
		MoPubAdaptor.NotifyEvent(3, 1);
	}



}
