/*
 * Shows one FAN native ad in the FAN parent view. Each public method returns at once if FAN has no
 * parent view, and otherwise posts its view work to that view's thread. The show and hide flags
 * are set on the caller's thread before that work runs. A load resets both flags. A show displays
 * a loaded ad once JavaUtils has prepared the layout, or stays pending so onAdLoaded can display
 * it. A hide removes the layout and destroys the ad.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Manages one FAN native ad at a time, as NativeAdMob does for AdMob. A hide since the last load
 * drops a show; a show asked for before the ad arrived runs when it loads.
 */
public class NativeFAN implements AdListener
{
	/**
	 * Only one ad is kept. A new load destroys the previous ad on the view thread.
	 */
	static public NativeAd nativeAd = null;
	/**
	 * Non-null only while an ad layout is in the parent view. ShowNativeAdView takes it over from
	 * JavaUtils.nativeAdView.
	 */
	static public View nativeAdLayout = null;

	/**
	 * Set by a show, and read by onAdLoaded to decide whether the ad is displayed on arrival.
	 */
	static boolean m_showWasCalled = false;
	/**
	 * Set by a hide. While it is true, shows are dropped until the next load clears it.
	 */
	static boolean m_hideWasCalled = false;

	static public void LoadNative(final String placementId) {
		if (FAN.parentViewGroup == null) {
			return;
		}
		// The hide sets the hide flag, and the reset just below clears it. Its posted removal runs
		// before the load posted below, because both go to the same view queue.
		if (nativeAdLayout != null) {
			HideNative();
		}
		m_showWasCalled = false;
		m_hideWasCalled = false;

		FAN.parentViewGroup.post(new Runnable() {
			public void run() {
				// Destroys an ad that was never hidden before its reference is replaced.
				if (nativeAd != null)
					nativeAd.destroy();
				nativeAd = new NativeAd(FAN.mainActivity, placementId);
				nativeAd.setAdListener(new NativeFAN());
				nativeAd.loadAd();
			}
		});
	}

	static public void ShowNative(final int size_x, final int size_y, final int pos_x, final int pos_y, final String layout) {
		if (FAN.parentViewGroup == null) {
			return;
		}
		// Recorded before the hide check. A hide since the last load still wins, because
		// onAdLoaded also needs the hide flag to be clear.
		m_showWasCalled = true;
		if (m_hideWasCalled)
			return;

		FAN.parentViewGroup.post(new Runnable() {
			public void run() {
				// JavaUtils prepares the views from these settings before any ad text is placed.
				if (!JavaUtils.SetNativeSettings(size_x, size_y, pos_x, pos_y, layout)) {
					// The failed show is reported here and is no longer pending for the load.
					m_showWasCalled = false;
					FAN.NotifyEvent(2, 2);
					return;
				}
				// If the ad is still loading, the show stays pending and onAdLoaded displays it.
				if (nativeAd != null && nativeAd.isAdLoaded())
					ShowNativeAdView();
			}
		});
	}

	static public void ChangeNative(final int pos_x, final int pos_y) {
		if (FAN.parentViewGroup == null) {
			return;
		}
		FAN.parentViewGroup.post(new Runnable() {
			public void run() {
				// The params are recomputed even when nothing is shown, but they are applied only
				// to a layout already in the view.
				JavaUtils.ChangeNativePosition(pos_x, pos_y);
				if (nativeAdLayout != null)
					nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
			}
		});
	}

	static public void HideNative() {
		// Set before the null check, so a hide still blocks later shows when FAN has no parent
		// view.
		m_hideWasCalled = true;
		if (FAN.parentViewGroup == null) {
			return;
		}
		FAN.parentViewGroup.post(new Runnable() {
			public void run() {
				if (nativeAdLayout != null) {
					JavaUtils.RemoveViewFromParent(nativeAdLayout);
					nativeAdLayout = null;
				}
				if (nativeAd != null) {
					nativeAd.destroy();
					nativeAd = null;
				}
			}
		});
	}

	/**
	 * Runs on the UI thread after SetNativeSettings has inflated the layout.
	 */
	static void ShowNativeAdView() {
		// The earlier layout is removed first, so the parent never holds two ad layouts and a view
		// is not added while still attached.
		if (nativeAdLayout != null)
			JavaUtils.RemoveViewFromParent(nativeAdLayout);

		// Each text view is optional in the layout and is filled only when present.
		if (JavaUtils.nativeAdTitle != null)
			JavaUtils.nativeAdTitle.setText(nativeAd.getAdTitle());
		if (JavaUtils.nativeAdBody != null)
			JavaUtils.nativeAdBody.setText(nativeAd.getAdBody());
		if (JavaUtils.nativeAdSocialContext != null)
			JavaUtils.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		if (JavaUtils.nativeAdCallToAction != null)
			JavaUtils.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		// The AdChoices view goes into the icon slot when the layout has one.
		if (JavaUtils.nativeAdFavIcon != null)
			JavaUtils.nativeAdFavIcon.addView(new AdChoicesView(FAN.mainActivity, nativeAd));
		// The close button hides the ad and reports event 4, the event that AdMob's listener logs
		// as finished.
		if (JavaUtils.hasCloseButton) {
			JavaUtils.closeAdButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					HideNative();
					FAN.NotifyEvent(2, 4);
				}
			});
		}

		nativeAdLayout = JavaUtils.nativeAdView;
		// Clicks register on the call-to-action view when there is one, otherwise on the whole
		// layout.
		nativeAd.registerViewForInteraction(JavaUtils.nativeAdCallToAction != null ? JavaUtils.nativeAdCallToAction : nativeAdLayout);
		FAN.parentViewGroup.addView(nativeAdLayout, JavaUtils.nativeLayoutParams);

		// Event 1 tells the engine the ad is in view.
		FAN.NotifyEvent(2, 1);
		JavaUtils.AdsManagerLog("NativeFAN.java ", " ShowNativeAdView ", "Event NATIVE FAN VIEW");
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Loaded is reported even when no show is pending.
		FAN.NotifyEvent(2, 0);
		JavaUtils.AdsManagerLog("NativeFAN.java ", " onAdLoaded ", "Event NATIVE FAN Loaded");
		// The layout is inflated only by a show, so a pending show is run again in full.
		if (m_showWasCalled && !m_hideWasCalled && JavaUtils.nativeAdView != null && nativeAdLayout == null)
			ShowNativeAdView();
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// The engine gets the SDK's numeric error code. The message is only logged.
		FAN.NotifyEvent(2, 2, error.getErrorCode());
		JavaUtils.AdsManagerLog("NativeFAN.java ", " onError ", "Event NATIVE FAN ERROR: " + error.getErrorMessage());
	}

	@Override
	public void onAdClicked(Ad ad) {
		FAN.NotifyEvent(2, 3);
		JavaUtils.AdsManagerLog("NativeFAN.java ", " onAdClicked ", "Event NATIVE FAN CLICKED");
	}
}
