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
    void mergeAnonymousStats();

    /**
     * Sign-in failed.
     */
    void onSignInFailed();

    /**
     * Sign-in succeeded.
     */
    void onSignedIn();

    /**
     * Signed out.
     */
    void onSignedOut();

    /**
     * The purchase state changed.
     */
    void refresh();

    /**
     * The back button.
     */
    void onBackPressed();

    BaseScreen.ScreenId getScreenId();

    byte[] getFramePixels();

    void restoreStats(Stats stats);
}
