package com.belvabex.sdk.controller.util;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays a creative's hosted video page (a YouTube link) in a WebView. It reports prepared when the
 * page has loaded and an error when it fails; the activity closes it on back.
 */
public class EbzYoutubePlayer extends WebView {
    private String mUrl;
    private EbzVideoListener mListener;

    public EbzYoutubePlayer(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null)
                    mListener.onPrepared();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mListener != null)
                    mListener.onError();
            }
        });
    }

    public void setYoutubeUrl(String url) {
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
        loadUrl(mUrl);
    }

    public void releasePlayer() {
        stopLoading();
        loadUrl("about:blank");
    }
}
