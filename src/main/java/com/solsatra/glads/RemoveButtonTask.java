/*
 * Removes one overlay button by its id, from both the map and the container.
 */
package com.solsatra.glads;

import android.view.View;

final class RemoveButtonTask implements Runnable
{
    final AndroidWebView owner;
    final int id;

    RemoveButtonTask (AndroidWebView owner, int id)
    {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        // An unknown id gives null, and nothing is removed.
        View button = owner.buttons.remove (id);
        if (button != null)
        {
            AndroidWebView.container.removeView (button);
        }
    }
}
