package com.solsatra.glads;

import android.view.View;

final class OnCreateWebViewTask implements Runnable
{
    final AvidSDK o;
    final Object webView;

    OnCreateWebViewTask (AvidSDK o, Object webView)
    {
        this.o = o;
        this.webView = webView;
    }

    @Override
    public void run ()
    {
        // Only a started session measures the ad's view.
        if (o.avidSession != null)
        {
            o.avidSession.registerAdView ((View) webView, GLAdsV2.activity);
        }
    }
}
