// Stand-in for the Google Mobile Ads SDK's AdLoader (an outside ad service, not rebuilt).
// On fill it hands a plain NativeContentAd to the content-ad listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Loads ignore the request, which the real SDK sends to its servers; AdRequest.fill alone picks a
 * content ad or no fill.
 */
public class AdLoader {
    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener listener;

    AdLoader(Builder b) { adUnitId = b.adUnitId; contentListener = b.contentListener; listener = b.listener; }

    public void loadAd(AdRequest request) {
        AdRequest.post(new Runnable() {
            public void run() {
                if (AdRequest.fill) { if (contentListener != null) contentListener.onContentAdLoaded(new NativeContentAd(adUnitId)); }
                else if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        final String adUnitId;
        NativeContentAd.OnContentAdLoadedListener contentListener;
        AdListener listener;

        public Builder(Context context, String id) { adUnitId = id; }
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener l) { contentListener = l; return this; }
        public Builder withAdListener(AdListener l) { listener = l; return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
