package com.solsatra.adsmanager;

import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdMob {

    public static InterstitialAd         interstitialAd = null;
    
    // Used to check if the Interstitial is available for show. This will be used when somehow the Show interstitial was called before the 
    // Load interstitial completed.
    static public boolean interstitialAvailableForShow = true;
        
    /**
     * Only clears the flag, without posting to the UI thread, so it works before loading finishes.
     * A load completing afterwards sees false and must not show the ad.
     */
    static public void HideInterstitial() {
        JavaUtils.AdsManagerLog("InterstitialAdMob.java ", " HideInterstitial ", "");
        
        // If this is called before the ad is loaded, the loaded interstitial must not be shown.
        interstitialAvailableForShow = false;
    }
    
    /**
     * Does nothing until AdMob.parentViewGroup is set. Otherwise the load runs later on that
     * view's UI thread.
     */
    static public void LoadInterstitial(String adUnitID) {
        if (AdMob.parentViewGroup == null) {
            return;
        }
        
        AdMob.parentViewGroup.post(new LoadInterstitialTask(adUnitID));
    }
    
    static public void ShowInterstitial() {
        if (AdMob.parentViewGroup == null) {
            return;
        }
        
        AdMob.parentViewGroup.post(new ShowInterstitialTask());
    }
}
