package com.solsatra.glads;

final class LoadHtmlFileTask implements Runnable
{
    final AndroidWebView o;
    final String path;

    LoadHtmlFileTask (AndroidWebView o, String path)
    {
        this.o = o;
        this.path = path;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.webView.loadUrl ("file://" + path);
    }
}
