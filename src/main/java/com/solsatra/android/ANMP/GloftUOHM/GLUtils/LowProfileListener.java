/*
 * Keeps the game full screen by setting the immersive-sticky flags on the decor view. The listener
 * registered on that view reapplies the flags whenever the status bar returns. onKeyDown lets key
 * handling reapply them too.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.app.Activity;
import android.view.View;

/**
 * Keeps the game full screen: immersive-sticky flags, put back whenever the system bars come back.
 */
public class LowProfileListener implements View.OnSystemUiVisibilityChangeListener {
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private final Activity activity;

    /**
     * The constructor is private, so registerListener makes every instance. Each one is bound to
     * the activity whose decor view it watches.
     */
    private LowProfileListener(Activity activity) {
        this.activity = activity;
    }

    public static void makeActivityImmersive(Activity activity) {
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    public static void registerListener(Activity activity) {
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new LowProfileListener(activity));
    }

    public static void unRegisterListener(Activity activity) {
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
    }

    /** A key press can bring the bars back (e.g. volume keys): hide them again. */
    public static void onKeyDown(Activity activity, int keyCode) {
        makeActivityImmersive(activity);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A cleared fullscreen bit means the status bar is showing again. Other visibility changes
        // are ignored.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            makeActivityImmersive(activity);
        }
    }
}
