/*
 * Pauses the owner's web view, unless it has been released.
 */
package com.solsatra.glads;

final class PauseTask implements Runnable
{
    final AndroidWebView owner;

    PauseTask (AndroidWebView owner)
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
        owner.webView.onPause ();
    }
}
