/*
 * Builds and installs the owner's WebView when run. A new view in the container's context gets
 * JavaScript, DOM storage and multi-window support, a client and chrome client bound to the owner,
 * the given touch listener, and the owner as a JavaScript interface. The view joins the shared
 * container at zero size, and only then is it stored in owner.webView and added to
 * GLAdsV2.webViews.
 */
package com.solsatra.glads;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class StartWebViewTask implements Runnable
{
    /**
     * The name under which page JavaScript reaches the view's @JavascriptInterface methods.
     */
    static final String JS_INTERFACE = "GLAds";

    final AndroidWebView owner;
    final View.OnTouchListener touchListener;

    StartWebViewTask (AndroidWebView owner, View.OnTouchListener touchListener)
    {
        this.owner = owner;
        this.touchListener = touchListener;
    }

    @Override
    public void run ()
    {
        // A released owner gets no view, so nothing is added to the container or the registry.
        if (owner.isReleased)
        {
            return;
        }
        WebView webView = new WebView (AndroidWebView.container.getContext ());
        WebSettings settings = webView.getSettings ();
        settings.setJavaScriptEnabled (true);
        settings.setDomStorageEnabled (true);
        // Pop-ups reach AndroidWebChromeClient.onCreateWindow only with these two.
        settings.setSupportMultipleWindows (true);
        settings.setJavaScriptCanOpenWindowsAutomatically (true);
        webView.setWebViewClient (new AndroidWebViewClient (owner));
        webView.setWebChromeClient (new AndroidWebChromeClient (owner));
        webView.setOnTouchListener (touchListener);
        webView.addJavascriptInterface (owner, JS_INTERFACE);

        // Zero-sized until the engine sets its bounds.
        AndroidWebView.container.addView (webView, owner.GetLayoutParams (0, 0, 0, 0));
        // The other tasks in this package dereference owner.webView, so this assignment must
        // happen before any of them runs.
        owner.webView = webView;
        GLAdsV2.webViews.add (owner);
    }
}
