package com.solsatra.glads;

final class SetBoundsTask implements Runnable
{
    final AndroidWebView o;
    final int x;
    final int y;
    final int w;
    final int h;

    SetBoundsTask (AndroidWebView o, int x, int y, int w, int h)
    {
        this.o = o;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.webView.setLayoutParams (o.GetLayoutParams (x, y, w, h));
    }
}
