package com.solsatra.glads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The main client of an AndroidWebView: page loads and navigations are reported to the engine.
 */
final class AndroidWebViewClient extends WebViewClient
{
    final AndroidWebView owner;

    AndroidWebViewClient (AndroidWebView owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url)
    {
        // true keeps the web view from loading the URL.
        return !owner.ShouldOpenURL (url);
    }

    @Override
    public void onPageFinished (WebView view, String url)
    {
        owner.OnFinishLoad ();
    }

    @Override
    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
    {
        owner.OnFailedLoad (failingUrl);
    }
}
