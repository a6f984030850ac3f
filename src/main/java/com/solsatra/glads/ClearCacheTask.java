package com.solsatra.glads;

import android.webkit.CookieManager;

final class ClearCacheTask implements Runnable
{
    final AndroidWebView o;

    ClearCacheTask (AndroidWebView o)
    {
        this.o = o;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.webView.clearCache (true);
        CookieManager.getInstance ().removeAllCookies (null);
    }
}
