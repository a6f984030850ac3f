package com.solsatra.glads;

final class LoadUrlTask implements Runnable
{
    final AndroidWebView o;
    final String url;

    LoadUrlTask (AndroidWebView o, String url)
    {
        this.o = o;
        this.url = url;
    }

    @Override
    public void run ()
    {
        // A released view has no web view left; late tasks do nothing.
        if (o.isReleased)
        {
            return;
        }
        o.webView.loadUrl (url);
    }
}
