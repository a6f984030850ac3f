package com.solsatra.glads;

final class RunJavaScriptTask implements Runnable
{
    final AndroidWebView owner;
    final String js;

    RunJavaScriptTask (AndroidWebView owner, String js)
    {
        this.owner = owner;
        this.js = js;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        owner.webView.loadUrl ("javascript:" + js);
    }
}
