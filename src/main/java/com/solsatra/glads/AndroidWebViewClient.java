package com.solsatra.glads;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The main client of an AndroidWebView: page loads and navigations are reported to the engine,
 * each load once, as finished or, when its main page fails or answers an HTTP error, as failed.
 */
final class AndroidWebViewClient extends WebViewClient
{
    final AndroidWebView owner;
    boolean loadFailed = false;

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

    /**
     * A failure may be reported before or after onPageStarted, so the flag is cleared only here,
     * once the load's outcome is sent.
     */
    @Override
    public void onPageFinished (WebView view, String url)
    {
        if (!loadFailed)
        {
            owner.OnFinishLoad ();
        }
        loadFailed = false;
    }

    @Override
    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
    {
        loadFailed = true;
        owner.OnFailedLoad (failingUrl);
    }

    @Override
    public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
    {
        if (request.isForMainFrame ())
        {
            onReceivedError (view, errorResponse.getStatusCode (), errorResponse.getReasonPhrase (), request.getUrl ().toString ());
        }
    }
}
