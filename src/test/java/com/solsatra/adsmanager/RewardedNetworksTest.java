/*
 * Exercises the rewarded-video adaptors for MoPub, AdColony, Unity Ads and Vungle, each in the
 * same order: configure, load or check while the network class's static fill flag is still off,
 * try a show that finds no ad, then set fill to true and check that an ad becomes available and
 * can be shown. The adaptors keep their state in static fields (maps, last location shown, SDK
 * instance, user id), which the assertions read directly. Asynchronous steps are followed by
 * idle() before their results are checked.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.vungle.publisher.VunglePub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedNetworksTest extends AdsTestBase {

    @Test
    public void moPubLoadsOnFillAndShowUsesTheVideoUp() {
        MoPubAdaptor.Configure("u42", false);
        MoPubAdaptor.LoadIncentivized("shop", "unitA");
        idle();
        // With fill still off, the load brings nothing, so the unit is not reported available.
        assertFalse(MoPubAdaptor.CheckIncentivizedAdAvailable("unitA"));
        MoPubAdaptor.ShowIncentivized("shop", "unitA"); // no video: the error path
        idle();

        // The same unit id "unitA" is loaded again, so availability is tracked per unit id, not
        // per location.
        MoPubRewardedVideoManager.fill = true;
        MoPubAdaptor.LoadIncentivized("shop", "unitA");
        idle();
        assertTrue(MoPubAdaptor.CheckIncentivizedAdAvailable("unitA"));
        MoPubAdaptor.ShowIncentivized("shop", "unitA");
        idle();
        // Showing uses up the loaded video, and availability stays false until another load.
        assertFalse(MoPubAdaptor.CheckIncentivizedAdAvailable("unitA"));
    }

    @Test
    public void adColonyConfiguresZonesThenLoadsShowsAndHidesPerLocation() {
        // The zones come as one space-separated string, and a later load is requested only for a
        // zone named in it.
        IncentivizedAdColony.Configure("app", "z1 z2", "u42", false, 18);
        idle();
        assertTrue(IncentivizedAdColony.resultConfigure);

        AdColony.LoadIncentivized("z1", "shop");
        idle();
        // s_incentivizedMap holds one IncentivizedAdColony per location, and this "shop" entry is
        // kept so that its m_incentivizedAd shows the effect of each later load and hide.
        IncentivizedAdColony shop = AdColony.s_incentivizedMap.get("shop");
        assertNull(shop.m_incentivizedAd); // no fill
        AdColony.ShowIncentivized("shop");
        idle();

        com.adcolony.sdk.AdColony.fill = true;
        // The map still gains an "arena" entry, which the assertion below reads without a null
        // check, but its ad stays null.
        AdColony.LoadIncentivized("zUnknown", "arena"); // not a configured zone: no request
        AdColony.LoadIncentivized("z1", "shop");
        idle();
        assertNull(AdColony.s_incentivizedMap.get("arena").m_incentivizedAd);
        assertNotNull(shop.m_incentivizedAd);
        AdColony.ShowIncentivized("shop");
        // The shown location is recorded during the show call itself, since no idle comes before
        // this check.
        assertEquals("shop", IncentivizedAdColony.s_lastAdsLocationShown);

        AdColony.HideIncentivized();
        idle();
        assertNull(shop.m_incentivizedAd);
    }

    @Test
    public void unityAdsConfiguresAndShowsOnlyWhenReady() {
        // The static incentivizedUnityAds instance is set during Configure, with no idle before it
        // is checked.
        IncentivizedUnityAds.Configure("game", "", "u42", false, 0, false);
        assertNotNull(IncentivizedUnityAds.incentivizedUnityAds);
        assertFalse(IncentivizedUnityAds.CheckIncentivizedAdAvailable("rewardedVideo"));
        IncentivizedUnityAds.ShowIncentivized("rewardedVideo", "shop"); // not ready: the error path

        com.unity3d.ads.UnityAds.fill = true;
        // Availability follows UnityAds.fill directly: it turns true as soon as the flag is set,
        // with no load call in between.
        assertTrue(IncentivizedUnityAds.CheckIncentivizedAdAvailable("rewardedVideo"));
        IncentivizedUnityAds.ShowIncentivized("rewardedVideo", "shop");
        idle();
    }

    @Test
    public void vungleConfiguresThenPlaysOnlyWhenPlayable() {
        // Configure finishes only after idle: s_vunglePub and s_userId are checked after it.
        IncentivizedVungle.Configure("app", "zoneA zoneB", "u42", false, 0);
        idle();
        assertNotNull(IncentivizedVungle.s_vunglePub);
        assertEquals("u42", IncentivizedVungle.s_userId);

        // Cleared so that the next check proves a show without a playable ad records no location.
        IncentivizedVungle.s_lastLocationDisplayed = null;
        IncentivizedVungle.ShowIncentivized("zoneA", "shop");
        idle();
        assertNull(IncentivizedVungle.s_lastLocationDisplayed);

        VunglePub.fill = true;
        assertTrue(IncentivizedVungle.CheckIncentivizedAdAvailable("zoneA"));
        IncentivizedVungle.ShowIncentivized("zoneA", "shop");
        idle();
        // The zone id "zoneA" is recorded here, not the location "shop".
        assertEquals("zoneA", IncentivizedVungle.s_lastLocationDisplayed);
        IncentivizedVungle.HideIncentivized();
        idle();
    }
}
