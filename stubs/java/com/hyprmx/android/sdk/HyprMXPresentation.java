/*
 * Stand-in for the HyprMX offer SDK's presentation (an outside ad service, not rebuilt): it is made
 * for a distributor, property and user, never has an offer, and so answers "no content" when shown.
 */
package com.hyprmx.android.sdk;

import com.hyprmx.android.activities.HyprMXActivity;

public class HyprMXPresentation {
    public HyprMXPresentation(String distributorId, String propertyId, String userId) {
    }

    public boolean isReady() {
        return false;
    }

    public void show(HyprMXActivity activity) {
        activity.onNoContentAvailable();
    }
}
