/*
 * Stand-in for Google Play services' exception (an outside SDK): thrown when Play services are
 * missing, with their error code.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
