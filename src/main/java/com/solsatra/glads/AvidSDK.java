package com.solsatra.glads;

public class AvidSDK
{
    long parent;

    com.integralads.avid.library.solsatra.session.AvidAdSession avidSession = null;

    public AvidSDK (long parent)
    {
        this.parent = parent;
    }

    public void EndSession ()
    {
        // All calls post to GLAdsV2.parentView, so SetParentView must run first and the work
        // happens later on the UI thread.
        GLAdsV2.parentView.post (new EndSessionTask(this));
    }

    public void OnCreateWebView (Object wv)
    {
        GLAdsV2.parentView.post (new OnCreateWebViewTask(this, wv));
    }

    public void StartSession (String adId, boolean sdkContainer)
    {
        GLAdsV2.parentView.post (new StartSessionTask(this, adId, sdkContainer));
    }
}
