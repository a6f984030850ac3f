/*
 * Stand-in for the HyprMX offer SDK's offer (an outside ad service, not rebuilt).
 */
package com.hyprmx.android.sdk.api.data;

public class Offer {
}
