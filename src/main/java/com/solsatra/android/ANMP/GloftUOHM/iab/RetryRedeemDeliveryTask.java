/*
 * A Runnable that RedeemDeliveryHandler starts on a new thread. It waits 5 seconds, then passes
 * the copied bundle back to that handler's onResult. The 20-minute age check runs again there, so
 * a retry can be dropped once the purchase ages past it.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

class RetryRedeemDeliveryTask implements Runnable {
    final RedeemDeliveryHandler handler;
    final ResultListener listener;
    final Bundle bundle;

    RetryRedeemDeliveryTask(RedeemDeliveryHandler paramRedeemDeliveryHandler, ResultListener paramResultListener, Bundle paramBundle) {
        this.handler = paramRedeemDeliveryHandler;
        this.listener = paramResultListener;
        this.bundle = paramBundle;
    }

    @Override
    public void run() {
        IABLogging.getInstance().log(2, 4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\shops\\google_play_v3\\src\\java\\GMPHelper.java[851]:Waiting to retry item delivery, no items retrieved by hestia...");
        try {
            // An interrupt cuts the wait short, but onResult is still called.
            Thread.sleep(5000L);
        } catch (Exception unused) {
        }
        this.listener.onResult(this.bundle);
    }
}
