// Stand-in for the MoPub SDK's MoPubRewardedVideoManager (an outside ad service, not rebuilt).
// `fill` is the stand-in's switch: false (the default) answers every load NO_FILL, true "loaded".
// A shown video plays to its end at once and is used up.
package com.mopub.mobileads;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideoManager {
    public static boolean fill = false;

    static Activity activity;
    static MoPubRewardedVideoListener listener;
    static final Set<String> loaded = new HashSet<String>();

    public static class RequestParameters {
        final String keywords;
        final Location location;
        final String customerId;

        public RequestParameters(String keywords, Location location, String customerId) {
            this.keywords = keywords;
            this.location = location;
            this.customerId = customerId;
        }
    }

    public static void init(Activity a) { activity = a; }
    public static void setVideoListener(MoPubRewardedVideoListener l) { listener = l; }
    public static boolean hasVideo(String adUnitId) { return loaded.contains(adUnitId); }

    /**
     * The params argument is ignored and the outcome comes only from fill as read at call time,
     * unlike MoPub, which sends the keywords and location to its ad server and answers from the
     * result.
     */
    public static void loadVideo(final String adUnitId, RequestParameters params) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (filled) loaded.add(adUnitId);
                if (listener == null) return;
                if (filled) listener.onRewardedVideoLoadSuccess(adUnitId);
                else listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public static void showVideo(String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            if (listener != null) listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
            return;
        }
        if (listener == null) return;
        listener.onRewardedVideoStarted(adUnitId);
        listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
        listener.onRewardedVideoClosed(adUnitId);
    }
}
