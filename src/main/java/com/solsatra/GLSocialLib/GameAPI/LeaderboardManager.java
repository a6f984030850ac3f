package com.solsatra.GLSocialLib.GameAPI;

import com.google.android.gms.games.Games;

/**
 * The game's leaderboards, through the bridge's Games client. While the player is not signed in
 * every call throws IllegalStateException, which the bridge reports as not logged in.
 */
public class LeaderboardManager {

    private static LeaderboardManager s_instance = null;

    public static LeaderboardManager getInstance() {
        if (s_instance == null)
            s_instance = new LeaderboardManager();
        return s_instance;
    }

    /**
     * The screens answer on REQUEST_LEADERBOARD.
     */
    public void showLeaderboard(String id) {
        GameAPIAndroidGLSocialLib.mGameActivity.startActivityForResult(
                Games.Leaderboards.getLeaderboardIntent(AchievementManager.client(), id), GameAPIAndroidGLSocialLib.REQUEST_LEADERBOARD);
    }

    public void showAllLeaderboards() {
        GameAPIAndroidGLSocialLib.mGameActivity.startActivityForResult(
                Games.Leaderboards.getAllLeaderboardsIntent(AchievementManager.client()), GameAPIAndroidGLSocialLib.REQUEST_LEADERBOARD);
    }

    public void submitScore(int score, String id) {
        Games.Leaderboards.submitScore(AchievementManager.client(), id, score);
    }
}
