/*
 * libGDX Game that owns every screen and sends platform, sign-in and ad events to the current
 * screen. create builds the shared Assets and the loading screen, then shows the loading screen.
 * Other screens are built the first time onStateChanged asks for them and kept for reuse, so they
 * all share the same Assets, AdControls, Callback and GamePlatform. Callbacks go to getScreen()
 * cast to BaseScreen, and dispose releases each screen that was built and then the assets.
 */
package app.game;

import platform.GamePlatform;
import platform.ScreenController;

import ads4.AdControls;
import ads4.AdListener;

import app.assets.Assets;
import app.assets.Callback;
import app.menu.MainMenuScreen;
import app.screen.LoadingScreen;
import app.screen2.BaseScreen;
import app.screen2.GameCallback;

import stats.Stats;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

import game.InfectionLevel;
import game.WorldScreen;

import tutorial.TutorialScene;
import tutorial.VirusTutorialScene;

public class GameApp extends Game implements GameCallback, AdListener, ScreenController {

    /**
     * Names the screens onStateChanged can switch to; each value maps to one cached screen field.
     */
    public enum ScreenType {Loading, Menu, World, VirusWorld, Tutorial, VirusTutorial}

    private final AdControls adControls;
    private final Callback callback;
    private final GamePlatform platform;
    private Assets assets;
    /**
     * Screen cache: create builds only loadingScreen, and the other fields stay null until
     * onStateChanged first asks for them.
     */
    private BaseScreen loadingScreen;
    private BaseScreen menuScreen;
    private BaseScreen worldScreen;
    private BaseScreen virusWorldScreen;
    private BaseScreen tutorialScreen;
    private BaseScreen virusTutorialScreen;

    public GameApp(AdControls adControls, Callback callback, GamePlatform platform) {
        this.adControls = adControls;
        this.callback = callback;
        this.platform = platform;
    }

    @Override
    public void create() {
        // Assets must exist before any screen is built, since every screen receives this instance.
        assets = new Assets();
        loadingScreen = new LoadingScreen(this, assets, adControls, callback, platform);
        onStateChanged(ScreenType.Loading);
    }

    @Override
    public void dispose() {
        // Screens are disposed before the Assets they were built with.
        disposeScreens();
        assets.dispose();
    }

    private void disposeScreens() {
        if (loadingScreen != null) loadingScreen.dispose();
        if (menuScreen != null) menuScreen.dispose();
        if (worldScreen != null) worldScreen.dispose();
        if (virusWorldScreen != null) virusWorldScreen.dispose();
        if (tutorialScreen != null) tutorialScreen.dispose();
        if (virusTutorialScreen != null) virusTutorialScreen.dispose();
    }

    /**
     * The sign-in, refresh, back, stats and frame callbacks check for a current screen and do
     * nothing, or return null, when none is set. Every screen is cast to BaseScreen.
     */
    @Override
    public void onSignedOut() {
        Screen screen = getScreen();
        if (screen != null) ((BaseScreen) screen).onSignedOut();
    }

    @Override
    public void refresh() {
        Screen screen = getScreen();
        if (screen != null) ((BaseScreen) screen).refresh();
    }

    /**
     * Unlike the sign-in callbacks, the ad callbacks cast getScreen() with no null check. create
     * sets the loading screen, so once create has run a screen is present.
     */
    @Override
    public void onInterstitialLoaded() {
        ((BaseScreen) getScreen()).onInterstitialLoaded();
    }

    @Override
    public void onInterstitialLoadFailed(int error) {
        ((BaseScreen) getScreen()).onInterstitialLoadFailed(error);
    }

    @Override
    public void onInterstitialClosed() {
        ((BaseScreen) getScreen()).onInterstitialClosed();
    }

    @Override
    public void onRewardedLoaded() {
        ((BaseScreen) getScreen()).onRewardedLoaded();
    }

    @Override
    public void onRewardedLoadFailed(int error) {
        ((BaseScreen) getScreen()).onRewardedLoadFailed(error);
    }

    @Override
    public void onRewardedClosed() {
        ((BaseScreen) getScreen()).onRewardedClosed();
    }

    @Override
    public void onRewardEarned(String type, int amount) {
        ((BaseScreen) getScreen()).onRewardEarned(type, amount);
    }

    @Override
    public void onSignInFailed() {
        Screen screen = getScreen();
        if (screen != null) ((BaseScreen) screen).onSignInFailed();
    }

    @Override
    public void onBackPressed() {
        Screen screen = getScreen();
        if (screen != null) ((BaseScreen) screen).onBackPressed();
    }

    @Override
    public BaseScreen.ScreenId getScreenId() {
        Screen screen = getScreen();
        return screen != null ? ((BaseScreen) screen).getScreenId() : null;
    }

    @Override
    public byte[] getFramePixels() {
        Screen screen = getScreen();
        return screen != null ? ((BaseScreen) screen).getFramePixels() : null;
    }

    @Override
    public void restoreStats(Stats stats) {
        Screen screen = getScreen();
        if (screen != null) ((BaseScreen) screen).restoreStats(stats);
    }

    @Override
    public void mergeAnonymousStats() {
        Screen screen = getScreen();
        if (screen != null) ((BaseScreen) screen).mergeAnonymousStats();
    }

    @Override
    public void onSignedIn() {
        Screen screen = getScreen();
        if (screen != null) ((BaseScreen) screen).onSignedIn();
    }

    /**
     * Picks the cached screen for the given state, building it on first use, then activates its
     * input and makes it current. Example: the first World request builds a WorldScreen, and a
     * later World request reuses that same instance along with its state.
     */
    @Override
    public void onStateChanged(ScreenType state) {
        BaseScreen screen;
        switch (state) {
            case Loading:
                screen = loadingScreen;
                break;
            case Menu:
                if (menuScreen == null)
                    menuScreen = new MainMenuScreen(this, assets, adControls, callback, platform);
                screen = menuScreen;
                break;
            case World:
                if (worldScreen == null)
                    worldScreen = new WorldScreen(this, assets, adControls, callback, platform);
                screen = worldScreen;
                break;
            case VirusWorld:
                if (virusWorldScreen == null)
                    virusWorldScreen = new InfectionLevel(this, assets, adControls, callback, platform);
                screen = virusWorldScreen;
                break;
            case Tutorial:
                if (tutorialScreen == null)
                    tutorialScreen = new TutorialScene(this, assets, adControls, callback, platform);
                screen = tutorialScreen;
                break;
            case VirusTutorial:
                if (virusTutorialScreen == null)
                    virusTutorialScreen = new VirusTutorialScene(this, assets, adControls, callback, platform);
                screen = virusTutorialScreen;
                break;
            default:
                // Not reached for any of the six current ScreenType values.
                throw new IllegalArgumentException("No such screen exists!");
        }

        // activateInput is called on the chosen screen before setScreen hands it to Game, which
        // hides the previous screen and shows this one.
        screen.activateInput();
        setScreen(screen);
    }

    @Override
    public void onDataChanged(Object data) {
        ((BaseScreen) getScreen()).setUserData(data);
    }
}
