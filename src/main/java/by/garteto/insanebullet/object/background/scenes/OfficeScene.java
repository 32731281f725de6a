/*
 * Models an office interior as a row of pooled three-sprite blocks framed by a wall at each end.
 * Each wall has a 30-wide sprite and three stacked hitboxes (wall, glass window, wall), added to
 * the scene's hitbox list in the constructor. setupScene obtains mOfficeLength blocks, set to 1
 * there, and sums their widths into mWidth. It then places the scene and anchors the walls at both
 * ends. reset returns the blocks to the pool, and the scene never carries passengers.
 */
package by.garteto.insanebullet.object.background.scenes;

import by.garteto.insanebullet.object.background.Scene;
import by.garteto.insanebullet.object.background.SceneManager;
import by.garteto.insanebullet.object.base.GameObject;
import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class OfficeScene extends Scene {

	/**
	 * Reference height for the office art; OfficeBlock.setupParts divides by it, so it is assigned
	 * before the pool can create any block.
	 */
	private final float OFFICE_HEIGHT;

	private float mOfficeLength;
	private List<OfficeBlock> mBackOffice;
	/**
	 * Blocks are reused across starts: reset frees them here and setupScene obtains them again.
	 * OfficeBlock.reset is empty, so a reused block keeps its sprites and sizes.
	 */
	private Pool<OfficeBlock> mBackOfficePool;

	private OfficeWall mWallLeft, mWallRight;

	public OfficeScene(GameAssets gameAssets, SceneManager.StickmanListener stickmanListener) {
		super(gameAssets, stickmanListener);

		OFFICE_HEIGHT = 550;

		mBackOffice = new ArrayList<>();
		mBackOfficePool = new Pool<>() {
			@Override
			protected OfficeBlock newObject() {
				return new OfficeBlock();
			}
		};

		// The walls are built after super(...), since their constructors read mGameAssets and each
		// adds three hitboxes to the inherited mHitboxList.
		mWallLeft = new OfficeWall();
		mWallRight = new OfficeWall();

	}

	@Override
	public void setupScene() {
		super.setupScene();
		// mWidth is rebuilt from the blocks on each start. One block gives 3 × (SCREEN_HEIGHT_SPEC
		// / 550 × 275), which is 1.5 × SCREEN_HEIGHT_SPEC.
		mWidth = 0;
		mOfficeLength = 1;

		for (int i = 0; i < mOfficeLength; i++) {
			OfficeBlock block = mBackOfficePool.obtain();
			mBackOffice.add(block);
			mWidth += block.getWidth();
		}

		setPosition(GameUtils.SCREEN_WIDTH_SPEC * 1.25f, 0);

		// A 30-wide wall at offset -20 spans from 20 before the office's left edge to 10 past it;
		// the right wall sits the same way around x + mWidth.
		mWallLeft.setOffsetX(-20);
		mWallRight.setOffsetX(mWidth - 20);

		setSpeedCoefficient(1);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Blocks sit end to end: block i starts at x + i × block width.
		for (int i = 0; i < mBackOffice.size(); i++) {
			OfficeBlock block = mBackOffice.get(i);
			block.setPosition(block.getWidth() * i + x, y);
		}

		mWallLeft.setPosition(x);
		mWallRight.setPosition(x);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Unlike CarScene, the base update runs even for a finished scene; only the block motion
		// is skipped.
		if (isFinished()) return;

		for (OfficeBlock officeBlock : mBackOffice)
			officeBlock.update(delta);
	}

	@Override
	public void draw(SpriteBatch batch, Camera camera) {
		if (isFinished()) return;
		for (OfficeBlock officeBlock : mBackOffice)
			officeBlock.draw(batch);

		// Walls are drawn after the blocks, so they cover the block edges they overlap.
		mWallLeft.draw(batch);
		mWallRight.draw(batch);
	}

	@Override
	public void drawFront(SpriteBatch batch, Camera camera) {
		if (isFinished()) return;
		super.drawFront(batch, camera);
	}

	@Override
	public int getPassengersAmount() {
		return 0;
	}

	@Override
	public void reset() {
		super.reset();
		// Every block goes back to the pool and the list is emptied, so the next setupScene starts
		// from zero blocks.
		for (OfficeBlock officeBlock : mBackOffice)
			mBackOfficePool.free(officeBlock);
		mBackOffice.clear();
	}

	@Override
	public Type getType() {
		return Type.Office;
	}

	private class OfficeWall {

		private Sprite mOfficeWall;
		private HitBox[] mWallHitboxes;

		private float mOfficeWallOffsetX;

		public OfficeWall() {
			mOfficeWall = new Sprite(mGameAssets.officeWall);
			mOfficeWall.setSize(30, GameUtils.SCREEN_HEIGHT_SPEC);
			addHitboxes();
		}

		/**
		 * The three boxes fill the wall's height H: wall from 0 to 0.23H, glass window from 0.23H
		 * to 0.5H and wall from 0.5H to H.
		 */
		private void addHitboxes() {
			HitBox bottom = GameUtils.createHitbox(GameObject.Type.Wall, HitBox.MaterialType.Sparkles, mOfficeWall.getWidth(),
					mOfficeWall.getHeight() * 0.23f, 0);
			bottom.setOffset(0, 0);
			mHitboxList.add(bottom);

			HitBox middle = GameUtils.createHitbox(GameObject.Type.Window, HitBox.MaterialType.Glass, mOfficeWall.getWidth(),
					mOfficeWall.getHeight() * 0.27f, 0);
			middle.setOffset(0, bottom.getHeight());
			mHitboxList.add(middle);

			HitBox top = GameUtils.createHitbox(GameObject.Type.Wall, HitBox.MaterialType.Sparkles, mOfficeWall.getWidth(),
					mOfficeWall.getHeight() * 0.5f, 0);
			top.setOffset(0, bottom.getHeight() + middle.getHeight());
			mHitboxList.add(top);

			// The array holds the same HitBox objects that went into mHitboxList, so moving them
			// in setPosition moves the scene's boxes too.
			mWallHitboxes = new HitBox[3];
			mWallHitboxes[0] = bottom;
			mWallHitboxes[1] = middle;
			mWallHitboxes[2] = top;
		}

		public void setOffsetX(float offset) {
			mOfficeWallOffsetX = offset;
		}

		/**
		 * Only x follows the scene; the sprite and the hitboxes keep their current y.
		 */
		public void setPosition(float x) {
			mOfficeWall.setPosition(x + mOfficeWallOffsetX, mOfficeWall.getY());
			for (HitBox hitBox : mWallHitboxes)
				hitBox.setPosition(mOfficeWall.getX(), hitBox.getY());
		}

		public void draw(SpriteBatch batch) {
			mOfficeWall.draw(batch);
		}
	}

	private class OfficeBlock implements Pool.Poolable {

		private Sprite mLeftPart, mCenterPart, mRightPart;

		/**
		 * Base position from the last setPosition; update shifts the parts away from it without
		 * changing it.
		 */
		private float mX, mY;

		public OfficeBlock() {
			setupParts();
		}


		private void setupParts() {
			float height = GameUtils.SCREEN_HEIGHT_SPEC;
			// each part is 275 wide at office height, scaled to the screen height
			float width = (height / OFFICE_HEIGHT) * 275f;

			mLeftPart = new Sprite(mGameAssets.officeLeft);
			mLeftPart.setSize(width, height);
			mCenterPart = new Sprite(mGameAssets.officeEmpty);
			mCenterPart.setSize(width, height);
			mRightPart = new Sprite(mGameAssets.officeCenter);
			mRightPart.setSize(width, height);
		}

		public void setPosition(float x, float y) {
			mX = x;
			mY = y;
			mLeftPart.setPosition(mX, mY);
			mCenterPart.setPosition(mLeftPart.getX() + mLeftPart.getWidth(), mLeftPart.getY());
			mRightPart.setPosition(mCenterPart.getX() + mCenterPart.getWidth(), mCenterPart.getY());
		}

		public void update(float delta) {
			// speed is given per frame at 60 fps
			mLeftPart.setPosition(mX - getSpeed() * (delta / GameUtils.DELTA_TIME_STEP), mY);
			mCenterPart.setPosition(mLeftPart.getX() + mLeftPart.getWidth(), mLeftPart.getY());
			mRightPart.setPosition(mCenterPart.getX() + mCenterPart.getWidth(), mCenterPart.getY());
		}

		public void draw(SpriteBatch batch) {
			mLeftPart.draw(batch);
			mCenterPart.draw(batch);
			mRightPart.draw(batch);
		}

		public float getWidth() {
			return mLeftPart.getWidth() + mCenterPart.getWidth() + mRightPart.getWidth();
		}

		@Override
		public void reset() {

		}
	}

}
