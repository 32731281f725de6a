// Stand-in for Play Games' Games (obfuscated M1.d_2): the clients of a signed-in player. Their
// records and saved games are kept per account in the app's preferences and files dir.
package M1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;

public class d_2 {
    private static String player(GoogleSignInAccount account) {
        return Integer.toHexString(account.hashCode());
    }

    private static SharedPreferences records(Context context, GoogleSignInAccount account) {
        return context.getSharedPreferences("games-" + player(account), Context.MODE_PRIVATE);
    }

    /** getAchievementsClient */
    public static AchievementsClient a(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(records(activity, account));
    }

    /** getGamesClient */
    public static GamesClient b(Context context, GoogleSignInAccount account) {
        return new GamesClient();
    }

    /** getLeaderboardsClient */
    public static LeaderboardsClient c(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(records(activity, account));
    }

    /** getSnapshotsClient */
    public static p_2 d(Activity activity, GoogleSignInAccount account) {
        return new p_2(new File(activity.getFilesDir(), "snapshots/" + player(account)));
    }
}
