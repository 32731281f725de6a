/*
 * Root libGDX Game that owns the shared GameAssets and every screen, and relays platform callbacks
 * to whichever screen is showing. create builds the assets and the loading screen, then calls
 * switchScreen to show it. switchScreen builds each other screen on first request and keeps it for
 * reuse, so each type has at most one instance. Sign-in, cloud-save, UI-refresh and ad callbacks,
 * plus sendData and back presses, go to the current screen cast to BaseScreen. dispose releases
 * the created screens first and the assets last.
 */
package by.garteto.insanebullet;

import by.garteto.insanebullet.screen.LoadingScreen;
import by.garteto.insanebullet.screen.MainMenuScreen;
import by.garteto.insanebullet.screen.TestScreen;
import by.garteto.insanebullet.screen.TutorialScreen;
import by.garteto.insanebullet.screen.WorldScreen;
import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.ScreenListener;
import by.garteto.insanebullet.util.ads.AdsListener;
import by.garteto.insanebullet.util.ads.AdsRequester;
import by.garteto.insanebullet.util.functions.FunctionListener;
import by.garteto.insanebullet.util.functions.FunctionRequester;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.SharingRequester;

import com.badlogic.gdx.Game;

public class InsaneBulletGame extends Game implements ScreenListener, AdsListener, FunctionListener {

    /**
     * Keys accepted by switchScreen; each maps to one cached screen field.
     */
    public enum GameScreen {
        Loading,
        Menu,
        World,
        Tutorial,
        Test
    }

    /**
     * Created in create and passed to every screen, so all screens share one asset set; released
     * only in dispose.
     */
    private GameAssets mGameAssets;

    /**
     * Each stays null until switchScreen first asks for that type, except the loading screen,
     * which create builds at once.
     */
    private BaseScreen mLoadingScreen;
    private BaseScreen mMainMenuScreen;
    private BaseScreen mWorldScreen;
    private BaseScreen mTutorialScreen;
    private BaseScreen mTestScreen;

    /**
     * Platform bridges given at construction and passed unchanged into each screen's constructor.
     */
    private AdsRequester mAdsRequester;
    private SharingRequester mSharingRequester;
    private FunctionRequester mFunctionRequester;

    public InsaneBulletGame(AdsRequester adsRequester, SharingRequester sharingRequester, FunctionRequester functionRequester) {
        mAdsRequester = adsRequester;
        mSharingRequester = sharingRequester;
        mFunctionRequester = functionRequester;
    }

    @Override
    public void create() {
        // The assets must exist before any screen is built, since every screen constructor
        // receives them.
        mGameAssets = new GameAssets();
        mLoadingScreen = new LoadingScreen(this, mGameAssets, mAdsRequester, mSharingRequester, mFunctionRequester);
        switchScreen(GameScreen.Loading);
    }

    @Override
    public void switchScreen(GameScreen type) {
        BaseScreen screen;

        // A second switch to Menu, for example, shows the same MainMenuScreen instance built on
        // the first switch, not a new one.
        switch (type) {
            case Loading:
                screen = mLoadingScreen;
                break;
            case Menu:
                if (mMainMenuScreen == null) {
                    mMainMenuScreen = new MainMenuScreen(this, mGameAssets, mAdsRequester, mSharingRequester, mFunctionRequester);
                }
                screen = mMainMenuScreen;
                break;
            case World:
                if (mWorldScreen == null) {
                    mWorldScreen = new WorldScreen(this, mGameAssets, mAdsRequester, mSharingRequester, mFunctionRequester);
                }
                mWorldScreen.reset();
                screen = mWorldScreen;
                break;
            case Tutorial:
                if (mTutorialScreen == null) {
                    mTutorialScreen = new TutorialScreen(this, mGameAssets, mAdsRequester, mSharingRequester, mFunctionRequester);
                }
                screen = mTutorialScreen;
                break;
            case Test:
                if (mTestScreen == null) {
                    mTestScreen = new TestScreen(this, mGameAssets, mAdsRequester, mSharingRequester, mFunctionRequester);
                }
                screen = mTestScreen;
                break;
            default:
                // A null type never reaches this line; switching on a null enum throws
                // NullPointerException.
                throw new IllegalArgumentException("No such screen exists!");
        }
        // Every switch resets the screen before setScreen, so a reused screen starts from its
        // reset state rather than where it was left.
        screen.reset();
        setScreen(screen);
    }

    /**
     * sendData, onBackPressed, getCloudSaveThumbnail and the ad callbacks below cast getScreen()
     * with no null check. They assume a screen is already set and would throw NullPointerException
     * before create.
     */
    @Override
    public void sendData(Object data) {
        ((BaseScreen) getScreen()).sendData(data);
    }

    @Override
    public void onBackPressed() {
        ((BaseScreen) getScreen()).onBackPressed();
    }

    /**
     * These callbacks check for a current screen first, so any that arrive before one is set are
     * dropped.
     */
    @Override
    public void signInSuccess() {
        if (getScreen() != null)
            ((BaseScreen) getScreen()).signInSuccess();
    }

    @Override
    public void signInFailed() {
        if (getScreen() != null)
            ((BaseScreen) getScreen()).signInFailed();
    }

    @Override
    public void signOutCompleted() {
        if (getScreen() != null)
            ((BaseScreen) getScreen()).signOutCompleted();
    }

    @Override
    public void savesLoadFromCloudSuccess(int bestPoints, int plays, int kills) {
        if (getScreen() != null)
            ((BaseScreen) getScreen()).savesLoadFromCloudSuccess(bestPoints, plays, kills);
    }

    @Override
    public void applyDefaultLocalSaves() {
        if (getScreen() != null)
            ((BaseScreen) getScreen()).applyDefaultLocalSaves();
    }

    @Override
    public byte[] getCloudSaveThumbnail() {
        return ((BaseScreen) getScreen()).getCloudSaveThumbnail();
    }

    @Override
    public void refreshUi() {
        if (getScreen() != null)
            ((BaseScreen) getScreen()).refreshUi();
    }

    @Override
    public BaseScreen.ScreenType getScreenType() {
        // Null means no screen is set yet, so callers must handle a null type.
        if (getScreen() != null) {
            return ((BaseScreen) getScreen()).getScreenType();
        } else {
            return null;
        }
    }

    @Override
    public void dispose() {
        // Screens are released before the assets they were built with.
        disposeScreens();
        mGameAssets.disposeAssets();
    }

    private void disposeScreens() {
        // create always builds the loading screen, so it needs no null check here.
        mLoadingScreen.dispose();
        // The other screens are created lazily and may not exist yet
        if (mMainMenuScreen != null)
            mMainMenuScreen.dispose();
        if (mWorldScreen != null)
            mWorldScreen.dispose();
        if (mTutorialScreen != null)
            mTutorialScreen.dispose();
        if (mTestScreen != null)
            mTestScreen.dispose();
    }

    // ------------------------------- ADS LISTENER ------------------------------------

    @Override
    public void onBannerAdLoaded() {
        ((BaseScreen) getScreen()).onBannerAdLoaded();
    }

    @Override
    public void onInterstitialAdLoaded() {
        ((BaseScreen) getScreen()).onInterstitialAdLoaded();
    }

    @Override
    public void onInterstitialFailedToLoad(int errorCode) {
        ((BaseScreen) getScreen()).onInterstitialFailedToLoad(errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        ((BaseScreen) getScreen()).onRewardedVideoAdLoaded();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        ((BaseScreen) getScreen()).onRewardedVideoAdClosed();
    }

    @Override
    public void onRewarded(String type, int amount) {
        ((BaseScreen) getScreen()).onRewarded(type, amount);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        ((BaseScreen) getScreen()).onRewardedVideoAdLeftApplication();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        ((BaseScreen) getScreen()).onRewardedVideoAdFailedToLoad(errorCode);
    }
}
