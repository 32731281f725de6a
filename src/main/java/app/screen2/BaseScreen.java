/*
 * Abstract libGDX screen that the concrete screens build on. It owns an 800 by 480 orthographic
 * camera, a stage whose ExtendViewport shares that camera, and a skin loaded from the UI atlas and
 * font in assets. Each render call advances the camera and stage (with zero delta while paused),
 * clears to clearColor, draws the subclass world inside one batch begin/end pair, then draws the
 * stage on top. Input passes through a multiplexer that hands each event to this screen before the
 * stage. Ad flags are set by the request methods and reset by the ad callbacks, and two methods
 * reconcile stored statistics.
 */
package app.screen2;

import ads4.AdControls;
import ads4.AdListener;
import app.assets.Assets;
import app.assets.Callback;
import app.storage.SaveData;
import stats.Stats;
import platform.ScreenController;
import platform.GamePlatform;
import settings.GameSettings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import game.util.GameHelper;

public abstract class BaseScreen
implements Screen, InputProcessor, AdListener, ScreenController {

    protected Stage stage;
    protected Skin skin;
    protected Camera camera;
    protected Assets assets;
    protected SpriteBatch batch;
    protected AdControls adController;
    protected Callback shareCallback;
    protected GameCallback listener;
    protected InputMultiplexer inputMultiplexer;
    protected Color clearColor;

    protected GamePlatform platform;
    /**
     * Bytes handed out by getFramePixels; this class never assigns it, so only a subclass can fill
     * it.
     */
    protected byte[] data;

    /**
     * World coordinates of the last touchDown, after unprojection; replaced by resetTouchPoint and
     * zeroed by activateInput.
     */
    protected Vector3 touchPoint;
    /**
     * True from touchDown until touchUp.
     */
    protected boolean touched;
    protected float touchY;
    protected ScreenState state;

    /**
     * True from requestInterstitialAd until the load fails or the ad is closed, and blocks
     * repeated loads meanwhile.
     */
    protected boolean interstitialRequested;
    /**
     * Set by onInterstitialLoaded and required by showInterstitialAd; cleared together with
     * interstitialRequested.
     */
    protected boolean interstitialLoaded;
    /**
     * Set by requestRewardedAd and cleared by showRewardedAd, so one request leads to at most one
     * show.
     */
    protected boolean rewardedRequested;

    /**
     * Opaque value stored by setUserData; nothing in this class reads it.
     */
    protected Object userData;


    public BaseScreen(final GameCallback listener, final Assets assets,
                      final AdControls adController, final Callback shareCallback,
                      final GamePlatform platform) {
        this.listener = listener;
        this.assets = assets;
        batch = assets.getBatch();
        this.adController = adController;
        this.shareCallback = shareCallback;
        this.platform = platform;
        // The camera must exist before the stage, because the viewport is built around it.
        setupCamera();
        stage = new Stage(new ExtendViewport(800f, 480f, camera));
        // The screen comes first, so touchDown can record the point and, by returning false, still
        // let the stage receive the same event.
        inputMultiplexer = new InputMultiplexer(this, stage);

        skin = new Skin();
        // Regions and the default font are registered before load so the JSON file can refer to
        // them by name.
        skin.addRegions(assets.uiAtlas);
        skin.add("default-font", assets.getFont());
        skin.load(Gdx.files.internal("ui/uiskin.json"));

        // touchPoint must be non-null before storeTouch or activateInput write into it.
        resetTouchPoint();
        clearColor = Color.WHITE;
        state = ScreenState.Playing;
    }

    private void setupCamera() {
        // A centre of (400, 240) on an 800 by 480 view puts world (0, 0) at the lower-left corner.
        camera = new OrthographicCamera(800f, 480f);
        camera.position.set(400f, 240f, 0f);
    }

    /**
     * Converts screen pixels to world units through the camera; screen y grows downward and world
     * y upward, so touchY is in world terms. unproject writes into the same vector it returns.
     */
    private void storeTouch(float x, float y) {
        touchPoint.set(x, y, 0f);
        touchPoint = camera.unproject(touchPoint);
        touchY = touchPoint.y;
    }

    /**
     * drawWorld runs between begin and end, so subclasses must not begin the batch themselves; the
     * stage draws after the batch ends so the UI lies over the world.
     */
    protected void drawFrame() {
        // Clear screen
        GameHelper.clearScreen(clearColor);
        // Draw world objects
        batch.begin();
        drawWorld();
        batch.end();
        // Draw UI
        stage.draw();
    }

    public GamePlatform getPlatform() {
        return platform;
    }

    public boolean isPaused() {
        return state == ScreenState.Paused;
    }

    public boolean isConsentRequired() {
        return adController.isConsentRequired();
    }

    public void setPaused() {
        state = ScreenState.Paused;
    }

    /**
     * At most one interstitial load is in flight: later calls return early until
     * onInterstitialLoadFailed or onInterstitialClosed clears the flag.
     */
    protected void requestInterstitialAd() {
        if (interstitialRequested) return;
        System.out.println("AdMobTest: BaseScreen.requestInterstitialAd()");
        interstitialRequested = true;
        adController.loadInterstitialAd();
    }

    /**
     * Unlike the interstitial path, every call starts a new load; the flag only gates
     * showRewardedAd.
     */
    protected void requestRewardedAd() {
        adController.loadRewardedAd();
        rewardedRequested = true;
    }

    /**
     * Clears touch state so a touch left over from a previous screen does not count as touched
     * here.
     */
    public void activateInput() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        touchPoint.set(0f, 0f, 0f);
        touchY = 0f;
        touched = false;
    }

    public void setPlaying() {
        state = ScreenState.Playing;
    }

    public void setUserData(final Object userData) {
        this.userData = userData;
    }

    /**
     * Replaces the vector rather than zeroing it, so any caller still holding the old one keeps
     * its values.
     */
    public void resetTouchPoint() {
        touchPoint = new Vector3(0f, 0f, 0f);
    }

    /**
     * Does nothing until onInterstitialLoaded has fired; showing clears neither flag, which waits
     * for onInterstitialClosed.
     */
    protected void showInterstitialAd() {
        if (interstitialLoaded) {
            System.out.println("AdMobTest: BaseScreen.showInterstitialAd()");
            adController.showInterstitialAd();
        }
    }

    public void showConsentForm() {
        adController.showConsentForm();
    }

    /**
     * Gated on the request flag, not on a load callback, because onRewardedLoaded sets nothing.
     */
    protected void showRewardedAd() {
        if (rewardedRequested) {
            adController.showRewardedAd();
            rewardedRequested = false;
        }
    }

    /**
     * render passes zero delta here while paused, so stage actions freeze but the camera matrix is
     * still refreshed.
     */
    protected void update(float delta) {
        updateCamera(delta);
        stage.act(delta);
    }

    /**
     * Recomputes camera.combined and gives it to the shared batch; an override that moves the
     * camera still has to set the batch projection.
     */
    protected void updateCamera(float delta) {
        camera.update();
        batch.setProjectionMatrix(camera.combined);
    }

    /**
     * Clearing both flags lets requestInterstitialAd try again; the error code is ignored.
     */
    @Override
    public void onInterstitialLoadFailed(int ec) {
        System.out.println("AdMobTest: BaseScreen.onInterstitialFailedToLoad()");
        interstitialRequested = false;
        interstitialLoaded = false;
    }

    @Override
    public void onRewardedLoadFailed(int ec) {
    }

    /**
     * The batch comes from assets and is left for assets to dispose.
     */
    @Override
    public void dispose() {
        skin.dispose();
        stage.dispose();
    }

    @Override
    public void onSignedIn() {
        GameSettings.save(assets);
    }

    @Override
    public void onSignedOut() {
    }

    @Override
    public void onRewardEarned(String type, int amount) {
    }

    @Override
    public boolean keyDown(int keycode) { return false; }

    @Override
    public boolean keyTyped(char character) { return false; }

    @Override
    public boolean keyUp(int keycode) { return false; }

    @Override
    public boolean mouseMoved(int screenX, int screenY) { return false; }

    @Override
    public byte[] getFramePixels() {
        return data;
    }

    /**
     * Resets both flags so the next requestInterstitialAd can load a fresh ad and
     * showInterstitialAd waits for it.
     */
    @Override
    public void onInterstitialClosed() {
        System.out.println("AdMobTest: BaseScreen.onInterstitialAdClosed()");
        interstitialRequested = false;
        interstitialLoaded = false;
    }

    /**
     * Folds values stored while userId is empty into the signed-in values: the first reads use the
     * real id, the second reads use an empty id, and the id is restored on both branches.
     */
    @Override
    public void mergeAnonymousStats() {
        // Returns at once when there is no user id.
        if (GameSettings.userId.isEmpty()) return;
        // Main data store
        final int bpc1 = (int) assets.payableStore.getFloat(SaveData.SaveKey.BestPointsClassic);
        final int bpi1 = (int) assets.payableStore.getFloat(SaveData.SaveKey.BestPointsInfected);

        // Stats store
        final int plays1 = (int) assets.statisticsStore.getFloat(SaveData.SaveKey.PlaysStat);
        final int kills1 = (int) assets.statisticsStore.getFloat(SaveData.SaveKey.KillsStat);
        final int zkills1 = (int) assets.statisticsStore.getFloat(SaveData.SaveKey.ZombieKillsStat);

        // Preserve the required data before clearing
        final String savedUserId = GameSettings.userId;
        // The second round of reads below is taken while userId is empty; every path puts it
        // back before returning.
        GameSettings.userId = "";

        // Plays alone decides whether anything is merged, so non-zero best scores with zero plays
        // are left untouched.
        final int plays2 = (int) assets.statisticsStore.getFloat(SaveData.SaveKey.PlaysStat);

        if (plays2 != 0) {
            // Update the values only if these values are not 0!
            final int bpc2 = (int) assets.payableStore.getFloat(SaveData.SaveKey.BestPointsClassic);
            final int bpi2 = (int) assets.payableStore.getFloat(SaveData.SaveKey.BestPointsInfected);
            final int kills2 = (int) assets.statisticsStore.getFloat(SaveData.SaveKey.KillsStat);
            final int zkills2 = (int) assets.statisticsStore.getFloat(SaveData.SaveKey.ZombieKillsStat);

            // These zeroing writes run before the id is restored, so they apply under the same
            // empty id as the second reads.
            assets.payableStore.setFloat(SaveData.SaveKey.BestPointsClassic, 0f);
            assets.payableStore.setFloat(SaveData.SaveKey.BestPointsInfected, 0f);
            assets.statisticsStore.setFloat(SaveData.SaveKey.PlaysStat, 0f);
            assets.statisticsStore.setFloat(SaveData.SaveKey.KillsStat, 0f);
            assets.statisticsStore.setFloat(SaveData.SaveKey.ZombieKillsStat, 0f);

            // Return parameters from the previously saved
            GameSettings.userId = savedUserId;

            // Define the best results
            if (bpc2 > bpc1) assets.payableStore.setFloat(SaveData.SaveKey.BestPointsClassic, bpc2);
            if (bpi2 > bpi1) assets.payableStore.setFloat(SaveData.SaveKey.BestPointsInfected, bpi2);
            assets.statisticsStore.setFloat(SaveData.SaveKey.PlaysStat, plays1 + plays2);
            assets.statisticsStore.setFloat(SaveData.SaveKey.KillsStat, kills1 + kills2);
            assets.statisticsStore.setFloat(SaveData.SaveKey.ZombieKillsStat, zkills1 + zkills2);
        } else {
            // In any case, return the required data
            GameSettings.userId = savedUserId;
        }
    }

    @Override
    public void pause() { setPaused(); }

    @Override
    public void onRewardedClosed() {
    }

    @Override
    public void render(float delta) {
        // A zero delta while paused freezes updates, but the frame is still drawn.
        update(isPaused() ? 0f : delta);
        drawFrame();
        if (GameSettings.debugMode) GameHelper.logFps();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() { setPlaying(); }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void show() {
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Returning false lets the multiplexer pass the same touch on to the stage, so UI buttons
        // still respond.
        touched = true;
        storeTouch(screenX, screenY);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) { return false; }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        touched = false;
        return false;
    }

    @Override
    public void restoreStats(final Stats stats) {
        // Incoming stats replace local values only when local plays do not exceed theirs. Local 10
        // against incoming 12, or an equal 12, overwrites all six values, while local 15 keeps
        // local data. Best scores are overwritten rather than maximised, and coins are written
        // here although mergeAnonymousStats leaves them alone.
        final int plays = (int) assets.statisticsStore.getFloat(SaveData.SaveKey.PlaysStat);
        if (plays <= stats.getPlays()) {
            assets.payableStore.setFloat(SaveData.SaveKey.BestPointsClassic, stats.getBestValue());
            assets.payableStore.setFloat(SaveData.SaveKey.BestPointsInfected, stats.getBestValueInfected());
            assets.payableStore.setFloat(SaveData.SaveKey.Coins, stats.getCoins());
            assets.statisticsStore.setFloat(SaveData.SaveKey.PlaysStat, stats.getPlays());
            assets.statisticsStore.setFloat(SaveData.SaveKey.KillsStat, stats.getKills());
            assets.statisticsStore.setFloat(SaveData.SaveKey.ZombieKillsStat, stats.getZombieKills());
        }
    }

    @Override
    public void onRewardedLoaded() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onInterstitialLoaded() {
        System.out.println("AdMobTest: BaseScreen.onInterstitialAdLoaded()");
        interstitialLoaded = true;
    }

    /**
     * Called between batch.begin and batch.end in drawFrame, after updateCamera has set the
     * projection.
     */
    protected abstract void drawWorld();
    @Override
    public abstract ScreenId getScreenId();
    @Override
    public abstract void onBackPressed();

    /**
     * Paused makes render pass zero delta; pause and setPaused set it, resume and setPlaying clear
     * it.
     */
    public enum ScreenState {
        Playing, Paused
    }

    public enum ScreenId {
        Loading, MainMenu, World, Tutorial
    }

}
