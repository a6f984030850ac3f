package com.solsatra.glads;

import android.view.View;

final class ReleaseTask implements Runnable
{
    final AndroidWebView o;

    ReleaseTask (AndroidWebView o)
    {
        this.o = o;
    }

    @Override
    public void run ()
    {
        // From here on no callback reaches native, and tasks still queued do nothing.
        o.isReleased = true;
        GLAdsV2.webViews.remove (o);
        o.CloseFullScreen ();
        for (Object button : o.buttons.values ())
        {
            AndroidWebView.container.removeView ((View) button);
        }
        o.buttons.clear ();
        o.RemoveSolidBlackViewFromParent ();
        if (o.webView != null)
        {
            AndroidWebView.container.removeView (o.webView);
            o.webView.destroy ();
            o.webView = null;
        }
    }
}
