package com.belvabex.sdk.controller.util;

import android.os.Bundle;

public class EbzUtils {
    /**
     * The string under key, or null when the bundle is missing or holds no such string.
     */
    public static String getData(String key, Bundle bundle) {
        return bundle == null ? null : bundle.getString(key);
    }
}
