package com.solsatra.glads;

import org.json.JSONObject;

/**
 * The page evaluates the script and hands the result, as a string, to the view's
 * OnJavaScriptEvaluated with the request's id. A javascript: URL is percent-decoded before it
 * runs, so a '%' in the script is sent as "%25".
 */
final class EvaluateJavaScriptTask implements Runnable
{
    final AndroidWebView owner;
    final String script;
    final int evaluateId;

    EvaluateJavaScriptTask (AndroidWebView owner, String script, int evaluateId)
    {
        this.owner = owner;
        this.script = script;
        this.evaluateId = evaluateId;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        // A script that throws is answered too, with an empty result.
        String answer = StartWebViewTask.JS_INTERFACE + ".OnJavaScriptEvaluated(";
        owner.webView.loadUrl ("javascript:try{" + answer + "String(eval(" + JSONObject.quote (script).replace ("%", "%25")
                + ")), " + evaluateId + ");}catch(e){" + answer + "'', " + evaluateId + ");}");
    }
}
