package com.solsatra.GLSocialLib.GameAPI;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.solsatra.android.ANMP.GloftUOHM.UNOFGame;

/**
 * A share (wall post, photo post or game request to friends): opens the Google+ share screen,
 * which answers on POST_ON_PAGE. Without the Google+ app the player is offered to install it and
 * the engine is told the share failed.
 */
class ShareTask implements Runnable {

    final Intent intent;

    ShareTask(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            GameAPIAndroidGLSocialLib.mGameActivity.startActivityForResult(intent, GameAPIAndroidGLSocialLib.POST_ON_PAGE);
        } catch (ActivityNotFoundException e) {
            GooglePlusDialogs.showDialog(GameAPIAndroidGLSocialLib.mGameActivity, UNOFGame.languageCode);
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Google+ is not installed");
        }
    }
}
