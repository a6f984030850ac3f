/*
 * Closes full screen without checking for release; ReleaseTask also calls CloseFullScreen.
 */
package com.solsatra.glads;

final class DismissFullScreenTask implements Runnable
{
    final AndroidWebView owner;

    DismissFullScreenTask (AndroidWebView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run ()
    {
        owner.CloseFullScreen ();
    }
}
