/*
 * Handles Vungle rewarded video through static calls and one EventListener, mapping its callbacks
 * to Vungle bridge events. Configure posts setup onto the parent view group's queue, and until
 * s_vunglePub is set, every availability check is false and every show reports an error.
 * ShowIncentivized sends request event 5, then either loaded event 0 followed by play with an
 * incentivized AdConfig, or error event 2. onAdEnd reports reward, click and finished in that
 * order, and the reward carries the location kept in s_lastLocationDisplayed.
 */
package com.solsatra.adsmanager;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

// NotifyEvent codes: 3 = incentivized ad; 0 loaded, 1 view, 2 error, 3 click, 4 finished, 5 request, 6 reward
public class IncentivizedVungle implements EventListener
{
	public static IncentivizedVungle s_incentivizedVungle = null;
	public static String s_userId;
    public static VunglePub s_vunglePub = null;
    public static String s_lastLocationDisplayed;

	public static void Configure(String appId, String location, String customId, boolean bSoundOps, int loadDelay) 
	{
		String[] splitLocation = location.split(" ");

		// Without a parent view group, the call returns and no setup is posted.
		if( Vungle.parentViewGroup == null ) {
			return;
		}
		Vungle.parentViewGroup.post(new IncentivizedVungleConfigurer(appId, customId));
	}
	
	public static boolean CheckIncentivizedAdAvailable(String location)
	{
		// The location argument is not used; playability comes from s_vunglePub alone, and it is
		// false while that is null.
		if(s_vunglePub != null)
		{
			return s_vunglePub.isAdPlayable();
		}
		else
			return false;
	}

	public static void ShowIncentivized(String location, String adsLocation)
	{
		JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " ShowIncentivized ", "Event INCENTIVIZED VUNGLE ADS_REQUEST");
		Vungle.NotifyEvent(3, 5);

		if (CheckIncentivizedAdAvailable(location))
		{
            s_lastLocationDisplayed = location;
			Vungle.NotifyEvent(3, 0);
			
			// For example, user "u42" and location "rv" give the incentivized user id "u42|rv";
			// the log line below prints only the user id.
			final String customId = s_userId + "|" + location;
			AdConfig adConfig = new AdConfig();
			adConfig.setIncentivized(true);
			adConfig.setIncentivizedUserId(customId);

			JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " ShowIncentivized ", "CustomID : " + s_userId);

			s_vunglePub.playAd(adConfig);
		}
		else
		{
			JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " ShowIncentivized ", "Event INCENTIVIZED VUNGLE ADS_ERROR");
			Vungle.NotifyEvent(3, 2);
		}
	}

	public static void HideIncentivized()
	{
		if( Vungle.parentViewGroup != null ) {
		Vungle.parentViewGroup.post(new IncentivizedVungleHider());
		}
	}

	@Override
	public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked)
	{
		// Reward event 6 goes out only for a successful view, and a click adds event 3. Finished
		// event 4 is always sent last.
		if(wasSuccessfulView == true)
		{
			JavaUtils.AdsManagerLog( "IncentivizedVungle.java ", " onAdEnd ", "Vungle Incentivized - reward OK");
			Vungle.NotifyEvent(3, 6, 0, 0, "", s_lastLocationDisplayed);
		}
		else
		{
			JavaUtils.AdsManagerLog( "IncentivizedVungle.java ", " onAdEnd ", "Vungle Incentivized - reward fail");
		}

		if(wasCallToActionClicked == true)
		{
			Vungle.NotifyEvent(3, 3);
			JavaUtils.AdsManagerLog( "IncentivizedVungle.java ", " onAdEnd ", "Vungle Incentivized - User clicked on ad");
		}
		
		JavaUtils.AdsManagerLog( "IncentivizedVungle.java ", " onAdEnd ", "Vungle Incentivized onAdEnd" );
        Vungle.NotifyEvent(3, 4);
	}

	@Override
	public void onAdPlayableChanged(boolean isAdPlayable) 
	{
        JavaUtils.AdsManagerLog( "IncentivizedVungle.java ", " onAdPlayableChanged ", "Vungle Incentivized onAdPlayableChanged" );
	}

	@Override
	public void onAdStart()
	{
        JavaUtils.AdsManagerLog( "IncentivizedVungle.java ", " onAdStart ", "Vungle Incentivized onAdStart");
        Vungle.NotifyEvent(3, 1);
	}

	@Override
	public void onAdUnavailable(String reason) {
		JavaUtils.AdsManagerLog( "IncentivizedVungle.java ", " onAdUnavailable ", "Vungle Incentivized onAdUnavailable : " + reason );
        Vungle.NotifyEvent(3, 2);
	}

	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
		JavaUtils.AdsManagerLog( "IncentivizedVungle.java ", " onVideoView ", "Vungle Incentivized onVideoView");
	}

    /**
     * Forwards to s_vunglePub only once it exists; before that, the call does nothing.
     */
    protected void onPause() {
        if(s_vunglePub != null) {
            s_vunglePub.onPause();
        }
    }

    protected void onResume() {
        if(s_vunglePub != null) {
            s_vunglePub.onResume();
        }
    }

}
