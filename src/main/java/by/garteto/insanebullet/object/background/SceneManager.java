/*
 * Keeps at most one background scene running. startScene fetches the scene for a type, resets it,
 * sets it up and makes it current. update, drawing, hit tests and bounds queries forward to that
 * scene, and fall back to null, 0 or nothing when there is none. Each scene type gets one
 * instance, built on first request and reused afterwards. A finished scene is dropped on the next
 * update.
 */
package by.garteto.insanebullet.object.background;

import by.garteto.insanebullet.object.Player;
import by.garteto.insanebullet.object.background.scenes.CarScene;
import by.garteto.insanebullet.object.background.scenes.OfficeScene;
import by.garteto.insanebullet.object.background.scenes.PickupScene;
import by.garteto.insanebullet.object.background.scenes.ShurikenScene;
import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.object.stickman.Stickman;
import by.garteto.insanebullet.screen.WorldScreen;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SceneManager {

	private GameAssets mGameAssets;
	private StickmanListener mStickmanListener;
	/**
	 * How many types at the end of Scene.Type.values() a random pick skips; it is 0 until the
	 * first reset, so every type can be picked.
	 */
	private int mSceneTypeLimiter;

	private Scene mCurrentScene;
	private Scene mCarScene, mOfficeScene, mPickupScene, mShurikenScene;

	public SceneManager(GameAssets gameAssets, StickmanListener stickmanListener) {
		mGameAssets = gameAssets;
		mStickmanListener = stickmanListener;
	}

	/**
	 * Resetting before setupScene returns a reused instance to its starting state; starting the
	 * type that is already current restarts that same object.
	 */
	public void startScene(Scene.Type sceneType) {
		Scene scene = getScene(sceneType);
		scene.reset();
		scene.setupScene();
		mCurrentScene = scene;
		refreshLimiter();
	}

	/**
	 * Example with N types: reset sets the limiter to N-1, so the random bound is 1; each start
	 * lowers it only after picking, giving bounds 2, 3 and so on up to N, where it stays. Types
	 * without a branch throw IllegalArgumentException.
	 */
	private Scene getScene(Scene.Type sceneType) {
		// a random type is picked among the first (length - limiter) scene types
		if (sceneType == null)
			sceneType = Scene.Type.values()[GameUtils.getRandomInt(Scene.Type.values().length - mSceneTypeLimiter)];
		switch (sceneType) {
			case Car -> {
				if (mCarScene == null) {
					mCarScene = new CarScene(mGameAssets, mStickmanListener);
				}
				return mCarScene;
			}
			case Office -> {
				if (mOfficeScene == null) {
					mOfficeScene = new OfficeScene(mGameAssets, mStickmanListener);
				}
				return mOfficeScene;
			}
			case Pickup -> {
				if (mPickupScene == null) {
					mPickupScene = new PickupScene(mGameAssets, mStickmanListener);
				}
				return mPickupScene;
			}

			case Shuriken -> {
				if (mShurikenScene == null) {
					mShurikenScene = new ShurikenScene(mGameAssets, mStickmanListener);
				}
				return mShurikenScene;
			}
			default -> throw new IllegalArgumentException("No such scene type!");
		}
	}

	private void refreshLimiter() {
		if (mSceneTypeLimiter != 0)
			--mSceneTypeLimiter;
	}

	public void update(float delta) {
		if (mCurrentScene != null) {
			mCurrentScene.update(delta);
			// A scene finished by finishScene still gets this one last update call before the
			// reference is cleared.
			if (mCurrentScene.isFinished())
				mCurrentScene = null;
		}
	}

	public void draw(SpriteBatch batch, Camera camera) {
		if (mCurrentScene != null) mCurrentScene.draw(batch, camera);
	}

	public void drawFront(SpriteBatch batch, Camera camera) {
		if (mCurrentScene != null) mCurrentScene.drawFront(batch, camera);
	}

	public HitBox overlaps(SimpleGameObject object) {
		if (hasActiveScene())
			return mCurrentScene.overlaps(object);
		return null;
	}

	/**
	 * Also true while a finished scene is still waiting to be cleared by update.
	 */
	public boolean canSpawnEnemies() {
		return mCurrentScene == null ||
				mCurrentScene.isFinished() || mCurrentScene.isCanSpawnEnemies();
	}

	public boolean hasActiveScene() {
		return mCurrentScene != null;
	}

	public void finishScene() {
		if (hasActiveScene())
			mCurrentScene.setFinished(true);
	}

	public void sceneEnemyHit(SimpleGameObject bodyPart) {
		if (hasActiveScene())
			mCurrentScene.setLastEnemyBodyPartHit(bodyPart);
	}

	public float getX() {
		if (hasActiveScene())
			return mCurrentScene.getX();
		return 0;
	}

	public float getY() {
		if (hasActiveScene())
			return mCurrentScene.getY();
		return 0;
	}

	public float getWidth() {
		if (hasActiveScene())
			return mCurrentScene.getWidth();
		return 0;
	}

	public float getHeight() {
		if (hasActiveScene())
			return mCurrentScene.getHeight();
		return 0;
	}

	/**
	 * The scene is only marked finished here; it stays current until the next update.
	 */
	public void reset() {
		finishScene();
		// after a reset only the first scene type can be picked at random, then the range grows
		mSceneTypeLimiter = Scene.Type.values().length - 1;
	}

	public interface StickmanListener {
		Stickman getSceneEnemy(WorldScreen.EnemyType enemyType);

		Player getPlayer();
	}

}
