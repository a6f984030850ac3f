/*
 * Stand-in for Google Play services' Status (an outside sign-in service, not rebuilt): the code a
 * call ended with, 0 for success.
 */
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** e() stands for isSuccess(). */
    public boolean e() {
        return statusCode == 0;
    }
}
