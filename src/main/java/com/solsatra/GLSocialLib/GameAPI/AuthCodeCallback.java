/*
 * Forwards the outcome of a server auth code request to native code: when result.a().e() holds,
 * result.b() is passed with mRawData; otherwise a fixed failure message is sent.
 */
package com.solsatra.GLSocialLib.GameAPI;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;

/**
 * Hands the server auth code to the engine.
 */
class AuthCodeCallback implements ResultCallback<Games.GetServerAuthCodeResult> {

    @Override
    public void onResult(Games.GetServerAuthCodeResult result) {
        if (result.a().e())
            GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(result.b(), false, GameAPIAndroidGLSocialLib.mRawData);
        else
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Authorization Code cannot be retrieved!");
    }
}
