/*
 * Robolectric tests that drive the AdMob wrapper's banner, user info, interstitial and native
 * paths through static AdMob calls, then read the static fields of BannerAdMob, InterstitialAdMob,
 * NativeAdMob and JavaUtils. Each test sets AdRequest.fill to choose whether the stubbed SDK fills
 * a request. It calls AdMob, then runs idle() so the work posted to the main looper has run before
 * anything is asserted. AdsTestBase clears every fill flag and restarts the plugin before each
 * test, so a test only sees the state it builds itself.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest extends AdsTestBase {

    @Test
    public void bannerLoadsHiddenInParentThenShowsAndHides() {
        // With fill on, the stubbed request succeeds; with it left off, the banner is torn down,
        // as the next test shows.
        AdRequest.fill = true;
        AdMob.LoadBanner("unit");
        idle();
        // A loaded banner is already attached to the plugin's parent but stays GONE until
        // ShowBanner is called.
        assertSame(parent, BannerAdMob.bannerView.getParent());
        assertEquals(View.GONE, BannerAdMob.bannerView.getVisibility());
        assertTrue(BannerAdMob.bannerFirstLoad);

        // Traced by the asserts below: x 10 becomes leftMargin 10, y -20 becomes bottomMargin 20,
        // and position 0 adds the ALIGN_PARENT_TOP rule.
        AdMob.ShowBanner(10, -20, 0);
        idle();
        assertEquals(View.VISIBLE, BannerAdMob.bannerView.getVisibility());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) BannerAdMob.bannerView.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.bottomMargin);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

        AdMob.HideBanner();
        idle();
        assertEquals(View.GONE, BannerAdMob.bannerView.getVisibility());
    }

    @Test
    public void bannerWithNoFillIsDestroyed() {
        // Fill is still false from AdsTestBase, so the load fails and the banner is removed from
        // the parent rather than kept hidden.
        AdMob.LoadBanner("unit");
        idle();
        assertNull(BannerAdMob.bannerView);
        assertEquals(0, parent.getChildCount());
        AdMob.ShowBanner(0, 0, 3); // no banner: nothing to show, no crash
        idle();
    }

    @Test
    public void userInfoRules() {
        // Gender 7 is not kept: the field reads 0 afterwards.
        AdMob.SendUserGender(7);
        assertEquals(0, AdMob.gender);
        // Month 3 comes out as Calendar.MARCH, whose zero-based value is 2, so the wrapper takes
        // months as 1 to 12.
        AdMob.SendUserBirthday(1990, 3, 15);
        java.util.Calendar c = new java.util.GregorianCalendar();
        c.setTime(AdMob.birthday);
        assertEquals(java.util.Calendar.MARCH, c.get(java.util.Calendar.MONTH));
    }

    @Test
    public void interstitialHiddenBeforeItsLoadIsNeverShown() {
        AdRequest.fill = true;
        AdMob.LoadInterstitial("unit");
        // The hide runs before idle() lets the load finish, and it stops the ad from being kept at
        // all.
        AdMob.HideInterstitial();
        idle();
        assertNull(InterstitialAdMob.interstitialAd);
    }

    @Test
    public void interstitialLoadedThenShownIsUsedUp() {
        AdRequest.fill = true;
        AdMob.LoadInterstitial("unit");
        idle();
        assertTrue(InterstitialAdMob.interstitialAd.isLoaded());
        // Showing uses the interstitial up, so it no longer reports loaded and must be loaded
        // again.
        AdMob.ShowInterstitial();
        idle();
        assertFalse(InterstitialAdMob.interstitialAd.isLoaded());
    }

    @Test
    public void nativeAdShownWithLayoutThenClosedByItsButton() {
        AdRequest.fill = true;
        AdMob.LoadNative("unit");
        idle();
        assertNotNull(NativeAdMob.nativeContentAd);
        // The left margin is capped at display width minus ad width: on a 480-wide display,
        // min(900, 480 - 300) gives 180.
        AdMob.ShowNative(300, 250, 900, 10, "ads_native_content");
        idle();
        assertSame(parent, NativeAdMob.nativeAdLayout.getParent());
        // The stubbed ad's title is "Ad " followed by the unit id, which shows the ad's data was
        // bound into the layout's title view.
        assertEquals("Ad unit", JavaUtils.nativeAdTitle.getText().toString());
        // Clamped to the display's right edge.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(Math.min(900, width - 300), ((RelativeLayout.LayoutParams) NativeAdMob.nativeAdLayout.getLayoutParams()).leftMargin);

        assertTrue(JavaUtils.hasCloseButton);
        // The button is drawn over the ad, not under it.
        assertSame(JavaUtils.closeAdButton, NativeAdMob.nativeAdLayout.getChildAt(NativeAdMob.nativeAdLayout.getChildCount() - 1));
        // The close button removes the layout from the parent and drops the loaded ad, which
        // clears both statics.
        JavaUtils.closeAdButton.performClick();
        idle();
        assertNull(NativeAdMob.nativeAdLayout);
        assertEquals(0, parent.getChildCount());
        assertNull(NativeAdMob.nativeContentAd);
    }

    @Test
    public void nativeShowAskedBeforeLoadRunsOnLoadUnlessHidden() {
        AdRequest.fill = true;
        AdMob.LoadNative("unit");
        // A show asked for before the load completes is held and carried out when the load
        // finishes.
        AdMob.ShowNative(300, 250, 0, 0, "ads_native_content");
        idle();
        assertSame(parent, NativeAdMob.nativeAdLayout.getParent());

        AdMob.LoadNative("unit");
        // A hide between the load and the show cancels the pending show, so nothing is added when
        // the load finishes.
        AdMob.HideNative();
        AdMob.ShowNative(300, 250, 0, 0, "ads_native_content");
        idle();
        assertNull(NativeAdMob.nativeAdLayout);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void nativeShowWithUnknownLayoutAddsNothing() {
        AdRequest.fill = true;
        AdMob.LoadNative("unit");
        // An unknown layout name adds no view and leaves nativeAdLayout null, rather than failing.
        AdMob.ShowNative(300, 250, 0, 0, "no_such_layout");
        idle();
        assertNull(NativeAdMob.nativeAdLayout);
        assertEquals(0, parent.getChildCount());
    }
}
