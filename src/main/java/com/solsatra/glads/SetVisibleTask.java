package com.solsatra.glads;

import android.view.View;

final class SetVisibleTask implements Runnable
{
    final AndroidWebView o;
    final boolean visible;

    SetVisibleTask (AndroidWebView o, boolean visible)
    {
        this.o = o;
        this.visible = visible;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.webView.setVisibility (visible ? View.VISIBLE : View.GONE);
    }
}
