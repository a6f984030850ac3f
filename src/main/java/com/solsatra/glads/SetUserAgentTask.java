/*
 * Sets the user agent string of the owner's WebView settings when run. It does nothing if the
 * owner has already been released.
 */
package com.solsatra.glads;

final class SetUserAgentTask implements Runnable
{
    final AndroidWebView owner;
    final String userAgent;

    SetUserAgentTask (AndroidWebView owner, String userAgent)
    {
        this.owner = owner;
        this.userAgent = userAgent;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        owner.webView.getSettings ().setUserAgentString (userAgent);
    }
}
