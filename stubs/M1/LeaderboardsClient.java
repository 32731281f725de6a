// Stand-in for Play Games' LeaderboardsClient: each leaderboard records the player's best score
// in the player's preferences; the leaderboard screen is an intent for startActivityForResult.
package M1;

import android.content.Intent;
import android.content.SharedPreferences;

import k2.l_2;

public class LeaderboardsClient {
    private final SharedPreferences records;

    LeaderboardsClient(SharedPreferences records) {
        this.records = records;
    }

    /** submitScore: kept when better than the recorded one. */
    public void c(String leaderboardId, int score) {
        String key = "best/" + leaderboardId;
        if (!records.contains(key) || score > records.getInt(key, 0)) {
            records.edit().putInt(key, score).apply();
        }
    }

    /** getLeaderboardIntent */
    public l_2<Intent> l(String leaderboardId) {
        return l_2.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }
}
