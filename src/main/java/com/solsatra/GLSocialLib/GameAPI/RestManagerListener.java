package com.solsatra.GLSocialLib.GameAPI;

/**
 * How a RestWorker answers: the body of a reply, or what went wrong.
 */
public interface RestManagerListener {
    void onRestResponse(String dataString);
    void onRestError(String result);
}
