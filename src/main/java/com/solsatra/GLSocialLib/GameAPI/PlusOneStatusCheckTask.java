package com.solsatra.GLSocialLib.GameAPI;

import android.os.Handler;

/**
 * The delayed +1 status check: the button is read on the handler's thread, where it was shown.
 */
class PlusOneStatusCheckTask implements Runnable {

    final Handler handler;

    PlusOneStatusCheckTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(() -> GameAPIAndroidGLSocialLib.mPlusButtonState = GameAPIAndroidGLSocialLib.IsButtonVoted());
    }
}
