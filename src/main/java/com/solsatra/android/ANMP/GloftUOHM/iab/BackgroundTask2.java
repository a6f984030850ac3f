package com.solsatra.android.ANMP.GloftUOHM.iab;

/** Fetches the banned-service list in the background at start-up. */
class BackgroundTask2 implements Runnable {
    final InAppBilling owner;

    BackgroundTask2(InAppBilling owner) {
        this.owner = owner;
    }

    public void run() {
        owner.checkBannedServices();
    }
}
