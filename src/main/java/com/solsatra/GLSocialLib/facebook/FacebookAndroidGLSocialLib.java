package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

/**
 * Facebook part of the social library. This build carries no Facebook SDK, so there is no
 * Facebook login: the login results that the game activity forwards (request code 64206) are
 * ignored.
 */
public class FacebookAndroidGLSocialLib {

    public static native void nativeInit();

    public FacebookAndroidGLSocialLib(Activity activity, Activity gameActivity) {
        ConsoleAndroidGLSocialLib.Log_Debug("Facebook: no Facebook SDK in this build");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
