/*
 * Turns the wide viewport setting of the owner's WebView on or off when run. It is skipped once
 * the owner has been released, so a released view's settings are never touched.
 */
package com.solsatra.glads;

final class SetUseWideViewPortTask implements Runnable
{
    final AndroidWebView owner;
    final boolean useWideViewPort;

    SetUseWideViewPortTask (AndroidWebView owner, boolean useWideViewPort)
    {
        this.owner = owner;
        this.useWideViewPort = useWideViewPort;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        owner.webView.getSettings ().setUseWideViewPort (useWideViewPort);
    }
}
