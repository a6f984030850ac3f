/*
 * Lists the failure reasons passed to the ad listeners' onLoadFail. Each reason has a numeric code
 * from 0 to 4 in declaration order, a name and a readable message.
 */
package com.belvabex.sdk.interfaces;

public enum EbzError {

    EbzNetworkError(0, "EbzNetworkError", "No network connection"), EbzAdServerError(
            1, "EbzAdServerError", "The ad server failed to respond"), EbzAdServerBadResponse(
            2, "EbzAdServerBadResponse", "The ad server response is wrong"), EbzAdFailsToLoad(
            3, "EbzAdFailsToLoad", "The ad failed to load"), EbzNoAdsAvailable(
            4, "EbzNoAdsAvailable", "No ads available");

    private int code;
    private String name;
    private String message;

    EbzError(int code, String name, String message) {
        this.code = code;
        this.name = name;
        this.message = message;
    }

    /**
     * Overloads rather than overrides Object.equals and compares codes; a null argument throws
     * NullPointerException.
     */
    public final boolean equals(EbzError error) {
        return error.code == this.code;
    }

    public final String getMessage() {
        return message;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final String toString() {
        // For example, EbzNoAdsAvailable prints as "EbzNoAdsAvailable: No ads available".
        return name + ": " + message;
    }
}
