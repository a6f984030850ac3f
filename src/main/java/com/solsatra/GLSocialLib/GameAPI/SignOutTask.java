package com.solsatra.GLSocialLib.GameAPI;

/**
 * Signs out on the UI thread. The engine gets no answer.
 */
class SignOutTask implements Runnable {

    @Override
    public void run() {
        GameAPIAndroidGLSocialLib.GetGameHelper().signOut();
    }
}
