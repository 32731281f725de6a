/*
 * Models a van that crosses the screen carrying seated stick-man enemies. The constructor builds
 * back and front sprites, hitboxes scaled from a 422 by 188 layout and four seat offsets, then
 * resets. Each setupScene seats a random number of sitting enemies from the listener, parks hidden
 * blood splashes beside them and sets a 1.1 speed coefficient. setPosition moves sprites,
 * passengers and splashes together and reveals a splash once its passenger is dead. The back
 * sprite and splashes draw in the rear pass, and the front sprite in the front pass, fading as the
 * van passes the left edge.
 */
package by.garteto.insanebullet.object.background.scenes;

import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.object.background.Scene;
import by.garteto.insanebullet.object.background.SceneManager;
import by.garteto.insanebullet.object.base.GameObject;
import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.object.stickman.Stickman;
import by.garteto.insanebullet.object.stickman.animation.AnimationManager;
import by.garteto.insanebullet.screen.WorldScreen;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class CarScene extends Scene {

	protected Sprite mBackCar, mFrontCar;
	protected Sprite[] mBloodSplashes;
	protected float mFrontCarHideDistance;
	protected int mPassengersAmount;

	/**
	 * The order matters: addHitboxes reads mWidth and mHeight set in prepareScene, and reset ends
	 * in setPosition, which needs the sprites, the splash array and the offsets to exist.
	 */
	public CarScene(GameAssets gameAssets, SceneManager.StickmanListener stickmanListener) {
		super(gameAssets, stickmanListener);
		prepareScene();
		addHitboxes();
		setupPassengersOffsets();
		reset();
	}

	protected void prepareScene() {
		mWidth = 1688;
		mHeight = 750;

		mBackCar = new Sprite(mGameAssets.vanBack);
		mBackCar.setSize(getWidth(), getHeight());

		mFrontCar = new Sprite(mGameAssets.vanFront);
		mFrontCar.setSize(getWidth(), getHeight());
		// the distance after reaching which the car front starts to fade.
		mFrontCarHideDistance = GameUtils.SCREEN_WIDTH_SPEC * 0.25f;

		// blood splashes start hidden
		mBloodSplashes = new Sprite[3];
		for (int i = 0; i < mBloodSplashes.length; i++) {
			Sprite bloodSprite = new Sprite(mGameAssets.bloodSplash1);
			bloodSprite.setSize(100, 100);
			bloodSprite.setAlpha(0);
			mBloodSplashes[i] = bloodSprite;
		}

	}

	protected void addHitboxes() {
		// Both scales are about 4 (1688 / 422 = 4, 750 / 188 ≈ 3.99), so the engine's layout
		// offsets of 30 and -20 become 120 and about -79.8.
		float widthScale = mWidth / 422f;
		float heightScale = mHeight / 188f;
		HitBox engineBox = GameUtils.createHitbox(GameObject.Type.Engine, HitBox.MaterialType.Sparkles, mWidth * 0.15f, mHeight * 0.63f, 15);
		engineBox.setOffset(30 * widthScale, -20 * heightScale);
		mHitboxList.add(engineBox);
		//hitbox - car window 1
		HitBox window1Box = GameUtils.createHitbox(GameObject.Type.Window, HitBox.MaterialType.Glass, 4 * widthScale, mHeight * 0.4f, -40);
		window1Box.setOffset(widthScale * -25, 130 * heightScale);
		mHitboxList.add(window1Box);
		//hitbox - car body 1 big
		HitBox bigBodyBox = GameUtils.createHitbox(GameObject.Type.CarBody, HitBox.MaterialType.Sparkles, 4 * widthScale, mHeight * 0.63f, 0);
		bigBodyBox.setOffset(getWidth() * 0.96f, 0f);
		mHitboxList.add(bigBodyBox);
		//hitbox - car window 0
		HitBox window0Box = GameUtils.createHitbox(GameObject.Type.Window, HitBox.MaterialType.Glass, 4 * widthScale, mHeight * 0.25f, 0);
		window0Box.setOffset(this.getWidth() * 0.96f, bigBodyBox.getHeight());
		mHitboxList.add(window0Box);
		//hitbox - car body 2 small
		HitBox smallBodyBox = GameUtils.createHitbox(GameObject.Type.CarBody, HitBox.MaterialType.Sparkles, 4 * widthScale, mHeight * 0.09f, 0);
		smallBodyBox.setOffset(this.getWidth() * 0.96f, bigBodyBox.getHeight() + window0Box.getHeight());
		mHitboxList.add(smallBodyBox);
		//hitbox - car bottom 0
		HitBox bottom0Box = GameUtils.createHitbox(GameObject.Type.CarBody, HitBox.MaterialType.Sparkles, mWidth * 0.15f, 2 * heightScale, 7);
		bottom0Box.setOffset(mWidth * 0.32f, mHeight * 0.84f);
		mHitboxList.add(bottom0Box);
		//hitbox - car bottom 1
		HitBox bottom1Box = GameUtils.createHitbox(GameObject.Type.CarBody, HitBox.MaterialType.Sparkles, mWidth * 0.45f, 2 * heightScale, 0);
		bottom1Box.setOffset(mWidth * 0.45f, mHeight * 0.97f);
		mHitboxList.add(bottom1Box);
	}

	@Override
	public void setupScene() {
		super.setupScene();
		setupPassengers();
		setupBloodSplashes();
		setSpeedCoefficient(1.1f);
	}

	/**
	 * The count is fixed by the first getPassengersAmount call after a reset, so
	 * setupBloodSplashes sees the same count. setPosition matches passengers to mPassengersOffsets
	 * by index, so the count must not exceed the four offsets.
	 */
	protected void setupPassengers() {
		for (int i = 0; i < getPassengersAmount(); i++) {
			Stickman passenger = mStickmanListener.getSceneEnemy(WorldScreen.EnemyType.WithNothing);
			passenger.setAnimation(AnimationManager.AnimationType.Sit);
			addPassenger(passenger);
		}
	}

	protected void setupBloodSplashes() {
		// iterating to the number of splashes (one fewer than the number of stick men)
		for (int i = 0; i < getPassengersAmount() - 1; i++) {
			// Splash i belongs to passenger i + 1, so the first passenger never gets one. This
			// bare offset is only a start: setPosition shifts it by the scene x once a body part
			// has been hit, and the y stays until the splash is shown.
			mBloodSplashes[i].setPosition(mPassengersOffsets.get(i + 1).x, mPassengersOffsets.get(i + 1).y);
			mBloodSplashes[i].setAlpha(0);
		}
	}

	protected void setupPassengersOffsets() {
		mPassengersOffsets.add(new Vector2(475, 575));
		mPassengersOffsets.add(new Vector2(850, 575));
		mPassengersOffsets.add(new Vector2(1150, 575));
		mPassengersOffsets.add(new Vector2(1450, 575));
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		mFrontCar.setPosition(x, y);
		mBackCar.setPosition(x, y);
		// Splash x is updated only after some enemy body part has been hit, since it uses that
		// part's width. Example: scene x 100, the passenger at index 1 (offset 850) and a hit part
		// 40 wide put splash 0 at x 970.
		for (int i = 0; i < mEnemyPassengers.size(); i++) {
			Stickman passenger = mEnemyPassengers.get(i);
			Vector2 offset = mPassengersOffsets.get(i);
			passenger.setPosition(x + offset.x, y + offset.y);
			// the splashes move with the enemies
			if (i != 0 && mBloodSplashes != null && mLastEnemyBodyPartHit != null) {
				// also setting the position of blood splashes so to fix them to the 'view' point
				mBloodSplashes[i - 1].setPosition(x + offset.x + mLastEnemyBodyPartHit.getWidth() * 0.5f, mBloodSplashes[i - 1].getY());
				// setting the right splash sprite
				if (!passenger.isAlive() && mBloodSplashes[i - 1].getColor().a < 0.3f) {
					// A hidden splash (alpha below 0.3) is revealed only once at 0.5 alpha, so
					// later frames skip this block. It gets one of two textures at random and is
					// centred vertically on the player's y, which it then keeps.
					mBloodSplashes[i - 1].setAlpha(0.5f);
					mBloodSplashes[i - 1].setRegion(GameUtils.getRandomInt(2) == 0 ? mGameAssets.bloodSplash1 : mGameAssets.bloodSplash2);
					mBloodSplashes[i - 1].setPosition(mBloodSplashes[i - 1].getX(), mStickmanListener.getPlayer().getY() -
							mBloodSplashes[i - 1].getHeight() / 2);
				}
			}
		}

	}

	@Override
	public void update(float delta) {
		if (isFinished()) return;
		super.update(delta);
		// fading the front out while the car passes the left edge
		if (getX() <= 0 && getX() >= -mFrontCarHideDistance) {
			mFrontCar.setAlpha(1 - (getX() / -mFrontCarHideDistance));
		}
	}

	@Override
	public void draw(SpriteBatch batch, Camera camera) {
		if (isFinished()) return;
		// Only the rear layer draws here; the front sprite waits for drawFront.
		mBackCar.draw(batch);
		if (mBloodSplashes != null)
			for (Sprite bloodSplash : mBloodSplashes)
				bloodSplash.draw(batch);
	}

	@Override
	public void drawFront(SpriteBatch batch, Camera camera) {
		if (isFinished()) return;
		mFrontCar.draw(batch);
		// The front sprite draws before the base front drawing, so anything super draws there
		// lands on top of it.
		super.drawFront(batch, camera);
	}

	@Override
	public void setSpeedCoefficient(float speedCoefficient) {
		// Each passenger's x velocity becomes GAME_SPEED times the coefficient, e.g. 1.1 ×
		// GAME_SPEED after setupScene. The loop only reaches passengers already added, so in
		// setupScene it must follow setupPassengers.
		super.setSpeedCoefficient(speedCoefficient);
		// setting relative velocity for passengers enemies
		for (Stickman passengerEnemy : mEnemyPassengers)
			passengerEnemy.setVelocityX(Settings.GAME_SPEED * speedCoefficient);
	}

	// randomizing the amount of passengers
	@Override
	public int getPassengersAmount() {
		// Zero means not chosen yet. reset zeroes it, so each start draws a new count of
		// getRandomInt(3) + 2, which then stays fixed until the next reset.
		if (mPassengersAmount == 0) mPassengersAmount = GameUtils.getRandomInt(3) + 2;
		return mPassengersAmount;
	}


	@Override
	public void reset() {
		super.reset();
		resetPosition();
		// Zeroing after resetPosition means the next getPassengersAmount call, in setupPassengers,
		// chooses a fresh count.
		mPassengersAmount = 0;
		mFrontCar.setAlpha(1);
		if (mBloodSplashes != null)
			for (Sprite bloodSplash : mBloodSplashes)
				bloodSplash.setAlpha(0);
	}

	protected void resetPosition() {
		// x starts at 1.25 screen widths; with the 750 height, y is -250 minus getRandomInt(250).
		setPosition(GameUtils.SCREEN_WIDTH_SPEC * 1.25f, -GameUtils.getRandomInt((int) (getHeight() / 3)) - getHeight() / 3);
	}

	@Override
	public Type getType() {
		return Type.Car;
	}
}
