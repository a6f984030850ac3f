/*
 * Registers a newly made web view with the current measurement session, if one exists.
 */
package com.solsatra.glads;

import android.view.View;

final class OnCreateWebViewTask implements Runnable
{
    final AvidSDK owner;
    final Object webView;

    OnCreateWebViewTask (AvidSDK owner, Object webView)
    {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void run ()
    {
        // Only a started session measures the ad's view.
        if (owner.avidSession != null)
        {
            // A webView that is not a View throws ClassCastException here.
            owner.avidSession.registerAdView ((View) webView, GLAdsV2.activity);
        }
    }
}
