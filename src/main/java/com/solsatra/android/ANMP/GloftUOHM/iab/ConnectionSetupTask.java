package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

/** Sets the billing service up; its answer gives the connection status (0 connected, 1 not). */
class ConnectionSetupTask implements Runnable {
    final InAppBilling owner;

    ConnectionSetupTask(InAppBilling owner) {
        this.owner = owner;
    }

    public void run() {
        GMPUtils.getInstance().setup(new ResultListener() {
            public void onResult(Bundle result) {
                InAppBilling.connectionStatus = result.getInt("a4") == 0 ? 0 : 1;
            }
        });
    }
}
