/*
 * Runs the resume-time work for GameAPIAndroidGLSocialLib on the UI thread. It reinitializes a +1
 * button that has been shown and schedules a status recheck. It completes a login that was waiting
 * on an install, and reopens an interrupted share. The share flags are reset at the end of each
 * run, so a reopen happens at most once per interruption.
 */
package com.solsatra.GLSocialLib.GameAPI;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

class ResumeTask implements Runnable {

    final GameAPIAndroidGLSocialLib owner;
    
    ResumeTask(GameAPIAndroidGLSocialLib owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ConsoleAndroidGLSocialLib.Log_Debug("Google: onResume");


        if(GameAPIAndroidGLSocialLib.mHelper == null)
            ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");

        // insideShowPlusOneButton sets this flag only after initialize has succeeded on the
        // button, so the button exists here.
        if(GameAPIAndroidGLSocialLib.canViewOneButton == true) {
            GameAPIAndroidGLSocialLib.mPlusOneButton.initialize(GameAPIAndroidGLSocialLib.sOneButtonLink,
                GameAPIAndroidGLSocialLib.sPlusOneListener);
            GameAPIAndroidGLSocialLib.mPlusButtonState = GameAPIAndroidGLSocialLib.PLUS_ONE_STATUS_UNKNOWN;
            GameAPIAndroidGLSocialLib.refreshPlusOneButtonStatus();
        }

        // mHelper is dereferenced while a login is in flight, so this needs the helper to exist.
        // The install flag is cleared first, so a later resume does not report the same result
        // again.
        if((GameAPIAndroidGLSocialLib.sLoginRequestIsCalling == true)
            && GameAPIAndroidGLSocialLib.mHelper.mInstalling == true) {
            GameAPIAndroidGLSocialLib.mHelper.mInstalling = false;

            // A non-zero helper result counts as available, and the current login state picks the
            // listener callback; otherwise sign-in is started again.
            boolean isServicesAvailable = GameAPIAndroidGLSocialLib.GetGameHelper().isGooglePlayServicesAvailable() != 0;

            if(isServicesAvailable) {
                if(GameAPIAndroidGLSocialLib.IsLoggedIn())
                    owner.onSignInSucceeded();
                else
                   owner.onSignInFailed();
            } else {
                GameAPIAndroidGLSocialLib.ConnectToService();
            }
        }


        // The last post is repeated only when sharing is 1, interrupted is 1 and
        // needReOpenGoogleShare is 2.
        if(GameAPIAndroidGLSocialLib.isSharingGoogle == 1) {
            if(GameAPIAndroidGLSocialLib.isInterrupted == 1) {
                if(GameAPIAndroidGLSocialLib.needReOpenGoogleShare == 2)
                    GameAPIAndroidGLSocialLib.PostToWall(GameAPIAndroidGLSocialLib.lastPost_msg,
                        GameAPIAndroidGLSocialLib.lastPost_link);
            }
        }

        GameAPIAndroidGLSocialLib.isInterrupted = 0;
        GameAPIAndroidGLSocialLib.needReOpenGoogleShare = 0;
    }
}
