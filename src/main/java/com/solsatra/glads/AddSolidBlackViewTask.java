/*
 * Places a plain black view over the whole container and keeps it in the owner, so it can be
 * removed later.
 */
package com.solsatra.glads;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Covers the game while the orientation changes; CloseFullScreen removes it.
 */
final class AddSolidBlackViewTask implements Runnable
{
    final AndroidWebView owner;

    AddSolidBlackViewTask (AndroidWebView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        // The previous black view is removed first, so at most one is ever held.
        owner.RemoveSolidBlackViewFromParent ();
        View black = new View (AndroidWebView.container.getContext ());
        black.setBackgroundColor (Color.BLACK);
        AndroidWebView.container.addView (black, owner.GetLayoutParams (0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Kept so that RemoveSolidBlackViewFromParent, which ReleaseTask calls, can remove it.
        owner.solidBlackView = black;
    }
}
