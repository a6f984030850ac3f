/*
 * Wraps one AdColony rewarded-interstitial zone per instance and reports its life cycle to the
 * AdColony bridge through NotifyEvent, tagged with that instance's sdk and ads locations.
 * Configure stores the shared user data and posts setup onto the parent view group's queue.
 * LoadIncentivized checks the zone and requests an ad with this object as listener, and
 * onRequestFilled keeps the ad it gets back. ShowIncentivized plays only once both that ad and the
 * static resultConfigure flag are set. Static fields are shared by all instances, so the reward
 * callback reads the location of whichever instance showed last.
 */
package com.solsatra.adsmanager;

import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

// NotifyEvent codes: 3 = incentivized ad; 0 loaded, 1 view, 2 error, 4 finished, 5 request, 6 reward
public class IncentivizedAdColony extends AdColonyInterstitialListener implements AdColonyRewardListener {
    public static int s_userAge;
    public static AdColonyAppOptions s_appOption;
    /**
     * Static, so it holds the ads location of the most recent ShowIncentivized across all
     * instances; onReward reads it because the reward listener is registered globally.
     */
    public static String s_lastAdsLocationShown;
    public String m_adsLocation;
    public String m_sdkLocation;
    public static String s_customId;
    /**
     * Set only by onRequestFilled; while it is still null, ShowIncentivized reports error event 2.
     */
    public AdColonyInterstitial m_incentivizedAd;
    /**
     * Must be true for ShowIncentivized to play; while it is false, every show reports error event
     * 2.
     */
    public static boolean resultConfigure = false;

    public IncentivizedAdColony(String sdkLocation, String adsLocation) {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " Constructor", "");
        m_sdkLocation = sdkLocation;
        m_adsLocation = adsLocation;
    }

    /**
     * Without a parent view group, the user data is still stored but no setup is posted; otherwise
     * setup runs later from the view's queue, after this returns.
     */
    public static void Configure(String appID, String sdkLocations, String customId, boolean bSoundOps, int userAge) {
        s_userAge = userAge;
        s_customId = customId;

        if (AdColony.parentViewGroup == null) {
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " Configure", " AdColony.parentViewGroup == null");
            return;
        }

        AdColony.parentViewGroup.post(new IncentivizedAdColonyConfigurer(sdkLocations, appID));
    }


        public void LoadIncentivized() {
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " LoadIncentivized ", " adsLocation: " + m_adsLocation + ", sdkLocation: " + m_sdkLocation);

            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " LoadIncentivized ", " Event ADS_REQUEST");
            // Request event 5 goes out before the zone check, so a request is counted even when
            // IsZoneOk fails; nothing is loaded then, and error event 2 answers the request.
            AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 5);

            if (IsZoneOk())
                com.adcolony.sdk.AdColony.requestInterstitial(m_sdkLocation, this);
            else {
                JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " LoadIncentivized ", " Failed");
                AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 2);
            }
        }

        public void ShowIncentivized() {
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " ShowIncentivized ", " adsLocation:" + m_adsLocation + ", sdkLocation: " + m_sdkLocation);

            // Registered on every show, so the last instance shown is the one whose onReward runs;
            // this is why onReward pairs with the static location below.
            com.adcolony.sdk.AdColony.setRewardListener(this);

            // Written before the readiness check, so even a failed show replaces the location that
            // onReward will report.
            s_lastAdsLocationShown = m_adsLocation;

            if (m_incentivizedAd != null && resultConfigure) {
                // For example, s_customId "u42" and ads location "shop" give "u42|shop". It is
                // passed to b() on the shared options, which are reapplied to the SDK before a()
                // runs.
                final String customId = IncentivizedAdColony.s_customId + "|" + m_adsLocation;
                s_appOption.b(customId);
                com.adcolony.sdk.AdColony.setAppOptions(s_appOption);

                // A false result from a() is reported as error event 2; a true result sends
                // nothing here, and the view and finish events come from onOpened and onClosed.
                boolean success = m_incentivizedAd.a();
                if (success == false) {
                    AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 2);
                    JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " ShowIncentivized ", " adcolony sdk failed");
                }
            } else {
                JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " ShowIncentivized ", " Ad not yet loaded");
                AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 2);
            }
        }


    public void HideAd() {
        if (AdColony.parentViewGroup != null) {
            AdColony.parentViewGroup.post(new IncentivizedAdColonyHider(this));
        }
    }


    @Override
    public void onClosed(AdColonyInterstitial ad) {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onClosed ", " ADCOLONY Incentivized onClosed");
        AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 4);
    }

    @Override
    public void onExpiring(AdColonyInterstitial ad) {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onExpiring ", "");

    }

    @Override
    public void onOpened(AdColonyInterstitial ad) {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onOpened ", "");
        AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 1);
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial ad) {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onRequestFilled ", "");
        AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 0);
        m_incentivizedAd = ad;
    }

    /**
     * Returns true only when the zone exists and b() returns 0; c() only picks the log message. An
     * unknown sdk location yields a null zone and false.
     */
    public boolean IsZoneOk() {
        boolean result = false;
        AdColonyZone zone = com.adcolony.sdk.AdColony.getZone(m_sdkLocation);
        if (zone != null) {
            if (zone.b() == 0)
                result = true;

            if (zone.c()) {
                JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " IsZoneOk ", " ZoneID is VALID");
            } else {
                JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " IsZoneOk ", " ZoneID is INVALID");
            }
        }

        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " IsZoneOk ", " Returned :" + result);
        return result;
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onRequestNotFilled ", "");
        AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 2);
    }

    @Override
    public void onReward(AdColonyReward reward) {
        // Only a true a() sends reward event 6, using this instance's sdk location with the shared
        // last-shown ads location; otherwise the result is only logged.
        if (reward.a()) {
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onReward ", " Success, adsLocation:" + s_lastAdsLocationShown);
            AdColony.NotifyEvent(3, m_sdkLocation, 6, 0, 0, "", s_lastAdsLocationShown);
        } else {
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onReward ", " Fail, adsLocation:" + s_lastAdsLocationShown);
        }
    }

}
