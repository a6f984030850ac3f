package com.solsatra.android.ANMP.GloftUOHM.iab;

/** A billing response code (0 is success; negative codes are this client's own) and its text. */
class BillingResult {
    /** A purchase that the store still has to approve: the player is told it is pending. */
    static final int AUTH_REQUIRED = -1012;

    public int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message != null ? message : GMPUtils.getResponseDescription(response);
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess() && !isAuthRequired();
    }

    public boolean isAuthRequired() {
        return response == AUTH_REQUIRED;
    }

    public String toString() {
        return "BillingResult: " + message + " (" + response + ")";
    }
}
