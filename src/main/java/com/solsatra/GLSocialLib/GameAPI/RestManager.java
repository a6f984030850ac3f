/*
 * Runs a REST query for the game API and passes the outcome to native code. getRest saves the
 * token on the instance, then starts a RestWorker with this object as its listener. The worker
 * reports back through onRestError or onRestResponse, which forward either a prefixed error
 * message or the raw response body to the native side. CLIENT_ID is built when the class loads, so
 * GameAPIAndroidGLSocialLib.s_instance must already hold a game activity by then.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.AccountManager;
import android.app.Activity;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftUOHM.R;

public class RestManager implements RestManagerListener {
    
    private static final String TAG                   = RestManager.class.getSimpleName();
    static final int            IO_BUFFER_SIZE        = 4 * 1024;
    private static final String CLIENT_ID             = GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getString(R.string.game_api_app_id) + ".apps.googleusercontent.com";
    public static final String  SIMPLE_SCOPE          = "https://www.googleapis.com/auth/games " + "https://www.googleapis.com/auth/plus.login";
    private static final int    RETRY_COUNT           = 10;

    Activity                    mContext;
    String authToken = null;
    private AccountManager      mManager;

    public RestManager(Activity context) {
        mContext = context;
    }

    public void getRest(String serviceUrl, String token)
    {
        authToken = token;
        
        new RestWorker(this).RunQuery(serviceUrl);
    }

    public void onRestError(String result)
    {
        ConsoleAndroidGLSocialLib.Log_Major_Error("Rest Error:"+ result);
        GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Rest Error:"+ result);
    }
    
    public void onRestResponse(String dataString)
    {
        GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(dataString,false, null);
    }

}
