/*
 * Hosts a full-screen ad or video inside a transparent FrameLayout, picking what to show from the
 * integer type in the launching Intent. onCreate gets a banner or interstitial AdView by id from
 * EbzBanner or EbzInterstitial, or builds a classic or YouTube player from the video Bundle, then
 * applies the orientation lock and attaches the view. An ad view gets this activity as its
 * listener, and the activity finishes when the view calls handleClose; a player finishes it on
 * completion or error. onPostCreate tells the ad view it was expanded or displayed, onResume and
 * onPause toggle its viewability, and onDestroy detaches and releases whatever onCreate created.
 */
package com.belvabex.sdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvabex.sdk.controller.AdController;
import com.belvabex.sdk.controller.util.EbzClassicPlayer;
import com.belvabex.sdk.controller.util.EbzUtils;
import com.belvabex.sdk.controller.util.EbzVideoListener;
import com.belvabex.sdk.controller.util.EbzYoutubePlayer;
import com.belvabex.sdk.interfaces.EbzBanner;
import com.belvabex.sdk.interfaces.EbzInterstitial;
import com.belvabex.sdk.view.AdView;

public class EbzFullscreenActivity extends Activity implements AdView.AdViewActivityListener {
    public static String LOG_TAG = "EbzFullscreenActivity";
    /**
     * Keys of the Intent extras that onCreate reads; a caller must use these exact names for its
     * values to be seen.
     */
    public static String EBZ_FULLSCREEN_TYPE = "ebz_fullscreen_type";
    public static String EBZ_ORIENTATION_LOCK = "ebz_orientation_lock";
    public static String EBZ_VIDEO_DATA = "ebz_video_data";
    public static String EBZ_AD_VIEW_ID = "ebz_ad_view_id";
    /**
     * Values of the EBZ_FULLSCREEN_TYPE extra; onCreate throws on any other value.
     */
    public static final int BANNER_FULLSCREEN_TYPE = 0;
    public static final int INTERSTITIAL_FULLSCREEN_TYPE = 1;
    public static final int TAB_FULLSCREEN_TYPE = 2;
    public static final int VIDEO_CLASSIC_FULLSCREEN_TYPE = 3;
    public static final int VIDEO_YOUTUBE_FULLSCREEN_TYPE = 4;
    /**
     * Values of the EBZ_ORIENTATION_LOCK extra, which onCreate maps to sensor-based ActivityInfo
     * orientations.
     */
    public static final int SCREEN_ORIENTATION_ALL = 0;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 2;
    /**
     * Set only for the banner and interstitial types and null otherwise, so every later method
     * null-checks it before use.
     */
    AdView mAdView;
    private FrameLayout mAdContentView;
    private int mEbzFullscreenType;
    private EbzClassicPlayer mClassicVideo;
    private EbzYoutubePlayer mYoutubeVideo;

    /**
     * Reads the player properties and the "expand_url" entry from the video Bundle, fills the
     * width and centres the player vertically, and sets its listener; playback starts later in
     * onCreate, after the view is attached.
     */
    private void initClassicPlayer(Bundle bundle){
        AdController.PlayerProperties playerProperties = bundle.getParcelable("player_properties");
        mClassicVideo = new EbzClassicPlayer(this);
        mClassicVideo.setPlayData(playerProperties, EbzUtils.getData("expand_url", bundle));
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        videoParams.gravity = Gravity.CENTER;
        mClassicVideo.setLayoutParams(videoParams);
        mClassicVideo.setZOrderOnTop(true);
        // Completion and error both finish the activity; the player itself is released in
        // onDestroy, not here.
        mClassicVideo.setListener(new EbzVideoListener() {
            @Override
            public void onComplete() {
                Log.v(LOG_TAG, "video complete");
                finish();
            }

            @Override
            public void onError() {
                Log.e(LOG_TAG, "video error");
                finish();
            }

            @Override
            public void onPrepared (){
                Log.v(LOG_TAG, "video prepared");
            }

            @Override
            public void onProgress(int currentPosition) {
                Log.v(LOG_TAG, "video progress: " + currentPosition);
            }
        });
    }

    /**
     * Like initClassicPlayer but sets no layout params or z-order, so the player takes the
     * FrameLayout's default layout when added.
     */
    private void initYoutubePlayer(Bundle bundle){
        mYoutubeVideo = new EbzYoutubePlayer(this);
        mYoutubeVideo.setYoutubeUrl(EbzUtils.getData("expand_url", bundle));
        mYoutubeVideo.setListener(new EbzVideoListener() {
            @Override
            public void onComplete() {
                Log.v(LOG_TAG, "video complete");
                finish();
            }

            @Override
            public void onError() {
                Log.e(LOG_TAG, "video error");
                finish();
            }

            @Override
            public void onPrepared (){
                Log.v(LOG_TAG, "video prepared");
            }

            @Override
            public void onProgress(int currentPosition) {
                Log.v(LOG_TAG, "video progress: " + currentPosition);
            }
        });
    }

    @Override
    public boolean handleClose() {
        // The adView must alert the activity that it is time to close.
        mAdContentView.removeView(mAdView);
        this.finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mAdView != null){
            mAdView.notifyClose();
        }else if (mEbzFullscreenType == VIDEO_CLASSIC_FULLSCREEN_TYPE){
            mClassicVideo.releasePlayer();
            super.onBackPressed();
        }else if (mEbzFullscreenType == VIDEO_YOUTUBE_FULLSCREEN_TYPE){
            mYoutubeVideo.releasePlayer();
            super.onBackPressed();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAdContentView = new FrameLayout(this);
        mAdContentView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mAdContentView.setLayoutParams(contentParams);
        setContentView(mAdContentView);
        Intent intent = getIntent();
        // A missing type extra falls back to the banner type, and a missing ad id falls back to 0.
        mEbzFullscreenType = intent.getIntExtra(EBZ_FULLSCREEN_TYPE, BANNER_FULLSCREEN_TYPE);
        int adId = intent.getIntExtra(EBZ_AD_VIEW_ID, 0);
        switch (mEbzFullscreenType) {
            case BANNER_FULLSCREEN_TYPE:
                mAdView = EbzBanner.getBannerAdView(adId);
                break;
            case INTERSTITIAL_FULLSCREEN_TYPE:
                mAdView = EbzInterstitial.getInterstitialAdView(adId);
                break;
            // The tab type creates no view and no player, so the activity shows only the empty
            // transparent container.
            case TAB_FULLSCREEN_TYPE:
                break;
            case VIDEO_CLASSIC_FULLSCREEN_TYPE:
                initClassicPlayer(intent.getBundleExtra(EBZ_VIDEO_DATA));
                // Video types replace the transparent background with black, so nothing of the
                // underlying app shows around the player.
                mAdContentView.setBackgroundColor(Color.BLACK);
                break;
            case VIDEO_YOUTUBE_FULLSCREEN_TYPE:
                initYoutubePlayer(intent.getBundleExtra(EBZ_VIDEO_DATA));
                mAdContentView.setBackgroundColor(Color.BLACK);
                break;
            // Any type outside 0 to 4 throws from onCreate, so the activity fails to start instead
            // of showing an empty screen.
            default:
                Log.e(LOG_TAG, "Wrong fullscreen type passed to ebzFullscreenActivity");
                throw new ExceptionInInitializerError("Wrong fullscreen type passed to ebzFullscreenActivity");
        }

        int ebzOrientationLock = intent.getIntExtra(EBZ_ORIENTATION_LOCK, SCREEN_ORIENTATION_ALL);
        // Portrait and landscape use the sensor variants, which still allow the 180-degree flip;
        // any other value, including a missing extra, follows the sensor freely.
        switch (ebzOrientationLock) {
            case SCREEN_ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case SCREEN_ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }

        if (mAdView != null){
            // The listener is registered before the view is attached, so a close requested from
            // the start already reaches handleClose.
            mAdView.setAdViewActivityListener(this);
            mAdContentView.addView(mAdView);
            // The built-in close button is added only when the ad does not supply its own close
            // control.
            if (!mAdView.shouldUseCustomClose()) {
                ImageView closeButton = mAdView.buildCloseButton();
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAdView.notifyClose();
                    }
                });

                // Converts 50 density-independent pixels to whole pixels, rounding to nearest: a
                // density of 2.0 gives 100.5, cast to 100; a density of 1.5 gives 75.5, cast to
                // 75.
                int closeSize = (int) (50.0f * mAdView.getDensity() + 0.5f);
                // Added after the ad view, so the button is drawn on top of it, in the top-right
                // corner.
                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.RIGHT);
                mAdContentView.addView(closeButton, closeParams);
            }
        }else if (mClassicVideo != null){
            // playVideo is called only after the player is in the view hierarchy.
            mAdContentView.addView(mClassicVideo);
            mClassicVideo.playVideo();
        }else if (mYoutubeVideo != null){
            mAdContentView.addView(mYoutubeVideo);
            mYoutubeVideo.playVideo();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad view is detached first and then loses its listener, so its close handling can no
        // longer call back into this finishing activity.
        if (mAdView != null) {
            mAdContentView.removeView(mAdView);
            mAdView.removeActivityListener();
            mAdView.onCloseInterstitial();
        }
        // Whatever ended the activity (video end or error, not only back), the player is released.
        if (mClassicVideo != null)
            mClassicVideo.releasePlayer();
        if (mYoutubeVideo != null)
            mYoutubeVideo.releasePlayer();

        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Viewability follows the activity's foreground state: false on pause, restored to true on
        // resume.
        super.onPause();
        if (mAdView != null)
            mAdView.setViewable(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate has attached the ad view, so the expand or display notification goes
        // to a view that is already on screen.
        switch (mEbzFullscreenType) {
            case BANNER_FULLSCREEN_TYPE:
                mAdView.onExpandBanner();
                break;
            case INTERSTITIAL_FULLSCREEN_TYPE:
                mAdView.onDisplayInterstitial();
                break;
            default:
                break;
        }
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.setViewable(true);
    }
}
