/*
 * Robolectric tests of the Facebook Audience Network wrapper: banner, interstitial, rewarded video
 * keyed by a name in s_incentivizedMap, and native ads. AdInternalSettings.fill chooses whether
 * the stubbed SDK fills a load. Each call is followed by idle() so that posted callbacks have run
 * before the static state of BannerFAN, InterstitialFAN, IncentivizedFAN, NativeFAN and JavaUtils
 * is checked.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.facebook.ads.internal.util.AdInternalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FANTest extends AdsTestBase {

    @Test
    public void bannerLoadsThenShowsAndHides() {
        AdInternalSettings.fill = true;
        FAN.LoadBanner("placement");
        idle();
        assertSame(parent, BannerFAN.bannerView.getParent());
        assertTrue(BannerFAN.bannerFirstLoad);
        FAN.ShowBanner(0, 0, 3);
        idle();
        assertEquals(View.VISIBLE, BannerFAN.bannerView.getVisibility());
        FAN.HideBanner();
        idle();
        assertEquals(View.GONE, BannerFAN.bannerView.getVisibility());

        // Turning fill off and loading again replaces the shown banner with nothing: it is
        // destroyed and removed from the parent.
        AdInternalSettings.fill = false;
        FAN.LoadBanner("placement");
        idle();
        assertNull(BannerFAN.bannerView);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void interstitialHiddenBeforeOrAfterItsLoadIsNotShown() {
        AdInternalSettings.fill = true;
        FAN.LoadInterstitial("placement");
        // The hide comes before idle() lets the load complete, so no interstitial is kept.
        FAN.HideInterstitial();
        idle();
        assertNull(InterstitialFAN.interstitialAd);

        FAN.LoadInterstitial("placement");
        idle();
        assertTrue(InterstitialFAN.interstitialAd.isAdLoaded());
        // Hidden after its load, it is refused as AdMob's is.
        FAN.HideInterstitial();
        // This show is refused because of the earlier hide, so the ad stays loaded.
        FAN.ShowInterstitial();
        idle();
        assertTrue(InterstitialFAN.interstitialAd.isAdLoaded());

        // A fresh load clears the hidden state, so the next show goes through and uses the ad up.
        FAN.LoadInterstitial("placement");
        idle();
        FAN.ShowInterstitial();
        idle();
        assertFalse(InterstitialFAN.interstitialAd.isAdLoaded());
    }

    @Test
    public void rewardedShowWithNoFillTakesTheErrorPathAndIsReplacedOnNextLoad() {
        // With no fill, the load fails with error code 1001 and no rewarded video object is kept,
        // but the entry stays in the map under "shop".
        FAN.LoadIncentivized("placement", "shop", "u42");
        idle();
        IncentivizedFAN first = FAN.s_incentivizedMap.get("shop");
        assertEquals(1001, first.m_errorCode);
        assertNull(first.m_rewardedVideoAd);

        // Showing an entry whose load failed goes down the error path and marks the entry for
        // deletion instead of showing anything.
        FAN.ShowIncentivized("shop");
        idle();
        assertTrue(first.m_shouldBeDeleted);

        // The next load under the same name puts a new instance in the map in place of the marked
        // one.
        FAN.LoadIncentivized("placement", "shop", "u42");
        assertNotSame(first, FAN.s_incentivizedMap.get("shop"));
        idle();
    }

    @Test
    public void rewardedWithFillShowsOnceThenIsTakenDown() {
        AdInternalSettings.fill = true;
        FAN.LoadIncentivized("placement", "arena", "u42");
        idle();
        IncentivizedFAN ad = FAN.s_incentivizedMap.get("arena");
        assertTrue(ad.m_rewardedVideoAd.isAdLoaded());

        FAN.ShowIncentivized("arena");
        idle();
        // Closing the video hides it: the ad is destroyed and the entry goes on the next load.
        assertNull(ad.m_rewardedVideoAd);
        assertTrue(ad.m_shouldBeDeleted);

        // Showing an unknown name does nothing and does not create an entry for it.
        FAN.ShowIncentivized("unknown");
        idle();
        assertFalse(FAN.s_incentivizedMap.containsKey("unknown"));
    }

    @Test
    public void nativeAdShownWithLayoutThenHidden() {
        AdInternalSettings.fill = true;
        FAN.LoadNative("placement");
        // The show is asked for before the load completes, and it still happens once the load
        // finishes.
        FAN.ShowNative(300, 250, 0, 0, "ads_native_content");
        idle();
        assertSame(parent, NativeFAN.nativeAdLayout.getParent());
        assertEquals("Ad placement", JavaUtils.nativeAdTitle.getText().toString());
        // The icon container holds exactly one child once the ad is bound.
        assertEquals(1, JavaUtils.nativeAdFavIcon.getChildCount());

        FAN.HideNative();
        idle();
        assertNull(NativeFAN.nativeAdLayout);
        assertEquals(0, parent.getChildCount());

        // After a hide, showing with no new load finds no ad and adds no layout.
        FAN.ShowNative(300, 250, 0, 0, "ads_native_content");
        idle();
        assertNull(NativeFAN.nativeAdLayout);
    }
}
