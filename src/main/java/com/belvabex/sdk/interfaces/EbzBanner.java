/*
 * Wraps a banner ad. The constructor builds a BannerAdView, adds it to the caller's container,
 * registers it in a static id map and prepares the intent that opens EbzFullscreenActivity with
 * that id. load either points the view at a forced creative URL or asks the ad server client for
 * an ad and passes the response body to the view. Results reach the caller through
 * EbzBannerListener. The view reports back through the AdView.AdViewListener methods, which keep
 * the loaded and expanded flags that handleExpand checks before it starts the fullscreen activity.
 */
package com.belvabex.sdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.belvabex.sdk.activities.EbzFullscreenActivity;
import com.belvabex.sdk.adserver.EbzAdServerClient;
import com.belvabex.sdk.view.AdView;
import com.belvabex.sdk.view.BannerAdView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EbzBanner implements AdView.AdViewListener {
    static String LOG_TAG = "EbzBanner";
    /**
     * Shared by all banners and keyed by the decimal string of the id, so getBannerAdView can find
     * a view from the id alone. The entry holds the view and, through its listener, the banner, so
     * finalize never runs while it is there: the owner removes it with deleteCurrentAdView.
     */
    private static Map<String, BannerAdView> mBannerAdViews = new ConcurrentHashMap<String, BannerAdView>();
    /**
     * Next id to hand out. It starts at 0, grows by one for each banner built across all
     * instances, and ids are not reused after removal.
     */
    private static int mBannerAdViewIdNext = 0;
    /**
     * Static, so one forced URL applies to every banner's load; null or empty means ask the ad
     * server.
     */
    private static String mForceCreativeUrl;
    private EbzAdServerClient mAdServerClient;
    private Context mCurrentContext;
    BannerAdView mCurrentBannerAdView = null;
    // -1 until registered, so an object whose constructor threw removes no entry when finalized.
    private int mCurrentAdViewId = -1;
    /**
     * Built once per banner. load rewrites its orientation lock extra after each successful server
     * response, and handleExpand starts it.
     */
    Intent mFullscreenIntent;
    /**
     * May be null; every callback checks it and returns false when it is missing.
     */
    EbzBannerListener mListener;

    /**
     * Set by the view's onExpand and cleared by onExpandClose, and also cleared by load;
     * handleExpand never sets it.
     */
    private boolean expanded;
    /**
     * True only after the view calls onReady; load clears it before each new request.
     */
    private boolean loaded;

    /**
     * When a call comes from an AdViewListener callback, the boolean each method returns goes back
     * to the view; the onLoadFail results from load's network handler are ignored.
     */
    public interface EbzBannerListener {
        public boolean onClose();

        public boolean onExpand();

        public boolean onLoadFail(EbzError reason);

        public boolean onLoadSuccess();
    }

    public EbzBanner(Context context, ViewGroup view, String placementTag) {
        // A null container fails before anything is registered, so no map entry or id is used up.
        if (view == null) {
            Log.e(LOG_TAG, "Ad container view is null");
            throw new ExceptionInInitializerError("Ad container view is null");
        }


        mCurrentContext = context;

        // The banner passes itself as the view's listener, so the view's callbacks land in the
        // methods below.
        mCurrentBannerAdView = new BannerAdView(context, this);
        mCurrentBannerAdView.setKeepScreenOn(true);

        // Must come before the intent is built, because the id written into EBZ_AD_VIEW_ID is only
        // set here; otherwise the intent would carry -1.
        addCurrentAdView();

        view.addView(mCurrentBannerAdView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        // The client is given the view's placement ad type, so the view has to exist first.
        mAdServerClient = new EbzAdServerClient(mCurrentContext, placementTag, mCurrentBannerAdView.getCurrentPlacementAdType());

        mFullscreenIntent = new Intent(mCurrentContext,
                EbzFullscreenActivity.class);
        mFullscreenIntent.putExtra(EbzFullscreenActivity.EBZ_FULLSCREEN_TYPE,
                EbzFullscreenActivity.BANNER_FULLSCREEN_TYPE);
        mFullscreenIntent.putExtra(EbzFullscreenActivity.EBZ_AD_VIEW_ID, mCurrentAdViewId);
    }


    public EbzBanner(Context context, ViewGroup view, String placementTag, String[] keywords) {
        // Keywords are set only after the main constructor has created the server client that
        // receives them.
        this(context, view, placementTag);
        setKeywords(keywords);
    }

    private void addCurrentAdView() {
        // For example, the first banner gets id 0 under key "0", and the next one gets 1.
        mCurrentAdViewId = mBannerAdViewIdNext;
        mBannerAdViews.put(Integer.toString(mCurrentAdViewId), mCurrentBannerAdView);
        mBannerAdViewIdNext++;
    }

    /**
     * Called by the owner when it drops the banner, e.g. when the activity holding it is destroyed.
     * Removes through the iterator, which is what keeps the walk over the map from failing while
     * it is changed.
     */
    public void deleteCurrentAdView() {
        // Scans every entry rather than removing by key. With id 3, only the "3" entry goes, and a
        // second call finds nothing and does nothing.
        Iterator<Map.Entry<String, BannerAdView>> it = mBannerAdViews.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BannerAdView> pair = it.next();
            if (pair.getKey().equals(Integer.toString(mCurrentAdViewId)))
                it.remove();
        }
    }

    public static void forceCreativeUrl(String url) {
        mForceCreativeUrl = url;
    }

    /**
     * Returns null for an unknown id, or for one whose banner was already removed.
     */
    public static BannerAdView getBannerAdView(int adViewId) {
        return mBannerAdViews.get(Integer.toString(adViewId));
    }

    @Override
    protected void finalize() throws Throwable {
        deleteCurrentAdView();
        super.finalize();
    }

    @Override
    public boolean handleExpand() {
        // The expanded flag is not set here. It turns true only when the view calls onExpand, so
        // until then it stays false.
        if (loaded && !expanded) {

            // Opens EbzFullscreenActivity with the banner type, this banner's id and the most
            // recently written orientation lock.
            mCurrentContext.startActivity(mFullscreenIntent);

            return true;

        } else if (expanded) {
            Log.i(LOG_TAG, "The interstitial view is already visible.");
        } else {
            Log.e(LOG_TAG, "The interstitial view is not loaded.");
        }
        return false;
    }

    @Override
    public void handleRequest(String request) {

    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        // Both flags reset together, so isLoaded stays false until the view reports onReady for
        // the new creative.
        loaded = false;
        expanded = false;

        // A forced URL skips the ad server entirely. No orientation extra is written, no network
        // callback comes, and only the view's own callbacks report the outcome.
        if (mForceCreativeUrl != null && mForceCreativeUrl.length() > 0) {
            mCurrentBannerAdView.loadUrl(mForceCreativeUrl);
        } else {
            // getAd reports whether the request was sent; false is reported below as
            // EbzNetworkError.
            boolean requestSent = mAdServerClient
                    .getAd(new AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Any HTTP failure, whatever its status code, is reported as
                            // EbzAdServerError.
                            if (mListener != null)
                                mListener.onLoadFail(EbzError.EbzAdServerError);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // The default when the response carries no recognised orientation
                            // header.
                            int orientationLock = EbzFullscreenActivity.SCREEN_ORIENTATION_ALL;
                            // Everything below is inside the try, so an exception from a null
                            // header array or body is also reported as EbzAdServerBadResponse.
                            try {

                                // An unknown orientation value leaves it unlocked. If there are
                                // several orientation headers, the last recognised one wins.
                                for (Header header : headers) {
                                    if (header.getName().equals("protocol")) {
                                        header.getValue();
                                    } else if (header.getName().equalsIgnoreCase("orientation")) {
                                        // The header name is matched ignoring case, but the value
                                        // must match exactly, so "Landscape" leaves the
                                        // orientation unlocked.
                                        if (header.getValue().equals("landscape")) {
                                            orientationLock = EbzFullscreenActivity.SCREEN_ORIENTATION_LANDSCAPE;
                                        } else if (header.getValue().equals("portrait")) {
                                            orientationLock = EbzFullscreenActivity.SCREEN_ORIENTATION_PORTRAIT;
                                        }
                                    }
                                }
                                // Written on every successful response, so a response without the
                                // header unlocks the orientation for the next expand.
                                mFullscreenIntent.putExtra(EbzFullscreenActivity.EBZ_ORIENTATION_LOCK, orientationLock);

                                // An empty body means no ad: a 200 response with zero bytes gives
                                // the listener EbzNoAdsAvailable.
                                if (responseBody.length > 0) {

                                    // The decoded string is only logged; the view gets the raw
                                    // bytes.
                                    String response = new String(responseBody,
                                            "UTF-8");
                                    Log.i(EbzBanner.LOG_TAG, "response body:  " + response);

                                    // process response & load the creative

                                    mCurrentBannerAdView
                                            .loadData(responseBody);

                                } else {
                                    Log.w(EbzBanner.LOG_TAG, "no ads available");
                                    if (mListener != null)
                                        mListener
                                                .onLoadFail(EbzError.EbzNoAdsAvailable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (mListener != null)
                                    mListener.onLoadFail(EbzError.EbzAdServerBadResponse);
                            }

                        }
                    });

            if (!requestSent) {
                if (mListener != null)
                    mListener.onLoadFail(EbzError.EbzNetworkError);
            }
        }

    }


    /**
     * Banners ignore the fullscreen, event, resize and reward callbacks, and each of them returns
     * false.
     */
    @Override
    public boolean onCloseFullscreen() {
        return false;
    }

    @Override
    public boolean onDisplayFullscreen() {
        return false;
    }

    @Override
    public boolean onEventFired() {
        return false;
    }

    @Override
    public boolean onExpand() {
        // Set before notifying, so a listener that calls isExpanded sees true.
        expanded = true;
        if (mListener != null) {
            return mListener.onExpand();
        }
        return false;
    }

    @Override
    public boolean onExpandClose() {
        // Cleared before the listener's onClose runs, so isExpanded already reads false inside it.
        expanded = false;
        if (mListener != null) {
            return mListener.onClose();
        }
        return false;
    }

    @Override
    public boolean onFail() {
        // The view failing to load the creative is kept apart from server failures and maps to
        // EbzAdFailsToLoad.
        Log.w(LOG_TAG, "Failed to load the format");
        if (mListener != null) {
            return mListener.onLoadFail(EbzError.EbzAdFailsToLoad);
        }
        return false;
    }

    @Override
    public boolean onReady() {

        loaded = true;

        // The view is marked viewable before the listener hears of the success.
        mCurrentBannerAdView.setViewable(true);

        if (mListener != null) {
            return mListener.onLoadSuccess();
        }
        return false;
    }

    @Override
    public boolean onResize() {
        return false;
    }

    @Override
    public boolean onResizeClose() {
        return false;
    }

    @Override
    public boolean onRewardUnlocked() {
        return false;
    }

    public void setKeywords(String[] keywords) {
        mAdServerClient.setKeywords(keywords);
    }

    public void setListener(EbzBannerListener listener) {
        mListener = listener;
    }

    public void setPlacementTag(String placementTag) {
        mAdServerClient.setPlacementTag(placementTag);
    }
}
