package com.solsatra.glads;

final class SetUseWideViewPortTask implements Runnable
{
    final AndroidWebView o;
    final boolean useWideViewPort;

    SetUseWideViewPortTask (AndroidWebView o, boolean useWideViewPort)
    {
        this.o = o;
        this.useWideViewPort = useWideViewPort;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.webView.getSettings ().setUseWideViewPort (useWideViewPort);
    }
}
