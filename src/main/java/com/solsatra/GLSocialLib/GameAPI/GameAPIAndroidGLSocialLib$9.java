package com.solsatra.GLSocialLib.GameAPI;

/**
 * A silent sign-in, on the UI thread: like $8, but a failure shows the player nothing.
 */
class GameAPIAndroidGLSocialLib$9 implements Runnable {

    @Override
    public void run() {
        GameAPIAndroidGLSocialLib.sLoginRequestIsCalling = true;
        GameAPIAndroidGLSocialLib.sAuthRequestIsCalling = true;

        if (GameAPIAndroidGLSocialLib.IsLoggedIn())
            GameAPIAndroidGLSocialLib.s_instance.onSignInSucceeded();
        else
            GameAPIAndroidGLSocialLib.GetGameHelper().reconnect();
    }
}
