/*
 * Shows a loading label on black while the asset manager loads, then waits for a sign-in result
 * before a short timed hold. render polls assetManager.update until it reports done. It then
 * starts sign-in, loads textures and prepares the background sprite. The hold timer advances only
 * after onSignInFailed or restoreStats sets ready. During the second half of the hold, the
 * background flashes stepCount times. When the hold ends, the listener switches to the menu and
 * receives stepCount.
 */
package app.screen;

import stats.Stats;
import timing.Timer;

import platform.GamePlatform;

import settings.GameSettings;

import ads4.AdControls;
import app.assets.Assets;
import app.assets.Callback;
import app.assets.Localization;
import app.game.GameApp;
import app.screen2.BaseScreen;
import app.screen2.GameCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.util.GameHelper;

public class LoadingScreen extends BaseScreen {
    /**
     * Measures the hold that runs from ready until the switch to the menu. flashBackground uses
     * its duration to size each flash.
     */
    private final Timer holdTimer;
    private final Timer flashTimer;
    private final Sprite background;
    /**
     * Set once per screen to nextRandom(2) + 2. It decides how many flashes happen and is passed
     * to onDataChanged when the screen leaves.
     */
    private final int stepCount;
    /**
     * Counts flashes that have turned back to black. It is never reset, so the flash sequence
     * plays once per screen object.
     */
    private int flashStep;
    private boolean menuEntered;
    private boolean assetsLoaded;
    /**
     * Stays false until onSignInFailed or restoreStats runs. Until then render loads assets but
     * never advances the hold timer.
     */
    private boolean ready;

    public LoadingScreen(GameCallback listener, Assets assets, AdControls adControls, Callback callback, GamePlatform platform) {
        super(listener, assets, adControls, callback, platform);
        clearColor = Color.BLACK;

        Label loadingLabel = new Label(this.assets.format("loading"), skin);
        loadingLabel.setFontScale(1f * Localization.currentScale);
        loadingLabel.setPosition(GameHelper.viewWidth / 2f - loadingLabel.getPrefWidth() / 2,
                GameHelper.viewHeight / 2f - loadingLabel.getHeight() / 2);
        stage.addActor(loadingLabel);

        holdTimer = new Timer();
        // The flash sequence starts only at half progress, so the first half of this 2000 hold
        // shows the plain black background.
        holdTimer.start(0f, 2000f, 2000f);
        flashTimer = new Timer();
        background = new Sprite();
        background.setPosition(0f, 0f);
        background.setSize(GameHelper.viewWidth, GameHelper.viewHeight);
        // Computed once here, so the flash count and the value sent to onDataChanged always agree.
        stepCount = (GameHelper.nextRandom(2) + 2);
    }

    @Override
    public void show() {
        assets.loadSounds();
        // menuEntered is reset on each show, so the sign-in step in enterMenu is allowed to run
        // again after this.
        menuEntered = false;
    }

    /**
     * Starts sign-in only; it does not change the screen. The menuEntered guard keeps it from
     * calling the platform twice before the next show.
     */
    private void enterMenu() {
        if (!menuEntered) {
            // Until a sign-in was once started it is interactive, and the flag is saved; later it
            // is silent.
            if (!GameSettings.signedIn) {
                platform.signIn();
                GameSettings.signedIn = true;
                GameSettings.save(assets);
            } else {
                platform.signInSilently();
            }
            menuEntered = true;
        }
    }

    private void flashBackground(float delta) {
        // Each flash cycle restarts flashTimer with the tinted colour and sound, then after 20% of
        // that cycle turns black again and counts one step. Flashing stops after stepCount steps.
        if (flashStep != stepCount) {
            if (!flashTimer.isFinished()) {
                flashTimer.update(delta);
                if (flashTimer.getProgress() >= 0.2f) {
                    float color = background.getColor().toFloatBits();
                    // Comparing packed colour bits means each cycle counts one step only. Later
                    // frames in the same cycle already see black and skip the count.
                    if (color != Color.BLACK.toFloatBits()) {
                        background.setColor(Color.BLACK);
                        flashStep += 1;
                    }
                }
            } else {
                // The flash cycles together take 30% of the hold. With a 2000 hold and stepCount
                // 2, each cycle lasts 2000 × 0.3 / 2 = 300, tinted for the first 60. With
                // stepCount 3, each lasts 200, tinted for 40.
                float duration = holdTimer.getDuration() * 0.3f * (1f / stepCount);
                flashTimer.start(0f, duration, duration);
                background.setColor(new Color(0.6f, 0.5f, 0f, 1f));
                if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
                    assets.pistolShotSound.play();
                }
            }
        }
    }

    private void updateHoldTimer(float delta) {
        if (!holdTimer.isFinished()) {
            holdTimer.update(delta);
            // With a 2000 hold, flashing starts once 1000 has passed. Before that, only the black
            // background is drawn.
            if (holdTimer.getProgress() >= 0.5f) {
                flashBackground(delta);
            }
        } else {
            // This branch runs on every render after the hold ends, so both listener calls repeat
            // until the screen is replaced.
            listener.onStateChanged(GameApp.ScreenType.Menu);
            listener.onDataChanged(stepCount);
        }
    }

    @Override
    protected void drawWorld() {
        // The background is drawn once its region is set, until the hold period ends.
        if (assetsLoaded && !holdTimer.isFinished()) {
            background.draw(batch);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Once loading reports done, the background region and colour are set before assetsLoaded
        // becomes true. drawWorld therefore never draws a sprite that has no region.
        if (!assetsLoaded) {
            if (assets.assetManager.update()) {
                enterMenu();
                assets.loadTextures();
                background.setRegion(assets.panel);
                background.setColor(Color.BLACK);
                assetsLoaded = true;
            }
        } else if (ready) {
            updateHoldTimer(delta);
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public BaseScreen.ScreenId getScreenId() {
        return BaseScreen.ScreenId.Loading;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSignInFailed() {
        super.onSignInFailed();
        // A failed sign-in also counts as ready, so the hold and the menu switch still happen
        // without stats.
        ready = true;
    }

    @Override
    public void restoreStats(Stats stats) {
        super.restoreStats(stats);
        // Restored stats mark the screen ready after the base class has handled them.
        ready = true;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // Returning false leaves scroll and touch-cancel events unconsumed.
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
