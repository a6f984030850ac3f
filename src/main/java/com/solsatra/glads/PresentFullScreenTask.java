/*
 * Moves the owner's web view to full screen and raises the overlay buttons above it. The flag is
 * set and the layout changed under the owner's lock. Either the whole change happens or nothing
 * does.
 */
package com.solsatra.glads;

import android.view.View;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.TopLayer;

final class PresentFullScreenTask implements Runnable
{
    final AndroidWebView owner;
    final int enableCloseButton;

    PresentFullScreenTask (AndroidWebView owner, int enableCloseButton)
    {
        this.owner = owner;
        this.enableCloseButton = enableCloseButton;
    }

    @Override
    public void run ()
    {
        synchronized (owner)
        {
            if (owner.isReleased)
            {
                return;
            }
            // Set before the view moves, so code reading it under the same lock sees full screen
            // as soon as the change starts.
            owner.isPresentingFullScreen = true;
            owner.webView.setLayoutParams (owner.GetLayoutParams (0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TopLayer.Present (owner.webView);
            owner.webView.bringToFront ();

            // The overlay buttons (the close button) stay above the page, and show only if asked.
            for (View button : owner.buttons.values ())
            {
                // GONE rather than INVISIBLE, so a hidden button takes no layout space.
                button.setVisibility (enableCloseButton != 0 ? View.VISIBLE : View.GONE);
                // Raised after the web view, so each button draws above the page.
                button.bringToFront ();
            }
        }
    }
}
