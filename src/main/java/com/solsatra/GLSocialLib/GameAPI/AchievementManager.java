package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * The player's achievements, through the bridge's Games client. While the player is not signed in
 * every call throws IllegalStateException, which the bridge reports as not logged in.
 */
public class AchievementManager {

    private static AchievementManager s_instance = null;

    /** The games management service's reset of all the player's achievements. */
    static final String RESET_URL = "https://www.googleapis.com/games/v1management/achievements/reset";

    public static AchievementManager getInstance() {
        if (s_instance == null)
            s_instance = new AchievementManager();
        return s_instance;
    }

    static GoogleApiClient client() {
        return GameAPIAndroidGLSocialLib.GetGameHelper().getApiClient();
    }

    /**
     * The screen answers on REQUEST_ACHIEVEMENTS.
     */
    public void showAchievements() {
        GameAPIAndroidGLSocialLib.mGameActivity.startActivityForResult(
                Games.Achievements.getAchievementsIntent(client()), GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS);
    }

    public void unlockAchievement(String id) {
        Games.Achievements.unlock(client(), id);
    }

    public void incrementAchievement(String id, int steps) {
        Games.Achievements.increment(client(), id, steps);
    }

    /**
     * Resets all the player's achievements through the games management service (RestManager),
     * with the player's token; the answer reaches native code through RestManager.
     */
    public void resetAchievement(String id, Activity activity) {
        if (!GameAPIAndroidGLSocialLib.IsLoggedIn())
            throw GoogleApiClient.notConnected();
        RestManager rest = new RestManager(activity);
        Account account = new Account(Games.getCurrentAccountName(client()), "com.google");
        AccountManager.get(activity).getAuthToken(account, "oauth2:" + RestManager.SIMPLE_SCOPE, null, activity, future -> {
            try {
                rest.getRest(RESET_URL, future.getResult().getString(AccountManager.KEY_AUTHTOKEN));
            } catch (Exception e) {
                rest.onRestError(e.toString());
            }
        }, null);
    }
}
