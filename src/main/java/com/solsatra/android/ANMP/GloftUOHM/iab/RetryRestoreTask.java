/*
 * A Runnable that RestoreHandler starts only when the bundle's "retries" count was 0. It waits 10
 * seconds, then passes the copy, now holding 1, back to onResult. If status 3 still holds, that
 * call just logs and stops.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

class RetryRestoreTask implements Runnable {
    final RestoreHandler handler;
    final ResultListener listener;
    final Bundle bundle;

    RetryRestoreTask(RestoreHandler paramRestoreHandler, ResultListener paramResultListener, Bundle paramBundle) {
        this.handler = paramRestoreHandler;
        this.listener = paramResultListener;
        this.bundle = paramBundle;
    }

    @Override
    public void run() {
        IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[938]:Waiting to retry item restore, Freedom detected or service list not requested yet...");
        try {
            // An interrupt ends the wait early; the retry call still runs.
            Thread.sleep(10000L);
        } catch (Exception unused) {
        }
        this.listener.onResult(this.bundle);
    }
}
