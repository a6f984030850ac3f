package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

/**
 * A click on the +1 button opens its +1 screen; the answer comes back on PLUS_ONE_REQUEST_CODE.
 */
class PlusOneClickListener implements PlusOneButton.OnPlusOneClickListener {

    @Override
    public void onPlusOneClick(Intent intent) {
        GameAPIAndroidGLSocialLib.mGameActivity.startActivityForResult(intent,
                GameAPIAndroidGLSocialLib.PLUS_ONE_REQUEST_CODE);
    }
}
