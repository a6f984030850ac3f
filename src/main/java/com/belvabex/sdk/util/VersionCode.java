/*
 * Snapshots Build.VERSION.SDK_INT through currentApiLevel, the only way to create one since the
 * constructor is private.
 */
package com.belvabex.sdk.util;

import android.os.Build;

public class VersionCode {
    private final int mApiLevel;

    private VersionCode(int apiLevel) {
        mApiLevel = apiLevel;
    }

    public static VersionCode currentApiLevel() {
        return new VersionCode(Build.VERSION.SDK_INT);
    }

    public int getApiLevel() {
        return mApiLevel;
    }
}
