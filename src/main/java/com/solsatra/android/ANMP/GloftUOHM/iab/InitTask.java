package com.solsatra.android.ANMP.GloftUOHM.iab;

/**
 * Runs when there is no server to ask for the banned-service list. The list stays empty, so
 * refreshServiceState keeps refusing delivery.
 */
class InitTask implements Runnable {
    final InAppBilling owner;

    InitTask(InAppBilling owner) {
        this.owner = owner;
    }

    public void run() {
        IABLogging.getInstance().log(2, 4, "No server for the banned service list; " + owner.bannedServices.size() + " entries");
    }
}
