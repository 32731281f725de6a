package platform;

import app.screen2.BaseScreen;

import stats.Stats;

/**
 * What the device tells the game: sign-in and cloud-save outcomes and the back button. GameApp
 * implements it and hands each call to the current screen.
 */
public interface ScreenController {
    /**
     * A user id was set: merge the progress kept without one into it.
     */
    void saveStats();

    /**
     * Sign-in failed.
     */
    void onHideGame();

    /**
     * Sign-in succeeded.
     */
    void saveProgress();

    /**
     * Signed out.
     */
    void onStart();

    /**
     * The purchase state changed.
     */
    void onResumeAds();

    /**
     * The back button.
     */
    void initWorld();

    BaseScreen.ScreenId getScreenId();

    byte[] getData();

    void restoreStats(Stats stats);
}
