/*
 * Shows a centered loading label on black while the asset manager loads in steps, one step per
 * update call. When loading finishes it builds the texture regions and starts sign-in once. After
 * a cloud-save result or a sign-in failure arrives, it runs a start timer that flashes the
 * background during its second half and then switches screens. show() must run first, because it
 * is what starts asset loading.
 */
package by.garteto.insanebullet.screen;

import by.garteto.insanebullet.InsaneBulletGame;
import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.screen.base.BaseScreen;
import by.garteto.insanebullet.screen.base.ScreenListener;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.ads.AdsRequester;
import by.garteto.insanebullet.util.components.Timer;
import by.garteto.insanebullet.util.functions.FunctionRequester;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.Localization;
import by.garteto.insanebullet.util.resources.SharingRequester;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LoadingScreen extends BaseScreen {

    /**
     * Centered once in the constructor from its preferred width and height, so its position does
     * not follow later text changes.
     */
    private Label mLoadingLabel;

    private Timer mStartSceneTimer;
    private Timer mFlashTimer;
    private int mFlashesDone;

    private Sprite mBackground;

    private int mFlashesAmount;

    private boolean mIsSigningIn;
    private boolean mIsLoaded;
    private boolean mIsLoadedFromCloud;

    @Override
    public ScreenType getScreenType() {
        return ScreenType.Loading;
    }

    public LoadingScreen(ScreenListener screenListener, GameAssets gameAssets, AdsRequester adsRequester, SharingRequester sharingRequester, FunctionRequester functionRequester) {
        super(screenListener, gameAssets, adsRequester, sharingRequester, functionRequester);

        mBackgroundColor = Color.BLACK;

        // The localized string is read when the screen is constructed, not when it is shown.
        mLoadingLabel = new Label(mGameAssets.localize("loading"), mSkin);
        mLoadingLabel.setFontScale(Localization.LANGUAGE_SCALE);
        mLoadingLabel.setPosition(GameUtils.SCREEN_WIDTH_SPEC / 2 - mLoadingLabel.getPrefWidth() / 2, GameUtils.SCREEN_HEIGHT_SPEC / 2  - mLoadingLabel.getHeight() / 2);
        mStage.addActor(mLoadingLabel);

        mStartSceneTimer = new Timer();
        mStartSceneTimer.set(0, 2000, 2000);

        mFlashTimer = new Timer();

        mBackground = new Sprite();
        mBackground.setPosition(0, 0);
        mBackground.setSize(GameUtils.SCREEN_WIDTH_SPEC, GameUtils.SCREEN_HEIGHT_SPEC);

        // A random flash count is fixed once per screen instance and is later sent to the menu
        // screen.
        mFlashesAmount = GameUtils.getRandomInt(2) + 2;
    }

    @Override
    public void show() {
        System.out.println("LOADING");
        mGameAssets.loadAssets();
        mIsSigningIn = false;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (!mIsLoaded) {
            // manager.update() returns true only when all queued assets are done. Texture regions
            // and the background region are set only then, because the panel texture is not
            // available before.
            if (mGameAssets.manager.update()) {
                tryToSignIn();
                mGameAssets.loadTextureRegions();
                mBackground.setRegion(mGameAssets.panel);
                mBackground.setColor(Color.BLACK);
                mIsLoaded = true;
            }
        } else {
            // The start sequence waits for either savesLoadFromCloudSuccess or signInFailed.
            // Without one of them the screen stays on the loading label.
            if (mIsLoadedFromCloud) {
                updateStartScene(delta);
            }
        }
    }

    /**
     * Runs at most once per show(). A first launch opens the interactive sign-in and records
     * IS_SIGNED_IN right away, before any result, so every later launch takes the silent path.
     */
    private void tryToSignIn() {
        if (!mIsSigningIn) {
            if (!Settings.IS_SIGNED_IN) {
                mFunctionRequester.startSignInIntent();
                Settings.IS_SIGNED_IN = true;
                Settings.save(mGameAssets);
            } else {
                mFunctionRequester.signInSilently();
            }
            mIsSigningIn = true;
        }
    }

    /**
     * Flashes run only after the start timer reaches half its progress. Once the timer ends, the
     * screen switch is requested again on every update until the screen changes.
     */
    private void updateStartScene(float delta) {
        if (!mStartSceneTimer.isEnded()) {
            mStartSceneTimer.update(delta);
            if (mStartSceneTimer.getProgress() >= 0.5f) {
                updateFlash(delta);
            }
        } else {
            if (Settings.FIRST_LAUNCH && !Settings.TUTORIAL_SHOWED)
                mScreenListener.switchScreen(InsaneBulletGame.GameScreen.Tutorial);
            else {
                mScreenListener.switchScreen(InsaneBulletGame.GameScreen.Menu);
                mScreenListener.sendData(mFlashesAmount);
            }
        }
    }

    /**
     * Each flash starts with the flash timer ended: the background turns yellow-brown and a sound
     * may play. At 20% of the flash it turns black again, and the flash counts. With a length of
     * 2000 and 2 flashes, each flash lasts 2000*0.3/2 = 300.
     */
    private void updateFlash(float delta) {
        if (mFlashesDone == mFlashesAmount) return;
        if (!mFlashTimer.isEnded()) {
            mFlashTimer.update(delta);
            // The colors are compared as packed float bits, so the count rises once per flash, not
            // once per frame.
            if (mFlashTimer.getProgress() >= 0.2f && mBackground.getColor().toFloatBits() != Color.BLACK.toFloatBits()) {
                mBackground.setColor(Color.BLACK);
                mFlashesDone++;
            }
        } else {
            float duration = (mStartSceneTimer.getLength() * 0.3f) * (1f / mFlashesAmount);
            mFlashTimer.set(0f, duration, duration);
            mBackground.setColor(new Color(0.6f, 0.5f, 0f, 1f));
            if (Settings.SOUNDS_ENABLED[2]) mGameAssets.shotPistolSound.play();
        }
    }

    /**
     * The background is drawn only while the start timer runs. Once it ends, nothing is drawn
     * apart from the stage.
     */
    @Override
    protected void drawBatch() {
        if (!mStartSceneTimer.isEnded())
            mBackground.draw(mBatch);
    }

    @Override
    public void hide() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void savesLoadFromCloudSuccess(int bestPoints, int plays, int kills) {
        super.savesLoadFromCloudSuccess(bestPoints, plays, kills);
        mIsLoadedFromCloud = true;
    }

    @Override
    public void signInFailed() {
        super.signInFailed();
        mIsLoadedFromCloud = true;
    }
}
