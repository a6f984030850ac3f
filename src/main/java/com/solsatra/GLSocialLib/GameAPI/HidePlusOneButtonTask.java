package com.solsatra.GLSocialLib.GameAPI;

/**
 * Hides the +1 button on the UI thread; its status reads INVISIBLE from then on.
 */
class HidePlusOneButtonTask implements Runnable {

    @Override
    public void run() {
        GameAPIAndroidGLSocialLib.canViewOneButton = false;
        if (GameAPIAndroidGLSocialLib.sFrameLayout != null)
            GameAPIAndroidGLSocialLib.sFrameLayout.removeView(GameAPIAndroidGLSocialLib.mPlusOneButton);
    }
}
