/*
 * Runs a script through a javascript: URL and returns no result.
 */
package com.solsatra.glads;

final class RunJavaScriptTask implements Runnable
{
    final AndroidWebView owner;
    final String script;

    RunJavaScriptTask (AndroidWebView owner, String script)
    {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        // Unlike EvaluateJavaScriptTask, this task leaves '%' unescaped, so percent sequences in
        // the script are decoded before it runs.
        owner.webView.loadUrl ("javascript:" + script);
    }
}
