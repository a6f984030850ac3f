package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * The player's achievements, through the bridge's Games client. While the player is not signed in
 * every call throws IllegalStateException, which the bridge reports as not logged in.
 */
public class AchievementManager {

    private static AchievementManager s_instance = null;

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
     * Resetting needs the games management web service (RestManager), which is not in this build,
     * so a signed-in player gets a failure answer.
     */
    public void resetAchievement(String id, Activity activity) {
        if (!GameAPIAndroidGLSocialLib.IsLoggedIn())
            throw GoogleApiClient.notConnected();
        GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Reset of achievements is not available");
    }
}
