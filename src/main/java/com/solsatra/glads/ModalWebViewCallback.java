/*
 * Forwards each modal browser response, URL and body, to native code, swallowing any exception the
 * call throws.
 */
package com.solsatra.glads;

import com.solsatra.android.ANMP.GloftUOHM.ModalWebViewListener;

final class ModalWebViewCallback
    implements ModalWebViewListener
{
    @Override
    public void onResponse(String url, String body)
    {
        try
        {
            AndroidDevice.nativeModalWebViewResponse(url, body);
        }
        catch (Exception ex)
        {
        }
    }
}
