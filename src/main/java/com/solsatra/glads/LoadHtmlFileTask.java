/*
 * Loads a local HTML file into the owner's web view, unless it has been released.
 */
package com.solsatra.glads;

final class LoadHtmlFileTask implements Runnable
{
    final AndroidWebView owner;
    final String path;

    LoadHtmlFileTask (AndroidWebView owner, String path)
    {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        owner.webView.loadUrl ("file://" + path);
    }
}
