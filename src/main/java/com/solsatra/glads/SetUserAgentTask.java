package com.solsatra.glads;

final class SetUserAgentTask implements Runnable
{
    final AndroidWebView o;
    final String userAgent;

    SetUserAgentTask (AndroidWebView o, String userAgent)
    {
        this.o = o;
        this.userAgent = userAgent;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.webView.getSettings ().setUserAgentString (userAgent);
    }
}
