package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belvabex.sdk.interfaces.EbzBanner;
import com.belvabex.sdk.interfaces.EbzError;
import com.belvabex.sdk.interfaces.EbzInterstitial;
import com.hyprmx.android.sdk.HyprMXPresentation;

/**
 * The game's ads: the Ebz SDK's banner, interstitial and rewarded free cash, and the HyprMX offer
 * screen (HyprMXSplashscreenActivity). The engine picks the placement through placementId before
 * each call.
 */
public class AdServer {
	private static final String TAG = "AdServer";

	public static int placementId = 0;
	public static String hyprmxDistributorId = "";
	public static String hyprmxPropertyId = "";
	public static String smartStreamPublisherId = "";
	public static boolean ebuzzClientDebug = false;
	public static HyprMXPresentation hyprmxPresentation = null;
	static String credentialId = "";
	static boolean isPAU = false;

	private final Activity activity;
	private final int adType;
	private final int bannerSize;
	private RelativeLayout parentLayout;
	private FrameLayout bannerContainer;
	private EbzBanner banner;
	private EbzInterstitial interstitial;
	private EbzInterstitial freeCash;
	private boolean interstitialLoading = false;
	private boolean paused = false;
	public boolean freeCashReady = false;

	/**
	 * @param bannerSize -1 for a normal banner, -2 for a large screen, -3 for a large screen with
	 *                   the bigger banner
	 */
	public AdServer(Activity activity, int adType, int bannerSize) {
		this.activity = activity;
		this.adType = adType;
		this.bannerSize = bannerSize;
	}

	private String placementTag() {
		return String.valueOf(placementId);
	}

	public void setParentLayout(RelativeLayout layout) {
		parentLayout = layout;
	}

	public static void trackInstall(int source) {
		Log.i(TAG, "install " + source);
	}

	public static void trackOpen() {
		Log.i(TAG, "open");
	}

	public static void trackActionComplete(String action) {
		Log.i(TAG, "action complete " + action);
	}

	public static void setIsPAU(boolean pau) {
		isPAU = pau;
	}

	public static void updateCredentialId(String credential) {
		credentialId = credential;
	}

	/**
	 * Prepares the HyprMX offers for this player; without a distributor there are none.
	 */
	public static void InitHyprmxWithCredential(String credential) {
		credentialId = credential;
		if (hyprmxDistributorId.length() > 0) {
			hyprmxPresentation = new HyprMXPresentation(hyprmxDistributorId, hyprmxPropertyId, credential);
		}
	}

	public void onCredentialUpdated() {
		freeCashReady = false;
		loadFreeCash();
	}

	/**
	 * A HyprMX offer makes free cash ready at once; otherwise a rewarded Ebz interstitial for this
	 * player is loaded.
	 */
	public void loadFreeCash() {
		if (hyprmxPresentation != null && hyprmxPresentation.isReady()) {
			freeCashReady = true;
			return;
		}
		if (freeCash != null && freeCash.isLoaded()) {
			freeCashReady = true;
			return;
		}
		freeCash = new EbzInterstitial(activity, placementTag(), true);
		freeCash.setRewardInfo(credentialId, ebuzzClientDebug);
		freeCash.setListener(new FreeCashListener());
		freeCash.load();
	}

	public void showFreeCash() {
		freeCashReady = false;
		if (hyprmxPresentation != null && hyprmxPresentation.isReady()) {
			activity.startActivity(new Intent(activity, HyprMXSplashscreenActivity.class));
		} else if (freeCash != null && freeCash.isLoaded()) {
			freeCash.show();
		}
	}

	public void sendFreeCashHit() {
		Log.i(TAG, "free cash hit " + placementId);
	}

	public void showBanner(RelativeLayout layout) {
		if (bannerContainer == null) {
			bannerContainer = new FrameLayout(activity);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout.addView(bannerContainer, params);
			banner = new EbzBanner(activity, bannerContainer, placementTag());
		}
		bannerContainer.setVisibility(View.VISIBLE);
		banner.setPlacementTag(placementTag());
		banner.load();
	}

	public void hideBanner() {
		if (bannerContainer != null) {
			bannerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads an interstitial and shows it as soon as it is ready, unless back cancelled it.
	 */
	public void showInterstitial() {
		interstitialLoading = true;
		interstitial = new EbzInterstitial(activity, placementTag());
		interstitial.setListener(new InterstitialListener());
		interstitial.load();
	}

	public boolean isInterstitialLoading() {
		return interstitialLoading;
	}

	/**
	 * Back while an interstitial is loading cancels it.
	 */
	public boolean handleBackKey() {
		if (interstitialLoading) {
			interstitialLoading = false;
			return true;
		}
		return false;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void stop() {
		interstitialLoading = false;
	}

	public void release() {
		if (bannerContainer != null && parentLayout != null) {
			parentLayout.removeView(bannerContainer);
		}
		bannerContainer = null;
		banner = null;
		interstitial = null;
		freeCash = null;
		interstitialLoading = false;
		freeCashReady = false;
	}

	final class InterstitialListener implements EbzInterstitial.EbzInterstitialListener {
		public boolean onLoadSuccess() {
			if (interstitialLoading && !paused) {
				interstitial.show();
			}
			interstitialLoading = false;
			return true;
		}

		public boolean onLoadFail(EbzError reason) {
			interstitialLoading = false;
			return true;
		}

		public boolean onDisplayFullscreen() {
			return true;
		}

		public boolean onCloseFullscreen() {
			return true;
		}

		public boolean onRewardUnlocked() {
			return true;
		}
	}

	/**
	 * The Ebz reward is credited from the server, as the HyprMX one is.
	 */
	final class FreeCashListener implements EbzInterstitial.EbzInterstitialListener {
		public boolean onLoadSuccess() {
			freeCashReady = true;
			return true;
		}

		public boolean onLoadFail(EbzError reason) {
			freeCashReady = false;
			return true;
		}

		public boolean onDisplayFullscreen() {
			return true;
		}

		public boolean onCloseFullscreen() {
			return true;
		}

		public boolean onRewardUnlocked() {
			UNOFGame.RunAndForgetRewardTask(UNOFGame.rewardTypeEbuzz);
			return true;
		}
	}
}
