/*
 * Turns Facebook banner callbacks into native events, always with ad type 0. An error destroys the
 * banner and then reports event 2 with the SDK's error code. A load reports event 0 the first time
 * and event 1 on every later load, and a click reports event 3.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class BannerFANListener implements AdListener{

	 @Override
     public void onError(Ad ad, AdError error) {
	 	JavaUtils.AdsManagerLog("BannerFANListener.java ", " onError ", "onError(FAN) banner: " + error.getErrorMessage()); 
        // The banner is destroyed before the native side hears of the error, so any work that
        // handler does sees no banner.
        BannerFAN.DestroyBanner();
        FAN.NotifyEvent(0, 2, error.getErrorCode());
        JavaUtils.AdsManagerLog("BannerFANListener.java ", " onError ", "Event BANNER FAN ERROR"); 
     }

     @Override
     public void onAdLoaded(Ad ad) {
    	 // The static flag is set on the first load. After that, every onAdLoaded call takes the
    	 // else branch and reports event 1.
    	 if (!BannerFAN.bannerFirstLoad)
    	 {
    		 JavaUtils.AdsManagerLog("BannerFANListener.java ", " onAdLoaded ", "onAdLoaded(FAN) banner: First time called"); 
    		 BannerFAN.bannerFirstLoad = true;
    		 FAN.NotifyEvent(0, 0);
    		 JavaUtils.AdsManagerLog("BannerFANListener.java ", " onAdLoaded ", "Event Banner FAN Loaded");
         }
    	 else
    	 {
    		 JavaUtils.AdsManagerLog("BannerFANListener.java ", " onAdLoaded ", "onAdLoaded(FAN) banner: Second or more times called");
    		 FAN.NotifyEvent(0, 1);
    		 JavaUtils.AdsManagerLog("BannerFANListener.java ", " onAdLoaded ", "Event Banner FAN VIEW");
    	 }
     }

     @Override
     public void onAdClicked(Ad ad) {
    	 FAN.NotifyEvent(0, 3);
    	 JavaUtils.AdsManagerLog("BannerFANListener.java ", " onAdClicked ", "Event BANNER FAN CLICKED");         
     }
}
