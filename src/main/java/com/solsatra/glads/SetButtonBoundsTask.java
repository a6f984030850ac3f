package com.solsatra.glads;

import android.view.View;

final class SetButtonBoundsTask implements Runnable
{
    final AndroidWebView o;
    final int id;
    final int w;
    final int h;
    final int x;
    final int y;

    SetButtonBoundsTask (AndroidWebView o, int id, int w, int h, int x, int y)
    {
        this.o = o;
        this.id = id;
        this.w = w;
        this.h = h;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        View button = (View) o.buttons.get (id);
        if (button != null)
        {
            button.setLayoutParams (o.GetLayoutParams (x, y, w, h));
        }
    }
}
