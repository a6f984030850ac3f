/*
 * Resumes the owner's web view, unless it has been released.
 */
package com.solsatra.glads;

final class ResumeTask implements Runnable
{
    final AndroidWebView owner;

    ResumeTask (AndroidWebView owner)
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
        owner.webView.onResume ();
    }
}
