package platform;

import shop.ProductType;
import stats.Stats;

/**
 * What the game asks of the device: sign-in, cloud save, leaderboard, achievements, rating and
 * purchases. The launcher implements it.
 */
public interface GamePlatform {
    void applyStats(Stats stats);

    void submitScore(String leaderboardId, int score);

    void rateApp();

    void showLeaderboard();

    void signInSilently();

    void showSnapshots();

    boolean isSignedIn();

    void signIn();

    void signOut();

    void buy(ProductType product);

    void incrementAchievement(String achievementId, int steps);

    void unlockAchievement(String achievementId);

    void showAchievements();
}
