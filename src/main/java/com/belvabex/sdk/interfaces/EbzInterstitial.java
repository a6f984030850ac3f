/*
 * Manages one fullscreen interstitial ad, which can be rewarded. The constructor builds an
 * InterstitialAdView that is placed in no container, registers it under a static id and prepares
 * the intent that carries that id to EbzFullscreenActivity, which can find the view again through
 * getInterstitialAdView. load fetches a creative into the view from the ad server client or from a
 * forced URL. The view's callbacks set the loaded and visible flags and are passed on to an
 * EbzInterstitialListener. show starts the fullscreen activity only when an ad is loaded and not
 * already on screen, and closing clears loaded, so each shown ad needs a fresh load.
 */
package com.belvabex.sdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.belvabex.sdk.activities.EbzFullscreenActivity;
import com.belvabex.sdk.adserver.EbzAdServerClient;
import com.belvabex.sdk.adserver.EbzRewardInfo;
import com.belvabex.sdk.view.AdView;
import com.belvabex.sdk.view.InterstitialAdView;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EbzInterstitial implements AdView.AdViewListener {
    static String LOG_TAG = "EbzInterstitial";
    /**
     * Keyed by the decimal id string and shared by all interstitials. The entry holds the view and,
     * through its listener, the interstitial, so finalize never runs while it is there: the owner
     * removes it with deleteCurrentAdView.
     */
    private static Map<String, InterstitialAdView> mInterstitialAdViews = new ConcurrentHashMap<String, InterstitialAdView>();
    /**
     * Next id. It starts at 0, grows by one for each interstitial and is counted apart from banner
     * ids, so a banner and an interstitial can both hold id 0.
     */
    private static int mInterstitialAdViewIdNext = 0;
    /**
     * Shared by every interstitial; null or empty means use the ad server.
     */
    private static String mForceCreativeUrl;
    InterstitialAdView mCurrentInterstitialAdView = null;
    /**
     * May be null; callbacks then return false.
     */
    EbzInterstitialListener mListener;
    private EbzAdServerClient mAdServerClient;
    private Context mCurrentContext;
    // -1 until registered, so an object whose constructor threw removes no entry when finalized.
    private int mCurrentAdViewId = -1;
    /**
     * Set by onReady and cleared both by load and by onCloseFullscreen.
     */
    private boolean loaded = false;
    /**
     * Set by onDisplayFullscreen and cleared by onCloseFullscreen; show never sets it.
     */
    private boolean visible = false;
    /**
     * show starts this intent, and its orientation extra is rewritten on each successful server
     * response.
     */
    Intent mFullscreenIntent;

    public EbzInterstitial(Context context, String placementTag) {
        mCurrentContext = context;

        // Unlike the banner, no container is given, so the view is reached only through the static
        // map.
        mCurrentInterstitialAdView = new InterstitialAdView(mCurrentContext);

        mCurrentInterstitialAdView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrentInterstitialAdView.setKeepScreenOn(true);
        // Registers this object as the view's listener, so the view's callbacks land in the
        // methods below.
        mCurrentInterstitialAdView.setAdViewListener(this);

        // Must come before the intent extras; otherwise EBZ_AD_VIEW_ID would carry -1 instead of
        // the new id.
        addCurrentAdView(mCurrentInterstitialAdView);

        // Needs the view's placement ad type, so it comes after the view is built.
        mAdServerClient = new EbzAdServerClient(mCurrentContext, placementTag, mCurrentInterstitialAdView.getCurrentPlacementAdType());

        mFullscreenIntent = new Intent(context, EbzFullscreenActivity.class);
        mFullscreenIntent.putExtra(EbzFullscreenActivity.EBZ_FULLSCREEN_TYPE,
                EbzFullscreenActivity.INTERSTITIAL_FULLSCREEN_TYPE);
        mFullscreenIntent.putExtra(EbzFullscreenActivity.EBZ_AD_VIEW_ID, mCurrentAdViewId);
    }

    public EbzInterstitial(Context context,String placementTag, String[] keywords){
        this(context,placementTag);
        setKeywords(keywords);
    }

    /**
     * The reward flag lives in the server client, so it can only be set once the main constructor
     * has created that client.
     */
    public EbzInterstitial(Context context, String placementTag, boolean enableReward) {
        this(context,placementTag);
        mAdServerClient.setRewarded(enableReward);
    }

    public EbzInterstitial(Context context, String placementTag, boolean enableReward, String[] keywords) {
        // Chains through the reward constructor, so the reward flag is set before the keywords.
        this(context, placementTag, enableReward);
        setKeywords(keywords);
    }

    private void addCurrentAdView(InterstitialAdView interstitialAdView){
        // For example, the first interstitial gets id 0 under key "0".
        mCurrentAdViewId = mInterstitialAdViewIdNext;
        mInterstitialAdViews.put(Integer.toString(mCurrentAdViewId), interstitialAdView);
        mInterstitialAdViewIdNext++;
    }

    /**
     * Called by the owner when it drops the interstitial.
     */
    public void deleteCurrentAdView(){
        // Removes only the entry keyed by this object's id; a second call finds nothing.
        Iterator<Map.Entry<String, InterstitialAdView>> it = mInterstitialAdViews.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, InterstitialAdView> pair = it.next();
            if (pair.getKey().equals(Integer.toString(mCurrentAdViewId))) {
                it.remove();
            }
        }
    }

    public static void forceCreativeUrl(String url) {
        mForceCreativeUrl = url;
    }

    /**
     * Returns null for unknown or already removed ids.
     */
    public static InterstitialAdView getInterstitialAdView(int adViewId) {
        return mInterstitialAdViews.get(Integer.toString(adViewId));
    }

    public EbzRewardInfo getRewardInfo() {
        return mAdServerClient.getRewardInfo();
    }

    @Override
    protected void finalize() throws Throwable {
        deleteCurrentAdView();
        super.finalize();
    }

    @Override
    public boolean handleExpand() {
        // Interstitials go fullscreen only through show, so an expand request from the view is
        // refused.
        return false;
    }

    @Override
    public void handleRequest(String request) {

    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isRewardEnabled() {
        return mAdServerClient.isRewarded();
    }

    public boolean isVisible() {
        return visible;
    }

    public void load() {
        // Only loaded is reset here; visible is left to onCloseFullscreen.
        loaded = false;

        // If an ad is still on screen, the view is told to close it before a new creative is
        // loaded into it.
        if (visible)
            mCurrentInterstitialAdView.notifyClose();

        // A forced URL bypasses the server, so no orientation extra is written and no server error
        // reaches the listener.
        if (mForceCreativeUrl != null && mForceCreativeUrl.length() > 0) {
            mCurrentInterstitialAdView.loadUrl(mForceCreativeUrl);
        } else {
            // A false result from getAd means the request was not sent, and it is reported as
            // EbzNetworkError.
            boolean requestSent = mAdServerClient
                    .getAd(new JsonHttpResponseHandler() {


                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Every HTTP failure maps to EbzAdServerError, whatever the status
                            // code.
                            if (mListener != null)
                                mListener
                                        .onLoadFail(EbzError.EbzAdServerError);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                            int orientationLock = EbzFullscreenActivity.SCREEN_ORIENTATION_ALL;
                            // A null header array or body throws inside the try and is reported as
                            // EbzAdServerBadResponse.
                            try {

                                // Unrecognised orientation values keep it unlocked. The last
                                // recognised header wins.
                                for (Header header : headers) {
                                    if (header.getName().equals("protocol")) {
                                        header.getValue();
                                    } else if (header.getName().equalsIgnoreCase("orientation")) {
                                        // The header name is matched ignoring case, but values
                                        // only match exactly, so "PORTRAIT" leaves the orientation
                                        // unlocked.
                                        if (header.getValue().equals("landscape")) {
                                            orientationLock = EbzFullscreenActivity.SCREEN_ORIENTATION_LANDSCAPE;
                                        } else if (header.getValue().equals("portrait")) {
                                            orientationLock = EbzFullscreenActivity.SCREEN_ORIENTATION_PORTRAIT;
                                        }
                                    }
                                }
                                // Overwritten on each successful response, so an earlier ad's lock
                                // does not carry over to the next show.
                                mFullscreenIntent.putExtra(EbzFullscreenActivity.EBZ_ORIENTATION_LOCK, orientationLock);

                                // Zero bytes means no ad and is reported as EbzNoAdsAvailable.
                                if (responseBody.length > 0) {

                                    // Decoded only for the log; the view gets the raw bytes.
                                    String response = new String(responseBody,
                                            "UTF-8");
                                    Log.i(EbzInterstitial.LOG_TAG, "response body:  " + response);

                                    // process response & load the creative

                                    mCurrentInterstitialAdView
                                            .loadData(responseBody);

                                } else {
                                    Log.w(EbzInterstitial.LOG_TAG, "no ads available");
                                    if (mListener != null)
                                        mListener
                                                .onLoadFail(EbzError.EbzNoAdsAvailable);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (mListener != null)
                                    mListener
                                            .onLoadFail(EbzError.EbzAdServerBadResponse);
                            }
                        }

                    });

            if (!requestSent) {
                if (mListener != null)
                    mListener.onLoadFail(EbzError.EbzNetworkError);
            }
        }
    }


    @Override
    public boolean onCloseFullscreen() {
        // Clearing loaded means load must run again before show will open the activity.
        visible = false;
        loaded = false;

        if (mListener != null) {
            return mListener.onCloseFullscreen();
        }
        return false;
    }

    @Override
    public boolean onDisplayFullscreen() {
        // show relies on this flag to refuse a second launch, and it is set only once the view
        // reports the display.
        visible = true;
        if (mListener != null) {
            return mListener.onDisplayFullscreen();
        }
        return false;
    }

    /**
     * Event and expand callbacks do nothing for interstitials and return false.
     */
    @Override
    public boolean onEventFired() {

        return false;
    }

    @Override
    public boolean onExpand() {
        return false;
    }

    @Override
    public boolean onExpandClose() {
        return false;
    }

    @Override
    public boolean onFail() {
        Log.w(LOG_TAG, "Failed to load the format");
        if (mListener != null) {
            // The view failing to load the creative maps to EbzAdFailsToLoad.
            return mListener.onLoadFail(EbzError.EbzAdFailsToLoad);
        }
        return false;
    }

    @Override
    public boolean onReady() {
        // Enables show. It stays true until the ad is closed or load starts again.
        loaded = true;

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

        // Only passes the event on; nothing here records that the reward was unlocked.
        if (mListener != null) {
            return mListener.onRewardUnlocked();
        }
        return false;
    }

    public void setKeywords(String[] keywords) {
        mAdServerClient.setKeywords(keywords);
    }

    public void setListener(EbzInterstitialListener listener) {
        mListener = listener;
    }

    public void setPlacementTag(String placementTag) {
        mAdServerClient.setPlacementTag(placementTag);
    }

    /**
     * Unlike the two-argument form, this one does not check that rewards are enabled.
     */
    public void setRewardInfo(String label) {
        mAdServerClient.setRewardInfo(label);
    }

    public void setRewardInfo(String label, boolean autoReward) {
        // The label and autoReward are passed on only when the reward flag is set; otherwise the
        // call is logged and dropped.
        if (isRewardEnabled()) {
            mAdServerClient.setRewardInfo(label, autoReward);
        } else{
            Log.e(LOG_TAG, "Please enable reward first");
        }
    }

    public void show() {
        // If the ad is loaded and not on screen, the activity starts. If it is already on screen
        // or not loaded, the call only logs and the listener hears nothing.
        if (loaded && !visible) {

            mCurrentContext
                    .startActivity(mFullscreenIntent);

        } else if (visible) {
            Log.i(LOG_TAG, "The interstitial view is already visible.");
        } else {
            Log.e(LOG_TAG, "The interstitial view is not loaded.");
        }
    }

    /**
     * For callbacks passed on from AdViewListener, the returned booleans go back to the view;
     * onLoadFail results from load's network handler are ignored.
     */
    public interface EbzInterstitialListener {
        public boolean onCloseFullscreen();

        public boolean onDisplayFullscreen();

        public boolean onLoadFail(EbzError reason);

        public boolean onLoadSuccess();

        public boolean onRewardUnlocked();
    }
}
