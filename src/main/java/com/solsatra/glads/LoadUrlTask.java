package com.solsatra.glads;

final class LoadUrlTask implements Runnable
{
    final AndroidWebView owner;
    final String url;

    LoadUrlTask (AndroidWebView owner, String url)
    {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run ()
    {
        // A released view has no web view left; late tasks do nothing.
        if (owner.isReleased)
        {
            return;
        }
        owner.webView.loadUrl (url);
    }
}
