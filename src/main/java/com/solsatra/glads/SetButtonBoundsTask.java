/*
 * Moves and resizes one overlay button, found by its id.
 */
package com.solsatra.glads;

import android.view.View;

final class SetButtonBoundsTask implements Runnable
{
    final AndroidWebView owner;
    final int id;
    final int w;
    final int h;
    final int x;
    final int y;

    /**
     * Takes width and height before x and y, while GetLayoutParams takes x, y, w, h.
     */
    SetButtonBoundsTask (AndroidWebView owner, int id, int w, int h, int x, int y)
    {
        this.owner = owner;
        this.id = id;
        this.w = w;
        this.h = h;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        View button = owner.buttons.get (id);
        // An id with no button does nothing.
        if (button != null)
        {
            button.setLayoutParams (owner.GetLayoutParams (x, y, w, h));
        }
    }
}
