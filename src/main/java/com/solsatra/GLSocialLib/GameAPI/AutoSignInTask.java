package com.solsatra.GLSocialLib.GameAPI;

/**
 * A silent sign-in, on the UI thread: like SignInTask, but a failure shows the player nothing.
 */
class AutoSignInTask implements Runnable {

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
