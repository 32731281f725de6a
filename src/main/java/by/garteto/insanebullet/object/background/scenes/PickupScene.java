/*
 * Builds a pickup truck scene on top of CarScene. It sizes the truck sprites and places hitboxes
 * measured on a 422 by 188 reference onto the 1405 by 815 body. It also seats two passengers, the
 * first sitting and the second posed with the gun. A machine gun fires pooled bullets that fly
 * left faster than the game speed, each with a small random tilt that also sets its vertical
 * drift. update moves the bullets and fires once a millisecond counter reaches the interval,
 * overlaps checks the car hitboxes before the bullets, and reset returns every flying bullet to
 * the pool.
 */
package by.garteto.insanebullet.object.background.scenes;

import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.object.background.Scene;
import by.garteto.insanebullet.object.background.SceneManager;
import by.garteto.insanebullet.object.base.GameObject;
import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.object.stickman.Stickman;
import by.garteto.insanebullet.object.stickman.animation.AnimationManager;
import by.garteto.insanebullet.object.weapon.base.Bullet;
import by.garteto.insanebullet.screen.WorldScreen;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class PickupScene extends CarScene
{
	/**
	 * Muzzle position relative to the scene origin, used both for the fire particles and for each
	 * new bullet.
	 */
	final private float BULLET_OFFSET_X = 770.0f;
	final private float BULLET_OFFSET_Y = 755.0f;
	/**
	 * Bullets move left by GAME_SPEED times this factor per frame step, twice the distance the
	 * game speed alone gives.
	 */
	final private float BULLET_SPEED_X_COEF = 2.0f;
	/**
	 * Time between shots in milliseconds, compared against mShotStep.
	 */
	final private int SHOT_INTERVAL = 1000;

	final private int MAX_PASSENGERS = 2;

	/**
	 * Bullets in flight; mBulletsYSpeeds holds the vertical step of the bullet at the same index.
	 */
	private List<Bullet> mBulletList;
	/**
	 * Idle bullets; until dispose, this list and mBulletList together hold the ten bullets made in
	 * setupMachineGun, so at most ten fly at once.
	 */
	private List<Bullet> mBulletPool;
	private List<Float> mBulletsYSpeeds;

	/**
	 * Milliseconds gathered since the last shot.
	 */
	private float mShotStep;

	private ParticleEffect mFireParticles;

	public PickupScene(GameAssets gameAssets, SceneManager.StickmanListener stickmanListener)
	{
		super(gameAssets, stickmanListener);
	}

	@Override
	protected void prepareScene()
	{
		mWidth = 1405.0f;
		mHeight = 815.0f;

		mBackCar = new Sprite(mGameAssets.pickupBack);
		mBackCar.setSize(getWidth(), getHeight());

		mFrontCar = new Sprite(mGameAssets.pickupFront);
		mFrontCar.setSize(getWidth(), getHeight());

		mFrontCarHideDistance = GameUtils.SCREEN_WIDTH_SPEC * 0.25f;

		setupMachineGun();
	}

	@Override
	protected void addHitboxes()
	{
		// Offsets below are measured on a 422 by 188 reference and scaled to the real size, e.g.
		// 1405 / 422 ≈ 3.33 horizontally and 815 / 188 ≈ 4.34 vertically.
		float widthScale = mWidth / 422.0f;
		float heightScale = mHeight / 188.0f;

		// Engine hitbox
		HitBox engineBox = GameUtils.createHitbox(GameObject.Type.Engine, HitBox.MaterialType.Sparkles,
				mWidth * 0.2f, mHeight * 0.63f, 15.0f);
		engineBox.setOffset(30 * widthScale, -30 * heightScale);
		mHitboxList.add(engineBox);

		// Front window hitbox
		HitBox frontWindowBox = GameUtils.createHitbox(GameObject.Type.Window, HitBox.MaterialType.Glass,
				4.0f * widthScale, mHeight * 0.35f, -40.0f);
		frontWindowBox.setOffset(-32.0f * widthScale, 122.0f * heightScale);
		mHitboxList.add(frontWindowBox);

		// Left window hitbox
		HitBox leftWindowBox = GameUtils.createHitbox(GameObject.Type.Window, HitBox.MaterialType.Glass,
				4.0f * widthScale, mHeight * 0.25f, 0.0f);
		leftWindowBox.setOffset(195.0f * widthScale, 120.0f * heightScale);
		mHitboxList.add(leftWindowBox);

		// Front car side hitbox
		HitBox frontCarBox = GameUtils.createHitbox(GameObject.Type.CarBody, HitBox.MaterialType.Sparkles,
				mHeight * 0.23f, 2.0f * heightScale, 4.0f);
		frontCarBox.setOffset(158.0f * widthScale, 152.0f * heightScale);
		mHitboxList.add(frontCarBox);

		// Behind board hitbox
		HitBox board = GameUtils.createHitbox(GameObject.Type.CarBody, HitBox.MaterialType.Sparkles,
				4.0f * widthScale, mHeight * 0.4f, 0.0f);
		board.setOffset(mWidth * 0.988f, 48.0f * heightScale);
		mHitboxList.add(board);

		// Machine gun hitbox
		HitBox machineGunHitbox = GameUtils.createHitbox(GameObject.Type.MachineGun, HitBox.MaterialType.Sparkles,
				mWidth * 0.27f, 3.0f * heightScale, 0.0f);
		machineGunHitbox.setOffset(231.0f * widthScale, 173.5f * heightScale);
		mHitboxList.add(machineGunHitbox);

		// Machine gun hitbox
		HitBox machineGunHitbox2 = GameUtils.createHitbox(GameObject.Type.MachineGun, HitBox.MaterialType.Sparkles,
				10.0f * widthScale, 30.0f * heightScale, 0.0f);
		machineGunHitbox2.setOffset(301.5f * widthScale, 148.0f * heightScale);
		mHitboxList.add(machineGunHitbox2);
	}

	@Override
	protected void setupPassengers()
	{
		int passengersAmount = getPassengersAmount();
		for (int i = 0; i < passengersAmount; i++)
		{
			Stickman passenger = mStickmanListener.getSceneEnemy(WorldScreen.EnemyType.WithNothing);
			if (i == 0)
			{
				// first will sit
				passenger.setAnimation(AnimationManager.AnimationType.Sit);
			}
			else
			{
				passenger.setAnimation(AnimationManager.AnimationType.MachineGun);
			}
			addPassenger(passenger);
		}
	}

	@Override
	public void setSpeedCoefficient(float speedCoefficient)
	{
		super.setSpeedCoefficient(speedCoefficient);

		for (Stickman stickman : mEnemyPassengers)
		{
			// After the base class applies the coefficient, each passenger gets the same
			// GAME_SPEED-scaled horizontal velocity.
			stickman.setVelocityX(Settings.GAME_SPEED*speedCoefficient);
		}
	}

	@Override
	protected void setupBloodSplashes()
	{
		// Scene can't split with blood
		mBloodSplashes = null;
	}

	@Override
	protected void setupPassengersOffsets()
	{
		// One offset per passenger, two entries to match MAX_PASSENGERS.
		mPassengersOffsets.add(new Vector2(475.0f, 575.0f));
		mPassengersOffsets.add(new Vector2(1280.0f, 790.0f));
	}

	// machine gun
	private void setupMachineGun()
	{
		// Fire particles
		mFireParticles = new ParticleEffect();
		mFireParticles.load(Gdx.files.internal("particles/fire"), Gdx.files.internal("particles/"));
		// Only the first emitter is placed here; update repositions every emitter each frame
		// relative to the moving scene.
		mFireParticles.getEmitters().first().setPosition(BULLET_OFFSET_X, BULLET_OFFSET_Y);

		mBulletList = new ArrayList<Bullet>();

		// Ten bullets are made up front with a zero Y speed slot each, so shot can set any index
		// below ten without growing the list.
		mBulletPool = new ArrayList<Bullet>(10);
		mBulletsYSpeeds = new ArrayList<Float>(10);
		for (int i = 0; i < 10; i++)
		{
			Bullet bullet = new Bullet(mGameAssets);
			bullet.getBaseHitbox().setType(GameObject.Type.MachineGun);
			bullet.setSize(20.0f, 12.0f);
			bullet.setBaseHitboxRadius(6.0f);
			bullet.flip(true, false, true);

			mBulletPool.add(bullet);
			mBulletsYSpeeds.add(0.0f);
		}
	}

	@Override
	public void update(float delta)
	{
		// A finished scene neither moves its bullets nor keeps firing.
		if (isFinished()) return;

		super.update(delta);

		mFireParticles.update(delta);
		for (ParticleEmitter emit : mFireParticles.getEmitters())
		{
			emit.setPosition(getX() + BULLET_OFFSET_X, getY() + BULLET_OFFSET_Y);
		}

		// Move bullets
		float deltaScale = delta / GameUtils.DELTA_TIME_STEP;
		for (int i = 0; i < mBulletList.size(); i++)
		{
			Bullet bullet = mBulletList.get(i);
			bullet.setPosition(bullet.getX() - Settings.GAME_SPEED * BULLET_SPEED_X_COEF * deltaScale,
					bullet.getY() + mBulletsYSpeeds.get(i));
			bullet.update(delta);
		}

		// shot
		if (mShotStep < SHOT_INTERVAL)
		{
			// Counts milliseconds; the frame that fires adds no time, so shots come every interval
			// plus about one frame.
			mShotStep += delta * 1000.0f;
		}
		else
		{
			shot();
			mShotStep = 0.0f;
		}
	}

	@Override
	public void draw(SpriteBatch batch, Camera camera)
	{
		if (isFinished()) return;

		super.draw(batch, camera);

		for (Bullet bullet : mBulletList)
		{
			bullet.draw(batch, camera);
		}

		mFireParticles.draw(batch);
	}

	private void shot()
	{
		// With all ten bullets in flight the shot is skipped until reset returns them.
		if (mBulletPool.isEmpty()) return;
		Bullet bullet = mBulletPool.get(0);
		// reset it
		bullet.reset();
		bullet.getBaseHitbox().clearRotations(true);

		bullet.setPosition(getX() + BULLET_OFFSET_X, getY() + BULLET_OFFSET_Y);
		// A random int minus 5 gives a small tilt; its negation divided by ten becomes the Y step,
		// e.g. a tilt of 4 gives -0.4 per frame.
		float randomRotation = GameUtils.getRandomInt(10) - 5;
		bullet.setRotation(randomRotation);
		// Written at the current list size, which is the index this bullet takes once added below,
		// keeping both lists aligned.
		mBulletsYSpeeds.set(mBulletList.size(), -randomRotation / 10.0f);

		// sound
		if (Settings.SOUNDS_ENABLED[2])
		{
			// Plays at full volume, half pitch and pan 1 when the sound setting at index 2 is on.
			mGameAssets.shotMachineGunSound.play(1.0f, 0.5f, 1.0f);
		}

		mBulletList.add(bullet);
		mBulletPool.remove(bullet);

		// gun fire
		mFireParticles.reset();
		// Restarting the effect shows a fresh muzzle flash for every shot.
		mFireParticles.start();
	}

	@Override
	public HitBox overlaps(SimpleGameObject gameObject)
	{
		// Car hitboxes take priority; bullets are checked only when none of them is hit, and the
		// first overlapping bullet's base hitbox is returned.
		HitBox hitBox = super.overlaps(gameObject);
		if (hitBox != null) return hitBox;

		for (Bullet bullet : mBulletList)
		{
			if (bullet.overlaps(gameObject))
			{
				return bullet.getBaseHitbox();
			}
		}
		return null;
	}

	@Override
	public void reset()
	{
		super.reset();

		resetBullets();
	}

	@Override
	protected void resetPosition()
	{
		// Y falls between -0.65 and -0.4 of the height; with height 815 that is -529.75 plus
		// getRandomInt(203). X is a quarter screen width past SCREEN_WIDTH_SPEC.
		float offsetFromGroundMin = -getHeight() * 0.65f;
		float offsetFromGroundMax = -getHeight() * 0.4f;
		setPosition(GameUtils.SCREEN_WIDTH_SPEC * 1.25f,
				GameUtils.getRandomInt((int) (offsetFromGroundMax - offsetFromGroundMin)) + offsetFromGroundMin);
	}

	private void resetBullets()
	{
		// Flying bullets go back to the pool; their Y speeds stay but are overwritten on the next
		// shot.
		mBulletPool.addAll(mBulletList);
		mBulletList.clear();
	}

	@Override
	public Scene.Type getType()
	{
		return Scene.Type.Pickup;
	}

	@Override
	public void dispose()
	{
		super.dispose();

		// Bullets in both lists are disposed, so every bullet made in setupMachineGun is released.
		mFireParticles.dispose();

		disposeBullets();
	}

	private void disposeBullets()
	{
		for (Bullet bullet : mBulletList)
		{
			bullet.dispose();
		}
		mBulletList.clear();

		for (Bullet bullet : mBulletPool)
		{
			bullet.dispose();
		}
		mBulletPool.clear();
	}

	@Override
	public int getPassengersAmount()
	{
		// Two passengers, matching the two offsets in setupPassengersOffsets.
		return MAX_PASSENGERS;
	}
}
