/*
 * Receives the ad SDK's callbacks for the interstitial held in InterstitialFAN and turns each one
 * into a FAN.NotifyEvent call with type 1, plus a log line. Load, display, click and dismiss each
 * map to their own event code, and errors pass on the SDK's error code. The shared
 * interstitialAvailableForShow flag decides at load time whether the ad is announced or discarded.
 * Errors and dismissals both go through InterstitialFAN.HideInterstitial, which posts its work to
 * FAN.parentViewGroup.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialFANListener implements InterstitialAdListener {
    
    @Override public void onAdLoaded(Ad ad) {
        JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onAdLoaded ", "onAdLoaded(FAN)");
        
        if (InterstitialFAN.interstitialAvailableForShow == true) {
            FAN.NotifyEvent(1, 0); // Send event only if the Ad needs to be shown
            JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onAdLoaded ", "Event Interstitial FAN Loaded");
            
        } else {
            FAN.NotifyEvent(1, 2, 100); // Send error event
            JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onAdLoaded ", "Event Interstitial FAN Error Hide before Loaded");
            
            // Dropping the reference makes a later InterstitialFAN.ShowInterstitial return early,
            // since it checks interstitialAd for null before posting the show task.
            InterstitialFAN.interstitialAd = null;
        }
        
    }
    
    @Override public void onError(Ad ad, AdError adError) {
        // If an error occured we use same method as for hidding if the Ad was loaded.
        JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onError ", "(FAN): " + adError.getErrorMessage());
        // The hide is queued before the error event is sent; it does nothing when
        // FAN.parentViewGroup is null.
        InterstitialFAN.HideInterstitial();
        
        FAN.NotifyEvent(1, 2, adError.getErrorCode());
        JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onError ", "Event Interstitial FAN ERROR");
    }
    
    @Override public void onInterstitialDismissed(Ad ad) {
        JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onInterstitialDismissed ", "onInterstitialDismissed(FAN)");
        
        InterstitialFAN.HideInterstitial();
        FAN.NotifyEvent(1, 4);
        JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onInterstitialDismissed ", "Event Interstitial FAN Finished");
        
    }
    
    @Override public void onInterstitialDisplayed(Ad ad) {
        JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onInterstitialDisplayed ", "onInterstitialDisplayed(FAN)");
        
        FAN.NotifyEvent(1, 1);
        JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onInterstitialDisplayed ", "Event Interstitial FAN View");
    }
    
    @Override public void onAdClicked(Ad ad) {
        JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onAdClicked ", " (FAN)");
        
        FAN.NotifyEvent(1, 3);
        JavaUtils.AdsManagerLog("InterstitialFANListener.java ", " onAdClicked ", "Event Interstitial FAN Clicked");
        
    }
}
