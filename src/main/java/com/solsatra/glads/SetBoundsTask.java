/*
 * Moves and resizes the owner's web view, unless it has been released.
 */
package com.solsatra.glads;

final class SetBoundsTask implements Runnable
{
    final AndroidWebView owner;
    final int x;
    final int y;
    final int w;
    final int h;

    SetBoundsTask (AndroidWebView owner, int x, int y, int w, int h)
    {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        // The arguments go in x, y, w, h order; the fields are stored in that same order.
        owner.webView.setLayoutParams (owner.GetLayoutParams (x, y, w, h));
    }
}
