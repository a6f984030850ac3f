/*
 * Shows or hides the owner's WebView when run, and skips a released owner. Hiding uses GONE, so
 * the hidden view also gives up its layout space.
 */
package com.solsatra.glads;

import android.view.View;

final class SetVisibleTask implements Runnable
{
    final AndroidWebView owner;
    final boolean visible;

    SetVisibleTask (AndroidWebView owner, boolean visible)
    {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        owner.webView.setVisibility (visible ? View.VISIBLE : View.GONE);
    }
}
