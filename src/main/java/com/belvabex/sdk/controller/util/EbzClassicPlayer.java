/*
 * Plays a video URL in a VideoView with the settings from PlayerProperties, and reports prepared,
 * progress, completion and failure to one listener. Callers set the data and the listener before
 * playVideo; the view is its own prepared, completion and error listener. Progress starts in
 * onPrepared and stops on completion, on error or in releasePlayer.
 */
package com.belvabex.sdk.controller.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belvabex.sdk.controller.AdController;

/**
 * Plays a creative's video file or stream full screen, reporting to an EbzVideoListener; the
 * position is reported once a second while playing.
 */
public class EbzClassicPlayer extends VideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final int PROGRESS_INTERVAL_MS = 1000;
    private AdController.PlayerProperties mProperties = new AdController.PlayerProperties();
    private String mUrl;
    private EbzVideoListener mListener;
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mListener != null)
                mListener.onProgress(getCurrentPosition());
            // Reposts itself, so only removeCallbacks ends the loop; every stop path removes it.
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public EbzClassicPlayer(Context context) {
        super(context);
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    public void setPlayData(AdController.PlayerProperties properties, String url) {
        // A null argument keeps the current properties, which are the defaults until first set.
        if (properties != null)
            mProperties = properties;
        mUrl = url;
    }

    public void setListener(EbzVideoListener listener) {
        mListener = listener;
    }

    public void playVideo() {
        if (mUrl == null) {
            if (mListener != null)
                mListener.onError();
            return;
        }
        // With showControl false, no controller is attached here.
        if (mProperties.showControl) {
            MediaController controller = new MediaController(getContext());
            controller.setAnchorView(this);
            setMediaController(controller);
        }
        setVideoURI(Uri.parse(mUrl));
        start();
    }

    public void releasePlayer() {
        removeCallbacks(mProgress);
        stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Volume needs the MediaPlayer, which is reachable only once prepared, so muting happens
        // here.
        if (mProperties.audioMuted && mp != null)
            mp.setVolume(0f, 0f);
        if (mListener != null)
            mListener.onPrepared();
        // Uses post, not postDelayed, so the first position is reported at once.
        post(mProgress);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        removeCallbacks(mProgress);
        if (mListener != null)
            mListener.onComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        removeCallbacks(mProgress);
        if (mListener != null)
            mListener.onError();
        // Returning true marks the error handled, so VideoView shows no error dialog and does not
        // call onCompletion.
        return true;
    }
}
