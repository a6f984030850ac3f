package com.solsatra.GLSocialLib.GameAPI;

/**
 * A sign-in the player asked for, on the UI thread. The flags are set first so the result takes
 * the login path in the listener; a player already signed in is answered at once.
 */
class SignInTask implements Runnable {

    @Override
    public void run() {
        GameAPIAndroidGLSocialLib.sLoginRequestIsCalling = true;
        GameAPIAndroidGLSocialLib.sAuthRequestIsCalling = true;

        if (GameAPIAndroidGLSocialLib.IsLoggedIn())
            GameAPIAndroidGLSocialLib.s_instance.onSignInSucceeded();
        else
            GameAPIAndroidGLSocialLib.GetGameHelper().beginUserInitiatedSignIn();
    }
}
