/*
 * Tears the owner down: it marks the owner released, drops it from the shared list, closes full
 * screen and removes the buttons, the black view and the web view, in that order.
 */
package com.solsatra.glads;

import android.view.View;

final class ReleaseTask implements Runnable
{
    final AndroidWebView owner;

    ReleaseTask (AndroidWebView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run ()
    {
        // From here on no callback reaches native, and tasks still queued do nothing.
        owner.isReleased = true;
        GLAdsV2.webViews.remove (owner);
        // Closed before the buttons and the web view are removed, while they still exist.
        owner.CloseFullScreen ();
        for (View button : owner.buttons.values ())
        {
            AndroidWebView.container.removeView (button);
        }
        owner.buttons.clear ();
        owner.RemoveSolidBlackViewFromParent ();
        // A second run finds webView null and skips this step.
        if (owner.webView != null)
        {
            AndroidWebView.container.removeView (owner.webView);
            // The view is removed from the container before it is destroyed.
            owner.webView.destroy ();
            owner.webView = null;
        }
    }
}
