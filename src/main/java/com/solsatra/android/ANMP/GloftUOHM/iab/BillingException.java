package com.solsatra.android.ANMP.GloftUOHM.iab;

/** A billing call that failed, with its result. */
class BillingException extends Exception {
    private final BillingResult result;

    BillingException(BillingResult result) {
        super(result.toString());
        this.result = result;
    }

    BillingResult getResult() {
        return result;
    }
}
