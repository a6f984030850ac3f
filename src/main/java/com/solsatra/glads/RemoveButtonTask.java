package com.solsatra.glads;

import android.view.View;

final class RemoveButtonTask implements Runnable
{
    final AndroidWebView o;
    final int id;

    RemoveButtonTask (AndroidWebView o, int id)
    {
        this.o = o;
        this.id = id;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        View button = (View) o.buttons.remove (id);
        if (button != null)
        {
            AndroidWebView.container.removeView (button);
        }
    }
}
