package by.garteto.insanebullet.object;

import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.object.weapon.base.Bullet;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.components.Timer;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Player extends Bullet implements Timer.Listener {
    public static final float BULLET_START_X = 200f;

    protected SimpleGameObject mBloodSpot;

    private float mBulletAccelerationY;
    private float mStartPositionY;
    private float mTouchPositionY;
    private boolean mIsMovingBullet;
    private boolean mInertiaStep;

    private final float MAX_BULLET_ANGLE = 5f;
    private final float MAX_BULLET_SPEED_Y = 4f;
    private final float BULLET_SENSITIVITY_Y = 4f;
    private final float BULLET_AMPLITUDE = 0.5f;

    protected final float SPOT_LIFE = 2000f;
    private final int SPOT_LIFE_TIMER_ID = 0;

    private float mMaxSpotHeight;
    protected Timer mSpotLifeTimer;

    private float mLimitRegion = 4.08f;

    public Player(GameAssets gameAssets) {
        super(gameAssets);
    }

    @Override
    protected void setupObject(GameAssets gameAssets) {
        mSprite = new Sprite(gameAssets.bullet);
        setPosition(BULLET_START_X, GameUtils.SCREEN_HEIGHT_SPEC / 2f);
        // The constructor reaches this before setupBloodSpot runs, so the setSize override sees a
        // null mBloodSpot.
        setSize(27f, 16f);
        setBaseHitboxRadius(8f);
        // Puts the hitbox at the right, leading end of the sprite instead of its left edge.
        mBaseHitbox.setOffset(getWidth() - getBaseHitbox().getWidth(), 0f);
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        setupBloodSpot(gameAssets);
    }

    protected void setupBloodSpot(GameAssets gameAssets) {
        mBloodSpot = new SimpleGameObject(gameAssets.bullet);
        mBloodSpot.setSize(getSourceWidth(), getSourceHeight());
        mBloodSpot.tint(Color.RED);
        mBloodSpot.setOrigin(getOriginX(), getOriginY());
        mBloodSpot.setAlpha(0f);

        mSpotLifeTimer = new Timer(SPOT_LIFE_TIMER_ID, this);
    }

    @Override
    protected void setupBulletTrackParticles() {
        mBulletParticles = new ParticleEffect();
        mBulletParticles.load(Gdx.files.internal("particles/bullet_track"), Gdx.files.internal("particles/"));
        mBulletParticles.getEmitters().first().setPosition(100f, 100f);
        // An upper angle bound of 180 lets the trail particles spread back behind the bullet.
        mBulletParticles.getEmitters().first().getAngle().setHigh(180f);
        mBulletParticles.scaleEffect(1.5f);
        mBulletParticles.start();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        // Null during setupObject, because the spot is created after the first setSize call.
        if (mBloodSpot != null) {
            mBloodSpot.setSize(width, height);
        }
    }

    @Override
    public void update(float dt) {
        // Gone bullets skip everything, including the blood-spot fade.
        if (isGone()) return;

        // The blood spot keeps following and fading even when the bullet is not being steered.
        // Only the movement and tilt below need mIsMovingBullet.
        super.update(dt);
        updateBloodSpot(dt);

        if (!mIsMovingBullet) return;

        float sy = mBulletAccelerationY / Math.abs(mBulletAccelerationY);
        // acceleration limited to 5 for the tilt only, the movement uses the raw value
        float clampedAcceleration = Math.abs(mBulletAccelerationY) > 5f ? sy * 5f : mBulletAccelerationY;

        updateBulletPosition(sy);

        // The spot gets the same angle and pivot as the bullet so it stays on the sprite. With the
        // cap of 5 the tilt is at most 5 * MAX_BULLET_ANGLE = 25 either way.
        mBloodSpot.setRotation(clampedAcceleration * MAX_BULLET_ANGLE, 0, getOriginY(), true);
        setRotation(clampedAcceleration * MAX_BULLET_ANGLE, 0, getOriginY(), true); //TODO : avoid setRotation?
    }

    protected void updateBloodSpot(float dt) {
        if (mIsPierced) {
            updateBloodSpotSize();
        } else {
            mBloodSpot.setPosition(getX(), getY());
        }
        updateBloodSpotAlpha(dt);
        mBloodSpot.update(dt);
    }

    private void updateBloodSpotSize() {
        // Top of the pierced object minus top of the bullet. A negative value means the bullet
        // sticks out above it.
        final float dh = mLastCollidedObject.getY() + mLastCollidedObject.getSourceHeight() -
            (getY() + getSourceHeight());
        float sh;
        float sx = 0f;
        float sw = 0f;

        if (dh >= 0) {
            sh = getSourceHeight();
        } else {
            // Only an object with id 10 shortens the spot by the overhang. The !(sh > 0) test also
            // turns NaN into 0.
            sh = mLastCollidedObject.getId() != 10 ? getSourceHeight() : getSourceHeight() - Math.abs(dh);
            if (!(sh > 0f)) {
                sh = 0f;
            }
        }

        // While pierced, the height only grows. It is reset to 0 when the pierce ends and when the
        // timer finishes.
        mMaxSpotHeight = sh > mMaxSpotHeight ? sh : mMaxSpotHeight;

        // How far the bullet's right edge has passed the point half a source width left of the
        // object's x. At 0 or below the spot stays 0 wide.
        final float dx = getX() + getSourceWidth() - (mLastCollidedObject.getX() - mLastCollidedObject.getSourceWidth() / 2f);
        if (dx > 0) {
            // The spot covers the part already inside, right-aligned. For example, width 27 and dx
            // 10 give sw 10 and sx 17.
            if (dx <= getWidth()) {
                sw = dx;
                sx = getWidth() - sw;
            } else {
                sw = getWidth();
                sx = 0f;
            }

            final float saveCoeff = 0.09f;
            // 1 at zero spot height, 0 at full height. For sh 8 of 16 the factor is 0.5, the shift
            // is 0.5 * 0.09 * 10 = 0.45, sw becomes 9.55 and sx 17.45.
            final float sizeFactor = 1 - sh * 0.5f / (getSourceHeight() * 0.5f);
            final float shift = sizeFactor * (saveCoeff * sw);
            sw -= shift;
            sx += shift;
        }
        mBloodSpot.setPosition(getX() + sx, getY() + 0);
        mBloodSpot.setSize(sw, mMaxSpotHeight);
    }

    private void updateBloodSpotAlpha(float dt) {
        // Alpha falls from 1 to 0 with timer progress. After the timer ends it is left to
        // onTimerFinish.
        if (!mSpotLifeTimer.isEnded()) {
            mSpotLifeTimer.update(dt);
            mBloodSpot.setAlpha(1f - mSpotLifeTimer.getProgress());
        }
    }

    private void updateBulletPosition(float sy) {
        // This step and the 5% decay run once per update call and are not scaled by dt.
        // Acceleration 4 moves 6, then 3.8 moves 5.7.
        float b = mBulletAccelerationY * 1.5f;
        setPosition(getX(), getY() + b);
        mBulletAccelerationY *= 0.95f; //friction
    }

    @Override
    public void draw(SpriteBatch sb, Camera cam) {
        super.draw(sb, cam);
        mBloodSpot.draw(sb, cam);
    }

    @Override
    public void setPierced(boolean pierced) {
        // Acts only on transitions. Ending a pierce needs mLastCollidedObject set, restarts the
        // fade and clears the height so the next pierce grows from zero.
        if (isPierced() && !pierced) {
            mSpotLifeTimer.set(0f, SPOT_LIFE, SPOT_LIFE);
            if (mLastCollidedObject.getBaseHitbox().getMaterialType() == HitBox.MaterialType.Blood) {
                mBloodParticles.start();
            }
            mMaxSpotHeight = 0f;
            mIsPierced = false;
        } else if (!isPierced() && pierced) {
            mIsPierced = true;
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // The spot takes the same alpha, which overrides its fade value.
        getSprite().setAlpha(alpha);
        mBloodSpot.setAlpha(alpha);
    }

    public void setBulletAcceleration(float dy, float touchY) {
        mBulletAccelerationY = dy;
        mTouchPositionY = touchY;
    }

    public void setIsMovingBullet(boolean isMovingBullet, float touchY) {
        mIsMovingBullet = isMovingBullet;
        if (isMovingBullet) {
            mStartPositionY = getY();
            mTouchPositionY = touchY;
            mInertiaStep = true;
        } else {
            // Clears momentum so the next drag does not resume the old acceleration.
            mBulletAccelerationY = 0f;
        }
    }

    public boolean isMovingBullet() {
        return mIsMovingBullet;
    }

    @Override
    public void flip(boolean x, boolean y, boolean alsoBloodSpot) {
        super.flip(x, y, alsoBloodSpot);
    }

    public void cleanOfBlood() {
        mBloodSpot.setAlpha(0f);
        // Hides the spot at once and replaces any running fade.
        mSpotLifeTimer.set(0f, 1f, 1f);
    }

    @Override
    public void reset() {
        super.reset();
        // Restarts at 0.57 of the screen height, not the 0.5 used at setup. resetControls must
        // follow this so it records the new Y.
        setPosition(Player.BULLET_START_X, GameUtils.SCREEN_HEIGHT_SPEC * 0.57f);
        mLastCollidedObject = null;
        setCanCollide(true);
        setBaseHitboxRadius(8f);
        resetControls();
        cleanOfBlood();
        changeTrackColor(Color.LIGHT_GRAY);
    }

    @Override
    public void resetSize() {
        super.resetSize();
        // Matches the 27 x 16 size given in setupObject.
        mBloodSpot.setSize(27f, 16f);
    }

    public void resetControls() {
        mTouchPositionY = mStartPositionY = getY();
        mBulletAccelerationY = 0f;
    }

    @Override
    public void onTimerFinish(int id) {
        // There is only one timer, so the id is not checked.
        mBloodSpot.setAlpha(0f);
        mMaxSpotHeight = 0f;
        mBloodSpot.setSize(0f, 0f);
    }

    @Override
    public void dispose() {
        mBloodSpot.dispose();
        super.dispose();
    }
}
