package com.solsatra.glads;

final class RunJavaScriptTask implements Runnable
{
    final AndroidWebView o;
    final String js;

    RunJavaScriptTask (AndroidWebView o, String js)
    {
        this.o = o;
        this.js = js;
    }

    @Override
    public void run ()
    {
        if (o.isReleased)
        {
            return;
        }
        o.webView.loadUrl ("javascript:" + js);
    }
}
