package com.solsatra.glads;

import android.view.View;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.TopLayer;

final class PresentFullScreenTask implements Runnable
{
    final AndroidWebView o;
    final int enableCloseButton;

    PresentFullScreenTask (AndroidWebView o, int enableCloseButton)
    {
        this.o = o;
        this.enableCloseButton = enableCloseButton;
    }

    @Override
    public void run ()
    {
        synchronized (o)
        {
            if (o.isReleased)
            {
                return;
            }
            o.isPresentingFullScreen = true;
            o.webView.setLayoutParams (o.GetLayoutParams (0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TopLayer.Present (o.webView);
            o.webView.bringToFront ();

            // The overlay buttons (the close button) stay above the page, and show only if asked.
            for (Object button : o.buttons.values ())
            {
                ((View) button).setVisibility (enableCloseButton != 0 ? View.VISIBLE : View.GONE);
                ((View) button).bringToFront ();
            }
        }
    }
}
