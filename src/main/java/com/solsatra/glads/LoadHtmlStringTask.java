package com.solsatra.glads;

final class LoadHtmlStringTask implements Runnable
{
    final AndroidWebView o;
    final String baseURL;
    final String html;

    LoadHtmlStringTask (AndroidWebView o, String baseURL, String html)
    {
        this.o = o;
        this.baseURL = baseURL;
        this.html = html;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.webView.loadDataWithBaseURL (baseURL, html, "text/html", "UTF-8", null);
    }
}
