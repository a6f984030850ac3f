package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;

/** Detection of other installed apps; AppDetectionPlugin hands it the game activity at start. */
public class AppDetection {
    static Activity activity = null;

    public static void init(Activity activity) {
        AppDetection.activity = activity;
    }
}
