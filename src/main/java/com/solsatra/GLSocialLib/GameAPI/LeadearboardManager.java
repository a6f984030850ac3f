package com.solsatra.GLSocialLib.GameAPI;

import com.google.android.gms.games.Games;

/**
 * The game's leaderboards, through the bridge's Games client. While the player is not signed in
 * every call throws IllegalStateException, which the bridge reports as not logged in.
 */
public class LeadearboardManager {

    private static LeadearboardManager s_instance = null;

    public static LeadearboardManager getInstance() {
        if (s_instance == null)
            s_instance = new LeadearboardManager();
        return s_instance;
    }

    /**
     * The screens answer on REQUEST_LEADEARBOARD.
     */
    public void ShowLeadearboard(String id) {
        GameAPIAndroidGLSocialLib.mGameActivity.startActivityForResult(
                Games.Leaderboards.getLeaderboardIntent(AchievementManager.client(), id), GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD);
    }

    public void showAllLeadearboards() {
        GameAPIAndroidGLSocialLib.mGameActivity.startActivityForResult(
                Games.Leaderboards.getAllLeaderboardsIntent(AchievementManager.client()), GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD);
    }

    public void submitScore(int score, String id) {
        Games.Leaderboards.submitScore(AchievementManager.client(), id, score);
    }
}
