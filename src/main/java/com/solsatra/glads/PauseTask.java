package com.solsatra.glads;

final class PauseTask implements Runnable
{
    final AndroidWebView o;

    PauseTask (AndroidWebView o)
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
        o.webView.onPause ();
    }
}
