/*
 * Clears this web view's cache, disk files included, and removes every cookie. The cookie store is
 * shared, so all web views lose their cookies.
 */
package com.solsatra.glads;

import android.webkit.CookieManager;

final class ClearCacheTask implements Runnable
{
    final AndroidWebView owner;

    ClearCacheTask (AndroidWebView owner)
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
        owner.webView.clearCache (true);
        CookieManager.getInstance ().removeAllCookies (null);
    }
}
