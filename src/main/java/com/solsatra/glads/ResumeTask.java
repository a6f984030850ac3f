package com.solsatra.glads;

final class ResumeTask implements Runnable
{
    final AndroidWebView o;

    ResumeTask (AndroidWebView o)
    {
        this.o = o;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.webView.onResume ();
    }
}
