package com.solsatra.GLSocialLib.GameAPI;

/**
 * Signs out on the UI thread. The engine gets no answer.
 */
class GameAPIAndroidGLSocialLib$7 implements Runnable {

    @Override
    public void run() {
        GameAPIAndroidGLSocialLib.GetGameHelper().signOut();
    }
}
