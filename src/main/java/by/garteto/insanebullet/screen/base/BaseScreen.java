/*
 * Provides a shared base for game screens that draw sprites under a scene2d UI and react to ads
 * and sign-in or cloud-save callbacks. The constructor builds an orthographic camera, a Stage on
 * an ExtendViewport and a Skin, then calls setupScreen, and only after that sets a white
 * background and the Playing state. Each render runs update and then draw: update gets a zero
 * delta while paused, which freezes the camera and the stage actors, and draw clears the screen,
 * runs the subclass's drawBatch inside one batch begin/end and then draws the stage on top. Input
 * reaches this screen first and then the stage, through a multiplexer that reset installs.
 */
package by.garteto.insanebullet.screen.base;

import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.ads.AdsListener;
import by.garteto.insanebullet.util.ads.AdsRequester;
import by.garteto.insanebullet.util.container.ValueContainer.Type;
import by.garteto.insanebullet.util.functions.FunctionListener;
import by.garteto.insanebullet.util.functions.FunctionRequester;
import by.garteto.insanebullet.util.resources.GameAssets;
import by.garteto.insanebullet.util.resources.SharingRequester;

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

/**
 * Subclasses must supply drawBatch, getScreenType and onBackPressed; every other input, ad and
 * cloud callback defaults to doing nothing or to returning false.
 */
public abstract class BaseScreen implements Screen, InputProcessor, AdsListener, FunctionListener {
	
	protected ScreenListener mScreenListener;
	protected GameAssets mGameAssets;
	protected SpriteBatch mBatch;
	protected AdsRequester mAdsRequester;
	protected SharingRequester mSharingRequester;
	protected FunctionRequester mFunctionRequester;
	
	protected Stage mStage;
	
	protected Skin mSkin;
	
	protected Camera mCamera;
	protected Color mBackgroundColor;
	
	protected boolean mIsTouched;
	protected Vector3 mCameraScaledTouch;
	protected float mStartTouchY;
	
	protected State mState;
	
	protected boolean mIsNeedToShowInterstitialAd;
	protected boolean mIsNeedToShowRewardedVideoAd;
	
	/**
	 * Starting at 1 ms makes the first debug fps sample a tiny number, because the first interval
	 * covers almost the whole epoch.
	 */
	private long mLastTime = 1;
	
	protected Object mData;
	
	protected InputMultiplexer mInputMultiplexer;
	
	protected byte[] mCloudSaveThumbnailBytes;
	
	public enum State {
		
		Playing, Paused
	}
	
	public enum ScreenType {
		Loading, MainMenu, World, Tutorial;
	}
	
	public BaseScreen (ScreenListener screenListener, GameAssets gameAssets, AdsRequester adsRequester,
			SharingRequester sharingRequester, FunctionRequester functionRequester) {
		mScreenListener = screenListener;
		mGameAssets = gameAssets;
		mBatch = mGameAssets.getSpriteBatch();
		mAdsRequester = adsRequester;
		mSharingRequester = sharingRequester;
		mFunctionRequester = functionRequester;
		
		// The camera has to exist before the viewport, which takes it as an argument.
		createCamera();
		ExtendViewport viewport = new ExtendViewport(GameUtils.SCREEN_WIDTH_DEFAULT, GameUtils.SCREEN_HEIGHT_DEFAULT, mCamera);
		mStage = new Stage(viewport);
		mInputMultiplexer = new InputMultiplexer(this, mStage);
		mSkin = new Skin();
		// Regions and the font are registered before load so that the JSON can refer to them by
		// name.
		mSkin.addRegions(mGameAssets.uiSkinAtlas);
		mSkin.add("default-font", mGameAssets.getDefaultFont());
		mSkin.load(Gdx.files.internal("ui/uiskin.json"));
		
		// This runs from the constructor, so an override executes before the subclass's own field
		// initializers and before the background color and state are set.
		setupScreen();
		
		mBackgroundColor = Color.WHITE;
		mState = State.Playing;
	}
	
	private void createCamera () {
		mCamera = new OrthographicCamera(GameUtils.SCREEN_WIDTH_DEFAULT, GameUtils.SCREEN_HEIGHT_DEFAULT);
		mCamera.position.set(400f, 240f, 0f);
	}
	
	public void setupScreen () {
		mCameraScaledTouch = new Vector3(0, 0, 0);
	}
	
	public void sendData (Object object) {
		mData = object;
	}
	
	@Override
	public void show () {}
	
	@Override
	public void render (float delta) {
		update(isPaused() ? 0f : delta);
		draw();
		
		if (Settings.DEBUG) {
			logFps();
		}
	}
	
	private void logFps () {
		long currentTime = System.currentTimeMillis();
		// Frames 16 ms apart give 1 / 0.016 = 62.5.
		float fps = 1f / ((currentTime - mLastTime) / 1000f);
		System.out.println("fps " + fps);
		mLastTime = currentTime;
	}
	
	protected void update (float delta) {
		updateCamera(delta);
		mStage.act(delta);
	}
	
	protected void updateCamera (float delta) {
		mCamera.update();
		// The projection matrix is refreshed after the camera update so that drawBatch draws with
		// the current view.
		mBatch.setProjectionMatrix(mCamera.combined);
	}
	
	protected abstract void drawBatch ();
	
	protected void draw () {
		GameUtils.clearScreen(mBackgroundColor);
		
		mBatch.begin();
		drawBatch();
		mBatch.end();
		
		// The stage is drawn after the batch ends, so UI actors appear over everything that
		// drawBatch draws.
		mStage.draw();
	}
	
	@Override
	public void resize (int width, int height) {
		
	}
	
	@Override
	public void resume () {
		resumeGame();
	}
	
	public void resumeGame () {
		mState = State.Playing;
	}
	
	@Override
	public void pause () {
		pauseGame();
	}
	
	public void pauseGame () {
		mState = State.Paused;
	}
	
	public boolean isPaused () {
		return mState == State.Paused;
	}
	
	public void setScreenState (State state) {
		mState = state;
	}
	
	/**
	 * Does the same as setScreenState; both write the one state field.
	 */
	public void setState (State state) {
		mState = state;
	}
	
	public State getState () {
		return mState;
	}
	
	public SharingRequester getSharingRequester () {
		return mSharingRequester;
	}
	
	public FunctionRequester getFunctionRequester () {
		return mFunctionRequester;
	}
	
	public abstract ScreenType getScreenType ();
	
	public void reset () {
		// The screen receives no input until this runs, because show is empty.
		Gdx.input.setInputProcessor(mInputMultiplexer);
		mCameraScaledTouch.set(0, 0, 0);
		mStartTouchY = 0f;
		mIsTouched = false;
	}
	
	@Override
	public void dispose () {
		mSkin.dispose();
		mStage.dispose();
	}
	
	@Override
	public boolean keyDown (int keycode) {
		return false;
	}
	
	@Override
	public abstract void onBackPressed ();
	
	@Override
	public boolean keyUp (int keycode) {
		return false;
	}
	
	@Override
	public boolean keyTyped (char character) {
		return false;
	}
	
	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		mIsTouched = true;
		refreshStartTouch(screenX, screenY);
		// Returning false lets the event go on to the stage in the multiplexer.
		return false;
	}
	
	private void refreshStartTouch (float x, float y) {
		mCameraScaledTouch.set(x, y, 0);
		// unproject turns pixel coordinates into world coordinates, so the start Y is in camera
		// units rather than pixels.
		mCameraScaledTouch = mCamera.unproject(mCameraScaledTouch);
		mStartTouchY = mCameraScaledTouch.y;
	}
	
	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		mIsTouched = false;
		return false;
	}
	
	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		return false;
	}
	
	@Override
	public boolean mouseMoved (int screenX, int screenY) {
		return false;
	}
	
	@Override
	public boolean scrolled (int amount) {
		return false;
	}
	
	/**
	 * The flag stops a second request while one is already pending; showInterstitialAd clears it.
	 */
	protected void requestInterstitialAd () {
		if (mIsNeedToShowInterstitialAd) {
			return;
		}
		mIsNeedToShowInterstitialAd = true;
		mAdsRequester.requestInterstitialAd();
	}
	
	protected void showInterstitialAd () {
		if (mIsNeedToShowInterstitialAd) {
			mAdsRequester.showInterstitialAd();
			mIsNeedToShowInterstitialAd = false;
		}
	}
	
	/**
	 * Unlike the interstitial path, this has no guard, so each call sends another request.
	 */
	protected void requestRewardedVideoAd () {
		mAdsRequester.requestRewardedVideoAd();
		mIsNeedToShowRewardedVideoAd = true;
	}
	
	protected void showRewardedVideoAd () {
		if (mIsNeedToShowRewardedVideoAd) {
			mAdsRequester.showRewardedVideoAd();
			mIsNeedToShowRewardedVideoAd = false;
		}
	}
	
	@Override
	public void onInterstitialAdLoaded () {}
	
	@Override
	public void onInterstitialFailedToLoad (int errorCode) {}
	
	@Override
	public void onBannerAdLoaded () {}
	
	@Override
	public void onRewardedVideoAdFailedToLoad (int errorCode) {}
	
	@Override
	public void onRewarded (String rewardType, int rewardAmount) {}
	
	@Override
	public void onRewardedVideoAdLeftApplication () {}
	
	@Override
	public void onRewardedVideoAdClosed () {}
	
	@Override
	public void onRewardedVideoAdLoaded () {}
	
	@Override
	public void signInFailed () {}
	
	@Override
	public void refreshUi () {}
	
	@Override
	public void signInSuccess () {
		// Saves settings as soon as sign-in succeeds.
		Settings.save(mGameAssets);
	}
	
	@Override
	public void signOutCompleted () {}
	
	@Override
	public void savesLoadFromCloudSuccess (int bestPoints, int plays, int kills) {
		// Cloud stats replace local ones only when the cloud has strictly more plays. With 5 local
		// and 8 cloud plays, all three values are overwritten; a tie keeps the local values.
		int localPlays = (int)mGameAssets.statisticsContainer.getBalance(Type.PlaysStat);
		if (localPlays < plays) {
			mGameAssets.payableContainer.setBalance(Type.BestPoints, bestPoints);
			
			mGameAssets.statisticsContainer.setBalance(Type.PlaysStat, plays);
			mGameAssets.statisticsContainer.setBalance(Type.KillsStat, kills);
		}
	}
	
	@Override
	public void applyDefaultLocalSaves () {
		// With no previous signed id there is nothing to merge.
		if (Settings.LAST_SIGNED_ID.equals("")) {
			return;
		}
		int compareBestPoints = (int)mGameAssets.payableContainer.getBalance(Type.BestPoints);
		int comparePlays = (int)mGameAssets.statisticsContainer.getBalance(Type.PlaysStat);
		int compareKills = (int)mGameAssets.statisticsContainer.getBalance(Type.KillsStat);

		// Read the balances again while no signed id is set
		String lastSignedId = Settings.LAST_SIGNED_ID;
		Settings.LAST_SIGNED_ID = "";
		
		int plays = (int)mGameAssets.statisticsContainer.getBalance(Type.PlaysStat);
		
		// Zero plays under the empty id means there is no progress to merge, so only the id is
		// restored.
		if (plays != 0) {
		
			int bestPoints = (int)mGameAssets.payableContainer.getBalance(Type.BestPoints);
			int kills = (int)mGameAssets.statisticsContainer.getBalance(Type.KillsStat);
	
			// These zero writes happen while the id is still empty, the same state the reads just
			// above used, and the id is restored only afterwards.
			mGameAssets.payableContainer.setBalance(Type.BestPoints, 0);
			mGameAssets.statisticsContainer.setBalance(Type.PlaysStat, 0);
			mGameAssets.statisticsContainer.setBalance(Type.KillsStat, 0);
			
			Settings.LAST_SIGNED_ID = lastSignedId;
			
			// The best score keeps the higher value, while plays and kills are added. With signed
			// values 100/3/10 and values 150/2/4 read under the empty id, the result is 150 best,
			// 5 plays and 14 kills.
			if (bestPoints > compareBestPoints) {
				mGameAssets.payableContainer.setBalance(Type.BestPoints, bestPoints);
			}
			mGameAssets.statisticsContainer.setBalance(Type.PlaysStat, comparePlays + plays);
			mGameAssets.statisticsContainer.setBalance(Type.KillsStat, compareKills + kills);
		} else {
			Settings.LAST_SIGNED_ID = lastSignedId;
		}
	}
	
	@Override
	public byte[] getCloudSaveThumbnail () {
		return mCloudSaveThumbnailBytes;
	}
}
