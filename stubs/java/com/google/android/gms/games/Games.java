/*
 * Stand-in for Google Play games' Games entry point (an outside sign-in service, not rebuilt):
 * the player is never signed in, so calls that need a connection throw and pending calls answer
 * with a failed status. Shrunk names are kept as the code calls them.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class Games {
    public static final PlayersApi Players = new PlayersApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    public static PendingResult<GetServerAuthCodeResult> getGamesServerAuthCode(GoogleApiClient client, String serverClientId) {
        final Status status = PendingResult.failed();
        return new PendingResult<GetServerAuthCodeResult>(new GetServerAuthCodeResult() {
            public Status a() { return status; }
            public String b() { return null; }
        });
    }

    public static String getCurrentAccountName(GoogleApiClient client) {
        throw GoogleApiClient.notConnected();
    }

    public interface GetServerAuthCodeResult extends Result {
        /** b() stands for getCode(). */
        String b();
    }

    public static final class GamesOptions {
        final boolean showConnectingPopup;

        GamesOptions(boolean showConnectingPopup) {
            this.showConnectingPopup = showConnectingPopup;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private boolean showConnectingPopup = true;

            /** a(boolean) stands for setShowConnectingPopup. */
            public Builder a(boolean show) {
                showConnectingPopup = show;
                return this;
            }

            /** a() stands for build(). */
            public GamesOptions a() {
                return new GamesOptions(showConnectingPopup);
            }
        }
    }

    public static final class PlayersApi {
        /** a() stands for getCurrentPlayerId. */
        public String a(GoogleApiClient client) { throw GoogleApiClient.notConnected(); }
        /** b() stands for getCurrentPlayer. */
        public Player b(GoogleApiClient client) { throw GoogleApiClient.notConnected(); }
    }

    public static final class AchievementsApi {
        public Intent getAchievementsIntent(GoogleApiClient client) { throw GoogleApiClient.notConnected(); }
        public void unlock(GoogleApiClient client, String id) { throw GoogleApiClient.notConnected(); }
        public void increment(GoogleApiClient client, String id, int numSteps) { throw GoogleApiClient.notConnected(); }
    }

    public static final class LeaderboardsApi {
        public Intent getAllLeaderboardsIntent(GoogleApiClient client) { throw GoogleApiClient.notConnected(); }
        public Intent getLeaderboardIntent(GoogleApiClient client, String id) { throw GoogleApiClient.notConnected(); }
        public void submitScore(GoogleApiClient client, String id, long score) { throw GoogleApiClient.notConnected(); }
    }
}
