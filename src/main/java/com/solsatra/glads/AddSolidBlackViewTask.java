package com.solsatra.glads;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Covers the game while the orientation changes; CloseFullScreen removes it.
 */
final class AddSolidBlackViewTask implements Runnable
{
    final AndroidWebView o;

    AddSolidBlackViewTask (AndroidWebView o)
    {
        this.o = o;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.RemoveSolidBlackViewFromParent ();
        View black = new View (AndroidWebView.container.getContext ());
        black.setBackgroundColor (Color.BLACK);
        AndroidWebView.container.addView (black, o.GetLayoutParams (0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        o.solidBlackView = black;
    }
}
