package com.solsatra.adsmanager;

import com.facebook.ads.InterstitialAd;

public class InterstitialFAN {

        public static InterstitialAd interstitialAd = null;
        
        // Used to check if the Interstitial is available for show. This will be used when somehow the Show interstitial was called before the 
        // Load interstitial completed.
        static public boolean interstitialAvailableForShow = true;
        
        /**
         * Unlike the AdMob variant, this posts a task instead of clearing the flag directly. The
         * call is dropped when there is no parent view.
         */
        static public void HideInterstitial() {
            if (FAN.parentViewGroup == null) {
                return;
            }
            
            FAN.parentViewGroup.post(new HideFanInterstitialTask());
        }
        
        static public void LoadInterstitial(String placementId) {
            if (FAN.parentViewGroup == null) {
                return;
            }
            
            FAN.parentViewGroup.post(new LoadFanInterstitialTask(placementId));
            
        }
        
        static public void ShowInterstitial() {
            if (FAN.parentViewGroup == null) {
                return;
            }
            
            // With no ad object yet there is nothing to show. The call is dropped, not queued
            // until loading finishes.
            if (interstitialAd == null) {
                return;
            }
            
            FAN.parentViewGroup.post(new ShowFanInterstitialTask());
        }
}
