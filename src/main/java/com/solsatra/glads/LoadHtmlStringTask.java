/*
 * Shows HTML text in the owner's web view, unless the view has been released.
 */
package com.solsatra.glads;

final class LoadHtmlStringTask implements Runnable
{
    final AndroidWebView owner;
    final String baseURL;
    final String html;

    LoadHtmlStringTask (AndroidWebView owner, String baseURL, String html)
    {
        this.owner = owner;
        this.baseURL = baseURL;
        this.html = html;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        // Relative links in the HTML resolve against baseURL; no history URL is given.
        owner.webView.loadDataWithBaseURL (baseURL, html, "text/html", "UTF-8", null);
    }
}
