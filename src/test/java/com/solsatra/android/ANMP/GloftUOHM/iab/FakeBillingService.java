/*
 * Serves the billing calls from the fields a test sets, and consumePurchase records the token it
 * was given so a test can check which purchase was consumed.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/** The test's own billing service: it answers what each test sets. */
class FakeBillingService extends IInAppBillingService.Stub {
    /**
     * Returned by isBillingSupported; setup in these tests reports it under a4, with 0 counted as
     * success.
     */
    int supported = 0;
    /**
     * Defaults to 1, so a purchase flow fails with a4 of 1 unless a test changes it.
     */
    int buyResponse = 1;
    int consumeResponse = 0;
    ArrayList<String> ownedData = new ArrayList<String>();
    ArrayList<String> ownedSignatures = new ArrayList<String>();
    String consumedToken;

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return supported;
    }

    /**
     * Always answers code 0 and puts no details list in the bundle.
     */
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        return answer;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", buyResponse);
        return answer;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
        Bundle answer = new Bundle();
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", ownedData);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ownedSignatures);
        return answer;
    }

    public int consumePurchase(int apiVersion, String packageName, String token) {
        // Each call overwrites the field, so only the last consumed token is kept.
        consumedToken = token;
        return consumeResponse;
    }
}
