/*
 * Static front end for Facebook Audience Network ads that the native game calls. Init stores the
 * parent view and activity and creates the incentivized map; it must run before any incentivized
 * call and before banner tasks are posted. Banner, interstitial and native calls go to BannerFAN,
 * InterstitialFAN and NativeFAN, and each load reports event 5 with type 0, 1 or 2. Incentivized
 * ads are kept as one IncentivizedFAN per adsLocation and report type 3. The NotifyEvent overloads
 * fill in error code 0 and an empty location where the caller gives none.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.internal.util.AdInternalSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FAN
{
	/**
	 * Keyed by adsLocation and created in Init. Entries flagged m_shouldBeDeleted stay in the map
	 * until the next LoadIncentivized removes them.
	 */
	static public Map<String, IncentivizedFAN> s_incentivizedMap;
	static public ViewGroup parentViewGroup;
	static public Activity mainActivity = null;
	
	static public void Init(Activity activity, ViewGroup parent) {
		JavaUtils.AdsManagerLog("FAN.java ", " Init ", " FAN" );
		parentViewGroup = parent;
		mainActivity = activity;

		s_incentivizedMap = new HashMap<String, IncentivizedFAN>();
	}
	static public void Configure(boolean isTestDevice)
	{
		// Passing false leaves test mode as it was; nothing here ever turns it off once it is on.
		if (isTestDevice)
		{
			 AdInternalSettings.setTestMode(true);
		}
	}
	
	static public void LoadBanner(String placementId)
	{
		JavaUtils.AdsManagerLog("FAN.java ", " LoadBanner ", " " + placementId );
		BannerFAN.LoadBanner(placementId);
		
		NotifyEvent(0, 5);
		JavaUtils.AdsManagerLog("FAN.java ", "", "Event BANNER FAN ADS_REQUEST");
	}
	
	static public void ChangeBanner(int pos_x, int pos_y, int anchor) {
		JavaUtils.AdsManagerLog("FAN.java ", " ChangeBanner ", String.format(" Position(FAN): (pos_x: %d, pos_y: %d, anchor: %d)", pos_x,  pos_y, anchor));
		BannerFAN.ChangeBanner(pos_x, pos_y, anchor);
    }
	
	static public void ShowBanner(int pos_x, int pos_y, int anchor) {
		JavaUtils.AdsManagerLog("FAN.java ", " ShowBanner ", String.format(" (pos_x = %d, pos_y = %d, anchor = %d)", pos_x,  pos_y, anchor));
		// The position is stored before the show, so BannerFAN's show task places the banner at
		// it.
		JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);
		BannerFAN.ShowBanner();        
	}
	
	static public void HideBanner() {
		JavaUtils.AdsManagerLog("FAN.java ", " HideBanner ", "");
		BannerFAN.HideBanner();
	}
	
	static public void LoadInterstitial(String placementId) {
		JavaUtils.AdsManagerLog("FAN.java ", " LoadInterstitial ", " " + placementId);
		InterstitialFAN.LoadInterstitial(placementId);
		
		NotifyEvent(1, 5);
		JavaUtils.AdsManagerLog("FAN.java ", " LoadInterstitial ", "Event Interstitial FAN ADS_REQUEST");
	}
	
	static public void ShowInterstitial() {
		JavaUtils.AdsManagerLog("FAN.java ", " ShowInterstitial ", "");
		InterstitialFAN.ShowInterstitial();
	}
	
	static public void HideInterstitial() {
		JavaUtils.AdsManagerLog("FAN.java ", " HideInterstitial ", "");
		InterstitialFAN.HideInterstitial();
	}
	
	static public void LoadIncentivized(String placementId, final String adsLocation, String extra_info) {
		// Removing through the iterator avoids a ConcurrentModificationException, which calling
		// the map's remove inside this loop would raise.
		for (Iterator<Map.Entry<String, IncentivizedFAN>> it = s_incentivizedMap.entrySet().iterator(); it.hasNext(); ) 
	    {
			Map.Entry<String, IncentivizedFAN> entry = it.next();
			if(entry.getValue().m_shouldBeDeleted)
	        {  
				it.remove();
	        }
	   }
        
		JavaUtils.AdsManagerLog("FAN.java ", " LoadIncentivized ", " placementId : " + placementId + " adsLocation : " +adsLocation  + " customId : " + extra_info);
        // Loads for the same location reuse one object. For example, two loads for "shop" share an
        // entry, while "menu" gets its own. A flagged entry has already been pruned above, so it
        // is replaced by a new object here.
        if(s_incentivizedMap.containsKey(adsLocation)) {
	   		IncentivizedFAN l_incentivized = s_incentivizedMap.get(adsLocation);
	   		l_incentivized.LoadIncentivized(placementId, adsLocation, extra_info);       
        } else {
			IncentivizedFAN l_incentivized = new IncentivizedFAN();
			s_incentivizedMap.put(adsLocation, l_incentivized);
			l_incentivized.LoadIncentivized(placementId, adsLocation, extra_info);
        }
        
        // The request event goes out on both branches and is not tied to a location.
        NotifyEvent(3, 5);
        JavaUtils.AdsManagerLog("FAN.java ", " LoadIncentivized ", "Event Incentivized FAN ADS_REQUEST");
    }
	
	static public void ShowIncentivized(String adsLocation) {
		JavaUtils.AdsManagerLog("FAN.java ", " ShowIncentivized ", "");
		IncentivizedFAN l_incentivized;
        if(s_incentivizedMap.containsKey(adsLocation)) {
        	l_incentivized = s_incentivizedMap.get(adsLocation);
            l_incentivized.ShowIncentivized();
        } else {
        	JavaUtils.AdsManagerLog("FAN.java ", " ShowIncentivized ", "ERROR: s_incentivizedMap do not contain " + adsLocation);
        	// A location that was never loaded, or that was pruned, reports event 2 for type 3
        	// with error code 0.
        	NotifyEvent(3, 2, 0);
        }
    }
	
	static public void HideIncentivized() {
		JavaUtils.AdsManagerLog("FAN.java ", " HideIncentivized ", "");
		// Hides the incentivized ad of every stored location, not just one.
		for (String adsLocation : s_incentivizedMap.keySet()) {
			IncentivizedFAN l_incentivized = s_incentivizedMap.get(adsLocation);
			l_incentivized.HideIncentivized();
		}
	}
	
	static public void LoadNative(String placementId) {
		JavaUtils.AdsManagerLog("FAN.java ", " LoadNative ", " " + placementId);
		NativeFAN.LoadNative(placementId);
		NotifyEvent(2, 5);
		JavaUtils.AdsManagerLog("FAN.java ", " LoadNative ", "Event Native FAN ADS_REQUEST");
	}
	
	static public void ShowNative(int size_x, int size_y, int pos_x, int pos_y, String style) {
		JavaUtils.AdsManagerLog("FAN.java ", " ShowNative ", String.format(" (size_x = %d, size_y = %d, pos_x = %d, pos_y = %d, layout = %s", size_x, size_y, pos_x, pos_y, style));
		NativeFAN.ShowNative(size_x, size_y, pos_x, pos_y, style);
	}
	
	static public void ChangeNative(int pos_x, int pos_y) {
		JavaUtils.AdsManagerLog("FAN.java ", " ChangeNative ", String.format("Change Native Position(FAN): pos_x = %d, pos_y = %d", pos_x, pos_y));
		NativeFAN.ChangeNative(pos_x, pos_y);
	}
	
	static public void HideNative() {
		JavaUtils.AdsManagerLog("FAN.java ", " HideNative ", "");
		NativeFAN.HideNative();
	}
	
	/************ Call to native functions ************/
	public static void NotifyEvent(int adType, int adEvent)
	{
		// Banner, interstitial and native events carry an empty location string.
		FanNotifyEvent(adType, adEvent, 0, "");
	}
	
	public static void NotifyEvent(int adType, int adEvent, int errorCode)
	{
		FanNotifyEvent(adType, adEvent, errorCode, "");
	}
	
	/**
	 * Carries the location for incentivized events, with error code 0.
	 */
	public static void NotifyEvent(int adType, int adEvent, String adsLocation)
	{
		FanNotifyEvent(adType, adEvent, 0, adsLocation);
	}
	
	/**
	 * Implemented in the native library, which must be loaded before any event is sent.
	 */
	public static native void FanNotifyEvent(int adType, int adEvent, int errorCode, String adsLocation);
}
