package com.solsatra.android.ANMP.GloftUOHM.iab;

/** Fetches the banned-service list in the background at start-up. */
class BannedServiceListTask implements Runnable {
    final InAppBilling owner;

    BannedServiceListTask(InAppBilling owner) {
        this.owner = owner;
    }

    public void run() {
        owner.checkBannedServices();
    }
}
