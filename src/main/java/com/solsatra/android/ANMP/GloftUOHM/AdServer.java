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
import com.belvabex.sdk.view.AdView;
import com.hyprmx.android.sdk.HyprMXPresentation;

/**
 * The game's ads: the Ebz SDK's banner, interstitial and rewarded free cash, and the HyprMX offer
 * screen (HyprMXSplashscreenActivity). The engine picks the placement through placementId before
 * each call; the views are made and shown on the UI thread, whatever thread calls.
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
	private AdView bannerView;
	private EbzInterstitial interstitial;
	private volatile EbzInterstitial freeCash;
	private volatile boolean freeCashLoading = false;
	private volatile boolean interstitialLoading = false;
	private boolean paused = false;
	public volatile boolean freeCashReady = false;

	/** Width and height in dp of the banner for bannerSize -1, -2 and -3. */
	private static final int[][] BANNER_DP = { { 320, 50 }, { 468, 60 }, { 728, 90 } };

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
	 * player is loaded, one at a time.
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
		if (freeCashLoading) {
			return;
		}
		freeCashLoading = true;
		final String tag = placementTag();
		activity.runOnUiThread(() -> {
			if (freeCash != null)
				freeCash.deleteCurrentAdView();
			freeCash = new EbzInterstitial(activity, tag, true);
			freeCash.setRewardInfo(credentialId, ebuzzClientDebug);
			freeCash.setListener(new FreeCashListener(freeCash));
			freeCash.load();
		});
	}

	public void showFreeCash() {
		freeCashReady = false;
		activity.runOnUiThread(() -> {
			if (hyprmxPresentation != null && hyprmxPresentation.isReady()) {
				activity.startActivity(new Intent(activity, HyprMXSplashscreenActivity.class));
			} else if (freeCash != null && freeCash.isLoaded()) {
				freeCash.show();
			}
		});
	}

	public void sendFreeCashHit() {
		Log.i(TAG, "free cash hit " + placementId);
	}

	public void showBanner(RelativeLayout layout) {
		final String tag = placementTag();
		activity.runOnUiThread(() -> {
			if (bannerContainer == null) {
				bannerContainer = new FrameLayout(activity);
				int[] dp = BANNER_DP[-1 - bannerSize];
				float density = activity.getResources().getDisplayMetrics().density;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (dp[0] * density), (int) (dp[1] * density));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layout.addView(bannerContainer, params);
				banner = new EbzBanner(activity, bannerContainer, tag);
				bannerView = (AdView) bannerContainer.getChildAt(0);
			}
			bannerContainer.setVisibility(View.VISIBLE);
			banner.setPlacementTag(tag);
			banner.load();
		});
	}

	public void hideBanner() {
		activity.runOnUiThread(() -> {
			if (bannerContainer != null) {
				bannerContainer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Loads an interstitial and shows it as soon as it is ready, unless back cancelled it.
	 */
	public void showInterstitial() {
		interstitialLoading = true;
		final String tag = placementTag();
		activity.runOnUiThread(() -> {
			if (interstitial != null)
				interstitial.deleteCurrentAdView();
			interstitial = new EbzInterstitial(activity, tag);
			interstitial.setListener(new InterstitialListener());
			interstitial.load();
		});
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
		if (bannerView != null) {
			bannerView.setViewable(false);
		}
	}

	public void resume() {
		paused = false;
		if (bannerView != null) {
			bannerView.setViewable(true);
		}
	}

	public void stop() {
		interstitialLoading = false;
	}

	public void release() {
		if (bannerContainer != null && parentLayout != null) {
			parentLayout.removeView(bannerContainer);
		}
		bannerContainer = null;
		// The SDK's registries hold each ad's view until its owner removes it.
		if (banner != null)
			banner.deleteCurrentAdView();
		if (interstitial != null)
			interstitial.deleteCurrentAdView();
		if (freeCash != null)
			freeCash.deleteCurrentAdView();
		banner = null;
		bannerView = null;
		interstitial = null;
		freeCash = null;
		interstitialLoading = false;
		freeCashLoading = false;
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
	 * The Ebz reward is credited from the server, as the HyprMX one is. Only the current ad's load
	 * answers count.
	 */
	final class FreeCashListener implements EbzInterstitial.EbzInterstitialListener {
		private final EbzInterstitial ad;

		FreeCashListener(EbzInterstitial ad) {
			this.ad = ad;
		}

		public boolean onLoadSuccess() {
			if (ad == freeCash) {
				freeCashLoading = false;
				freeCashReady = true;
			}
			return true;
		}

		public boolean onLoadFail(EbzError reason) {
			if (ad == freeCash) {
				freeCashLoading = false;
				freeCashReady = false;
			}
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
