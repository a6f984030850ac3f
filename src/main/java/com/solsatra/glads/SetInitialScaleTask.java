/*
 * Applies a stored initial zoom percentage to the owner's WebView when run, and does nothing once
 * the owner has been released.
 */
package com.solsatra.glads;

final class SetInitialScaleTask implements Runnable
{
    final AndroidWebView owner;
    final int percent;

    SetInitialScaleTask (AndroidWebView owner, int percent)
    {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        owner.webView.setInitialScale (percent);
    }
}
