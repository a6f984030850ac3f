package com.solsatra.glads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of the throw-away view that receives a pop-up window: its first navigation is handed to
 * the engine as the new window's URL, and the view is destroyed without loading it.
 */
final class PopupWebViewClient extends WebViewClient
{
    final AndroidWebChromeClient chrome;
    final long requestId;
    boolean reported = false;

    PopupWebViewClient (AndroidWebChromeClient chrome, long requestId)
    {
        this.chrome = chrome;
        this.requestId = requestId;
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url)
    {
        if (!reported)
        {
            reported = true;
            chrome.owner.OnCreateWindow (requestId, url);
        }
        view.destroy ();
        return true;
    }
}
