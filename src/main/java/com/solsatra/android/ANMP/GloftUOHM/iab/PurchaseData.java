/*
 * Wraps one purchase the store reports, keeping its raw JSON and signature together with the
 * fields read from that JSON. Every field is read once, in the constructor, so the getters only
 * return stored values. toString gives back the JSON exactly as received, which keeps it usable
 * for a signature check.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store reports it: its JSON and signature. */
class PurchaseData {
    private final String json;
    private final String signature;
    private final String orderId;
    private final String productId;
    private final String token;
    private final String developerPayload;
    private final long purchaseTime;
    private final int purchaseState;

    PurchaseData(String json, String signature) throws JSONException {
        // Text that is not a JSON object throws JSONException here, before any field is assigned,
        // so no half-built PurchaseData exists.
        JSONObject object = new JSONObject(json);
        this.json = json;
        this.signature = signature;
        // A missing key gives "" for the strings and 0 for purchaseTime and purchaseState, never
        // null.
        orderId = object.optString("orderId");
        productId = object.optString("productId");
        // "token" is read first; when it is absent, the value of "purchaseToken" is used, and ""
        // when both are missing.
        token = object.optString("token", object.optString("purchaseToken"));
        developerPayload = object.optString("developerPayload");
        purchaseTime = object.optLong("purchaseTime");
        purchaseState = object.optInt("purchaseState");
    }

    String getSku() {
        return productId;
    }

    String getOrderId() {
        return orderId;
    }

    String getToken() {
        return token;
    }

    String getDeveloperPayload() {
        return developerPayload;
    }

    long getPurchaseTime() {
        return purchaseTime;
    }

    int getPurchaseState() {
        return purchaseState;
    }

    String getSignature() {
        return signature;
    }

    public String toString() {
        return json;
    }
}
