/*
 * Callbacks a video player uses to report prepared, progress, completion and failure.
 */
package com.belvabex.sdk.controller.util;

public interface EbzVideoListener {
    public void onComplete();

    public void onError();

    public void onPrepared();

    public void onProgress(int currentPosition);
}
