/*
 * Stand-in for Google Play services' PendingResult (an outside sign-in service, not rebuilt): the
 * stand-in client never connects, so each pending call already holds its (failed) answer. await
 * returns it at once; a callback gets it on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** The answer of a call that the player's missing sign-in made fail. */
    public static Status failed() {
        return new Status(GoogleApiClient.SIGN_IN_REQUIRED);
    }

    public R await(long time, TimeUnit unit) {
        return result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
