/*
 * Configures and starts the shared GameHelper on the UI thread from the clients InitGameAPI asked
 * for. It marks an init and auth request as in flight before anything else, so sign-in results
 * triggered during start-up are reported as an init. It then adds Games and Plus options and their
 * bits, and calls setup with s_instance as listener before onStart. Finally it creates the
 * managers and the +1 button.
 */
package com.solsatra.GLSocialLib.GameAPI;

import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

final class InitGameAPITask implements Runnable
{
    final boolean useClientGames;
    final boolean useClientPlus;
    final boolean deferAutoLogIn;

    InitGameAPITask(boolean _useClientGames,
                    boolean _useClientPlus,
                    boolean _deferAutoLogIn) {
        useClientGames = _useClientGames;
        useClientPlus = _useClientPlus;
        deferAutoLogIn = _deferAutoLogIn;
    }

    @Override
    public void run()
    {
        // initialize flags
        GameAPIAndroidGLSocialLib.sInitRequestIsCalling  = true;
        GameAPIAndroidGLSocialLib.sAuthRequestIsCalling  = true;
        
        if(useClientGames == true)
        {
            Games.GamesOptions.Builder gamesOptionsBuilder = Games.GamesOptions.builder().a(true);
            GameAPIAndroidGLSocialLib.GetGameHelper().setGamesApiOptions(gamesOptionsBuilder.a());
            // ORed in, so bits set earlier by SetRequestedClients or an earlier init stay in
            // place.
            GameAPIAndroidGLSocialLib.mRequestedClients |= GameAPIAndroidGLSocialLib.CLIENT_GAMES;
        }
        
        if(useClientPlus == true)
        {
            Plus.PlusOptions.Builder plusOptionsBuilder = new Plus.PlusOptions.Builder();
            GameAPIAndroidGLSocialLib.GetGameHelper().setPlusApiOptions(plusOptionsBuilder.a());
            GameAPIAndroidGLSocialLib.mRequestedClients |= GameAPIAndroidGLSocialLib.CLIENT_PLUS;
        }

        // s_instance must already exist from the constructor, otherwise the helper is set up with
        // a null listener.
        GameAPIAndroidGLSocialLib.GetGameHelper().setup(GameAPIAndroidGLSocialLib.s_instance, GameAPIAndroidGLSocialLib.mRequestedClients);
            
        GameAPIAndroidGLSocialLib.GetGameHelper().onStart(GameAPIAndroidGLSocialLib.mGameActivity, deferAutoLogIn);
        GameAPIAndroidGLSocialLib.mAchievementManager = AchievementManager.getInstance();
        GameAPIAndroidGLSocialLib.mLeaderboardManager = LeaderboardManager.getInstance();

        // The annotation is set only when the button exists, since a failed creation leaves it
        // null; sIsInitDone is set either way.
        if(GameAPIAndroidGLSocialLib.TryCreatePlusOneButton())
            GameAPIAndroidGLSocialLib.mPlusOneButton.setAnnotation(2);
        GameAPIAndroidGLSocialLib.sIsInitDone = true;
    }
}
