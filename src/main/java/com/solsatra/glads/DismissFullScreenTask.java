package com.solsatra.glads;

final class DismissFullScreenTask implements Runnable
{
    final AndroidWebView o;

    DismissFullScreenTask (AndroidWebView o)
    {
        this.o = o;
    }

    @Override
    public void run ()
    {
        o.CloseFullScreen ();
    }
}
