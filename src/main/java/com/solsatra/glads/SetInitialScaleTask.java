package com.solsatra.glads;

final class SetInitialScaleTask implements Runnable
{
    final AndroidWebView o;
    final int percent;

    SetInitialScaleTask (AndroidWebView o, int percent)
    {
        this.o = o;
        this.percent = percent;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.webView.setInitialScale (percent);
    }
}
