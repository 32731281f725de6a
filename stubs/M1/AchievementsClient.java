// Stand-in for Play Games' AchievementsClient: unlocks and increments are recorded in the
// player's preferences; the achievements screen is an intent for startActivityForResult.
package M1;

import android.content.Intent;
import android.content.SharedPreferences;

import k2.l_2;

public class AchievementsClient {
    private final SharedPreferences records;

    AchievementsClient(SharedPreferences records) {
        this.records = records;
    }

    /** increment: adds steps to the achievement. */
    public void j(String id, int steps) {
        records.edit().putInt("steps/" + id, records.getInt("steps/" + id, 0) + steps).apply();
    }

    /** unlock */
    public void k(String id) {
        records.edit().putBoolean("unlocked/" + id, true).apply();
    }

    /** getAchievementsIntent */
    public l_2<Intent> e() {
        return l_2.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
