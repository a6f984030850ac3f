/*
 * Stand-in for Google Play services' Result (an outside sign-in service, not rebuilt): the answer
 * of a pending call. a() stands for getStatus().
 */
package com.google.android.gms.common.api;

public interface Result {
    Status a();
}
