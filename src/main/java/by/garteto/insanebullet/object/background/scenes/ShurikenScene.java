/*
 * Builds a scene with one running passenger who throws a burst of shurikens leftward when the
 * scene is set up. Shurikens come from a libGDX Pool and sit in mShurikens, with a parallel list
 * of vertical steps. update moves them left slightly faster than the game speed, draw renders only
 * the shurikens, and overlaps tests the base scene hitboxes before them. reset frees every
 * shuriken back to the pool and places the scene at a random point to the right, so each
 * setupScene after a reset throws a fresh burst.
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
import by.garteto.insanebullet.screen.WorldScreen;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class ShurikenScene extends Scene
{
	/**
	 * Caps a burst; mShurikensYSpeeds is prefilled with this many entries so throwShurikens can
	 * set them by index.
	 */
	final private int MAX_SHURIKENS = 5;
	/**
	 * Shurikens move at 1.05 times the game speed.
	 */
	final private float SHURIKEN_SPEED_COEF = 1.05f;

	/**
	 * Throw point relative to the scene origin.
	 */
	final private float SHURIKEN_OFFSET_X = -200.0f;
	final private float SHURIKEN_OFFSET_Y = -50.0f;

	/**
	 * Reuses shuriken objects across resets; newObject builds one only when the pool has none
	 * free.
	 */
	private Pool<SimpleGameObject> mShurikensPool;

	// shurikens currently in air
	private List<SimpleGameObject> mShurikens;
	/**
	 * Vertical step per frame for the shuriken at the same index in mShurikens.
	 */
	private List<Float> mShurikensYSpeeds;

	public ShurikenScene(GameAssets gameAssets, SceneManager.StickmanListener stickmanListener)
	{
		super(gameAssets, stickmanListener);

		// Runs in the constructor so size, pool, speed slots and offsets exist before any setup or
		// position call.
		prepareScene();
	}

	private void prepareScene()
	{
		mWidth = 500.0f;
		mHeight = 500.0f;

		mShurikensPool = new Pool<SimpleGameObject>()
		{
			@Override
			protected SimpleGameObject newObject()
			{
				final SimpleGameObject shuriken = new SimpleGameObject(mGameAssets.shuriken);
				shuriken.setRadius(23.0f);
				shuriken.setBaseHitboxRadius(14.0f);
				// Centers the hitbox inside the sprite by offsetting half the size difference on
				// each axis.
				shuriken.getBaseHitbox().setOffset(shuriken.getWidth() / 2.0f - shuriken.getBaseHitbox().getWidth()/2.0f,
						shuriken.getHeight() / 2.0f - shuriken.getBaseHitbox().getHeight()/2.0f);
				shuriken.getBaseHitbox().setType(GameObject.Type.Shuriken);
				shuriken.getBaseHitbox().setMaterialType(HitBox.MaterialType.Sparkles);
				return shuriken;
			}
		};

		mShurikens = new ArrayList<SimpleGameObject>();
		mShurikensYSpeeds = new ArrayList<Float>();

		for (int i=0;i<MAX_SHURIKENS;i++)
		{
			mShurikensYSpeeds.add(0.0f);
		}

		setupPassengersOffsets();
	}

	@Override
	public void setupScene()
	{
		super.setupScene();

		// Passengers are added before the coefficient is applied so they receive the velocity; the
		// throw then starts from the current scene position.
		setupPassengers();
		setSpeedCoefficient(1.0f);
		throwShurikens();
	}

	private void throwShurikens()
	{
		// random shurikens amount
		int shurikensAmount = (int)(GameUtils.getRandomInt(2) + 2.5f);
		for (int i=0;i<shurikensAmount;i++)
		{
			// Y step is (r - 4) / 7, e.g. r = 11 gives 1.0 and r = 0 gives about -0.57; index i
			// lines up with mShurikens only because reset empties that list first.
			mShurikensYSpeeds.set(i, (GameUtils.getRandomInt(12)-4)/7.0f);
			// throw shuriken
			SimpleGameObject shuriken =  mShurikensPool.obtain();
			shuriken.setPosition(getX() + SHURIKEN_OFFSET_X, getY() + SHURIKEN_OFFSET_Y);
			shuriken.setRotation(GameUtils.getRandomInt(360));
			mShurikens.add(shuriken);
		}
	}

	protected void setupPassengers()
	{
		int passengersAmount = getPassengersAmount();
		for (int i = 0; i < passengersAmount; i++)
		{
			Stickman passenger = mStickmanListener.getSceneEnemy(WorldScreen.EnemyType.WithNothing);
			passenger.setAnimation(AnimationManager.AnimationType.PistolRun);
			addPassenger(passenger);
		}
	}

	protected void setupPassengersOffsets()
	{
		mPassengersOffsets.add(new Vector2(0.0f, 0.0f));
	}

	@Override
	public void setSpeedCoefficient(float speedCoefficient)
	{
		super.setSpeedCoefficient(speedCoefficient);

		for (Stickman stickman : mEnemyPassengers)
		{
			stickman.setVelocityX(Settings.GAME_SPEED*speedCoefficient);
		}
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x,y);

		// Passenger i is placed at offset i from the scene, so the offsets must hold at least as
		// many entries as there are passengers.
		for (int i=0;i<mEnemyPassengers.size();i++)
		{
			Stickman passenger = mEnemyPassengers.get(i);
			Vector2 offset = mPassengersOffsets.get(i);
			passenger.setPosition(offset.x+x, offset.y+y);
		}
	}

	@Override
	public void update(float delta)
	{
		if (isFinished())
		{
			return;
		}

		super.update(delta);

		// Update shuriken
		float deltaScale = delta / GameUtils.DELTA_TIME_STEP;
		SimpleGameObject shuriken;
		for (int i=0;i<mShurikens.size();i++)
		{
			shuriken = mShurikens.get(i);
			// X movement scales with frame time; the Y step is added unscaled each frame.
			shuriken.setPosition(shuriken.getX() - Settings.GAME_SPEED * SHURIKEN_SPEED_COEF * deltaScale,
					shuriken.getY()+mShurikensYSpeeds.get(i));
			shuriken.update(delta);
		}
	}

	@Override
	public void draw(SpriteBatch batch, Camera camera)
	{
		if (isFinished()) return;

		for (SimpleGameObject shuriken : mShurikens)
		{
			shuriken.draw(batch, camera);
		}
	}

	@Override
	public HitBox overlaps(SimpleGameObject gameObject)
	{
		HitBox hitBox = super.overlaps(gameObject);
		if (hitBox != null) return hitBox;

		for (SimpleGameObject shuriken : mShurikens)
		{
			// The first shuriken that overlaps the given object returns that shuriken's base
			// hitbox.
			if (gameObject.overlaps(shuriken))
			{
				return shuriken.getBaseHitbox();
			}
		}

		return null;
	}

	@Override
	public void reset()
	{
		super.reset();

		for (SimpleGameObject shuriken : mShurikens)
		{
			// Hitbox rotations are cleared so a reused shuriken starts unrotated.
			mShurikensPool.free(shuriken);
			shuriken.getBaseHitbox().clearRotations(true);
		}
		mShurikens.clear();

		// X is 1.5 screen widths plus getRandomInt of one width; Y is a quarter of the screen
		// height plus getRandomInt of another quarter.
		setPosition(GameUtils.SCREEN_WIDTH_SPEC * 1.5f+GameUtils.getRandomInt((int) GameUtils.SCREEN_WIDTH_SPEC),
				GameUtils.getRandomInt((int) (GameUtils.SCREEN_HEIGHT_SPEC/4.0f)) + GameUtils.SCREEN_HEIGHT_SPEC/4.0f);
	}

	@Override
	public Scene.Type getType()
	{
		return Scene.Type.Shuriken;
	}

	@Override
	public int getPassengersAmount()
	{
		// One passenger, matching the single zero offset.
		return 1;
	}
}
