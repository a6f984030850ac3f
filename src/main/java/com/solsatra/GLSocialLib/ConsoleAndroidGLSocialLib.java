package com.solsatra.GLSocialLib;

import android.util.Log;

/**
 * Logcat output of the social library, under one tag.
 */
public class ConsoleAndroidGLSocialLib {

    static final String TAG = "GLSocialLib";

    public static void Log_Debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void Log_Info(String msg) {
        Log.i(TAG, msg);
    }

    public static void Log_Major_Error(String msg) {
        Log.e(TAG, msg);
    }
}
