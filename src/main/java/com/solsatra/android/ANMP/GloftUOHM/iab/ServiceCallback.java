/*
 * Fills the owner's bannedServices from a server result, and only when a5 is 1. That list is what
 * InitTask logs when there is no server.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

import org.json.JSONArray;

/** Takes the server's banned-service list: a JSON array of salted digests. */
class ServiceCallback extends ResultListener {
    final InAppBilling owner;
    final String deviceInfo;

    ServiceCallback(InAppBilling owner, String deviceInfo) {
        this.owner = owner;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onResult(Bundle result) {
        // Any other a5 value, including a missing key, which reads as 0, leaves the list
        // unchanged.
        if (result.getInt("a5") != 1) {
            return;
        }
        try {
            JSONArray list = new JSONArray(result.getString("a4"));
            // When a bad entry throws partway through, the entries already added stay in the list.
            for (int i = 0; i < list.length(); i++) {
                owner.bannedServices.add(list.getString(i));
            }
        } catch (Exception e) {
            IABLogging.getInstance().log(1, 3, "Bad banned service list: " + e.getMessage());
        }
    }
}
