/*
 * The player's bullet: a Bullet moved up and down by a vertical acceleration, with a red-tinted
 * copy of its sprite that shows where it is soaked in blood. While the bullet is pierced into an
 * object, the spot is sized to the part of the bullet inside it. When the bullet leaves, a Timer
 * fades the spot out, and onTimerFinished hides it. create picks the look and the number of extra
 * lives from the hero type, and the force getters scale GameSettings.speed.
 */
package hero;

import app.assets.Assets;
import body.BodyPart;
import entity.Bullet;
import game.util.GameHelper;
import settings.GameSettings;
import timing.Timer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Hero extends Bullet implements Timer.Listener {
    public static final float BULLET_START_X = 200f;

    protected BodyPart mBloodSpot;

    private float mBulletAccelerationY;
    private float mStartPositionY;
    private float mTouchPositionY;
    private boolean mIsMovingBullet;
    private boolean mInertiaStep;

    /**
     * Degrees of tilt per unit of acceleration; acceleration used for tilt is capped at 5, so the
     * tilt stays within 25 degrees either way.
     */
    private final float MAX_BULLET_ANGLE = 5f;
    private final float MAX_BULLET_SPEED_Y = 4f;
    private final float BULLET_SENSITIVITY_Y = 4f;
    private final float BULLET_AMPLITUDE = 0.5f;

    protected final float SPOT_LIFE = 2000f;
    private final int SPOT_LIFE_TIMER_ID = 0;

    private float mMaxSpotHeight;
    protected Timer mSpotLifeTimer;

    private float mLimitRegion = 4.08f;

    private TextureRegion mLifeTexture;
    private int mLives;

    public Hero(Assets gameAssets) {
        super(gameAssets);
    }

    /**
     * The hero of a gun: the gun's bullet, and one extra life for each gun after the first.
     */
    public static Hero create(HeroType type, Assets assets) {
        Hero hero = new Hero(assets);
        TextureRegion[] bullets = {assets.bullet, assets.rifleBullet, assets.sniperBullet, assets.bullet};
        // The texture array has four entries, so HeroType ordinals must stay below 4 or this
        // lookup throws.
        hero.mLifeTexture = bullets[type.ordinal()];
        hero.setRegion(hero.mLifeTexture);
        hero.mBloodSpot.setRegion(hero.mLifeTexture);
        // Lives equal the ordinal: for example, ordinal 2 gives the sniper bullet texture and 2
        // extra lives.
        hero.mLives = type.ordinal();
        return hero;
    }

    @Override
    protected void setupObject(Assets gameAssets) {
        mSprite = new Sprite(gameAssets.bullet);
        setPosition(BULLET_START_X, GameHelper.viewHeight / 2f);
        // setSize runs before setupBloodSpot below, which is why the setSize override checks
        // mBloodSpot for null.
        setSize(27f, 16f);
        setBaseHitboxRadius(8f);
        mBaseHitbox.setOffset(getWidth() - getVisual().getWidth(), 0f);
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        setupBloodSpot(gameAssets);
    }

    protected void setupBloodSpot(Assets gameAssets) {
        mBloodSpot = new BodyPart(gameAssets.bullet);
        mBloodSpot.setSize(getSourceWidth(), getSourceHeight());
        mBloodSpot.tint(new Color(Color.RED));
        mBloodSpot.setOrigin(getOriginX(), getOriginY());
        // The spot starts fully transparent and only becomes visible once the fade timer drives
        // its alpha.
        mBloodSpot.setAlpha(0f);

        // The Hero itself is the timer listener, so its onTimerFinished runs when this timer ends.
        mSpotLifeTimer = new Timer(SPOT_LIFE_TIMER_ID, this);
    }

    @Override
    protected void setupBulletTrackParticles() {
        mBulletParticles = new ParticleEffect();
        mBulletParticles.load(Gdx.files.internal("particles/bullet_track"), Gdx.files.internal("particles/"));
        mBulletParticles.getEmitters().first().setPosition(100f, 100f);
        mBulletParticles.getEmitters().first().getAngle().setHigh(180f);
        mBulletParticles.scaleEffect(1.5f);
        mBulletParticles.start();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        if (mBloodSpot != null) {
            mBloodSpot.setSize(width, height);
        }
    }

    @Override
    public void update(float dt) {
        if (isGone()) return;

        super.update(dt);
        updateBloodSpot(dt);

        if (!mIsMovingBullet) return;

        // When the acceleration is 0 this is 0/0, giving NaN. That value never reaches the tilt,
        // because the clamp below only uses sign when the magnitude is above 5.
        float sign = mBulletAccelerationY / Math.abs(mBulletAccelerationY);
        // acceleration limited to 5 for the tilt only, the movement uses the raw value
        float clampedAcceleration = Math.abs(mBulletAccelerationY) > 5f ? sign * 5f : mBulletAccelerationY;

        // Movement uses the unclamped acceleration; for example, 8 moves the bullet up 12 units
        // and tilts it by 5 * 5 = 25 degrees. The tilt uses the value from before friction is
        // applied.
        updateBulletPosition(sign);

        // The blood spot gets the same rotation as the bullet so the overlay stays aligned with
        // the sprite.
        mBloodSpot.setRotation(clampedAcceleration * MAX_BULLET_ANGLE, 0, getOriginY(), true);
        setRotation(clampedAcceleration * MAX_BULLET_ANGLE, 0, getOriginY(), true); //TODO : avoid setRotation?
    }

    protected void updateBloodSpot(float dt) {
        // While pierced, the spot is resized to the part of the bullet inside the object;
        // otherwise it just follows the bullet at its last size.
        if (mIsPierced) {
            updateBloodSpotSize();
        } else {
            mBloodSpot.setPosition(getX(), getY());
        }
        updateBloodSpotAlpha(dt);
        mBloodSpot.update(dt);
    }

    private void updateBloodSpotSize() {
        // dh is the top of the struck object minus the top of the bullet; a negative value means
        // the bullet's top sticks out above the object.
        final float dh = mLastCollidedObject.getY() + mLastCollidedObject.getSourceHeight() -
            (getY() + getSourceHeight());
        float sh;
        float sx = 0f;
        float sw = 0f;

        if (dh >= 0) {
            sh = getSourceHeight();
        } else {
            // Only an object with id 10 trims the spot by the overhang; others keep full height.
            // The check below floors the result at 0 and also catches NaN.
            sh = mLastCollidedObject.getId() != 10 ? getSourceHeight() : getSourceHeight() - Math.abs(dh);
            if (!(sh > 0f)) {
                sh = 0f;
            }
        }

        // Keeping the largest height seen so far stops the spot from shrinking while the bullet
        // stays inside one object; setHolding and onTimerFinished set it back to 0.
        mMaxSpotHeight = sh > mMaxSpotHeight ? sh : mMaxSpotHeight;

        // dx is how far the bullet's right edge has passed a point half the object's width to the
        // left of the object's x. If dx is not positive, sw stays 0 and the spot has no width.
        final float dx = getX() + getSourceWidth() - (mLastCollidedObject.getX() - mLastCollidedObject.getSourceWidth() / 2f);
        if (dx > 0) {
            if (dx <= getWidth()) {
                sw = dx;
                // The spot is right-aligned to the bullet's tip, so its width grows back from the
                // front as the bullet goes deeper.
                sx = getWidth() - sw;
            } else {
                sw = getWidth();
                sx = 0f;
            }

            final float saveCoeff = 0.09f;
            // This works out to 1 - sh / sourceHeight. With height 16 and sh 8 the factor is 0.5,
            // and for sw 20 the shift is 0.5 * 0.09 * 20 = 0.9, giving sw 19.1. At full height
            // there is no shift.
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
        // onTimerFinished.
        if (!mSpotLifeTimer.isFinished()) {
            mSpotLifeTimer.update(dt);
            mBloodSpot.setAlpha(1f - mSpotLifeTimer.getProgress());
        }
    }

    private void updateBulletPosition(float sign) {
        // The step and friction are applied once per call and are not scaled by dt; an
        // acceleration of 4 gives 6 units, then 3.8.
        setPosition(getX(), getY() + mBulletAccelerationY * 1.5f);
        mBulletAccelerationY *= 0.95f; //friction
    }

    @Override
    public void draw(SpriteBatch sb, Camera cam) {
        super.draw(sb, cam);
        mBloodSpot.draw(sb, cam);
    }

    @Override
    public void setHolding(boolean pierced) {
        // Only two transitions matter: leaving an object starts the fade, stops piercing and, if
        // the object bleeds, starts the blood particles; entering an object only marks the bullet
        // pierced. Calls that do not change the holding state do nothing here.
        if (isHolding() && !pierced) {
            mSpotLifeTimer.start(0f, SPOT_LIFE, SPOT_LIFE);
            if (isBlood(mLastCollidedObject)) {
                mBloodParticles.start();
            }
            mMaxSpotHeight = 0f;
            mIsPierced = false;
        } else if (!isHolding() && pierced) {
            mIsPierced = true;
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // mBloodSpot is used without a null check, so this must not run before setupBloodSpot.
        super.setAlpha(alpha);
        mBloodSpot.setAlpha(alpha);
    }

    public void moveBy(float dy) {
        // This replaces the acceleration rather than adding to it; update then moves the bullet
        // and lets friction decay the value.
        mBulletAccelerationY = dy;
    }

    public void setTouching(boolean isMovingBullet) {
        mIsMovingBullet = isMovingBullet;
        // Touch start records the current height; release zeroes the acceleration, so the bullet
        // stops moving immediately.
        if (isMovingBullet) {
            mStartPositionY = getY();
            mInertiaStep = true;
        } else {
            mBulletAccelerationY = 0f;
        }
    }

    public boolean isMovingBullet() {
        return mIsMovingBullet;
    }

    @Override
    public void flip(boolean x, boolean y, boolean spriteOnly) {
        super.flip(x, y, spriteOnly);
    }

    public void cleanOfBlood() {
        mBloodSpot.setAlpha(0f);
        // Restarting the timer with a span of 1 instead of SPOT_LIFE lets it finish almost at
        // once, so onTimerFinished soon also clears the spot's size and height.
        mSpotLifeTimer.start(0f, 1f, 1f);
    }

    @Override
    public void reset() {
        super.reset();
        // Restarts at 0.57 of the screen height, not the 0.5 used at setup. resetPose must
        // follow this so it records the new Y.
        setPosition(Hero.BULLET_START_X, GameHelper.viewHeight * 0.57f);
        mLastCollidedObject = null;
        setActive(true);
        setBaseHitboxRadius(8f);
        // resetPose must run after the setPosition above so it records the new Y; cleanOfBlood
        // then clears any spot from the previous run.
        resetPose();
        cleanOfBlood();
        setTrailColor(Color.LIGHT_GRAY);
    }

    /**
     * Back to full size after the death shrink, with the round hitbox at the tip again.
     */
    @Override
    public void restore() {
        super.restore();
        setBaseHitboxRadius(8f);
        // 27 by 16 matches the size set in setupObject, so the overlay fits the restored sprite.
        mBloodSpot.setSize(27f, 16f);
    }

    public void resetPose() {
        mTouchPositionY = mStartPositionY = getY();
        mBulletAccelerationY = 0f;
    }

    @Override
    public void onTimerFinished(int id) {
        mBloodSpot.setAlpha(0f);
        mMaxSpotHeight = 0f;
        mBloodSpot.setSize(0f, 0f);
    }

    /**
     * Milliseconds from the intro shot until the hero shows.
     */
    public float getLaunchDelay() {
        return 700f;
    }

    public int getLives() {
        return mLives;
    }

    public boolean hasExtraLife() {
        return mLives > 0;
    }

    public void useLife() {
        // There is no lower bound here: at 0 a call gives -1, which hasExtraLife still treats as
        // no lives.
        mLives--;
    }

    public void clearLives() {
        mLives = 0;
    }

    public TextureRegion getLifeTexture() {
        return mLifeTexture;
    }

    public float getIconWidth() {
        return getWidth();
    }

    public float getIconHeight() {
        return getHeight();
    }

    /**
     * Pushes on the particles of a body the hero enters and leaves.
     */
    public float getGrabForce() {
        // For example, at a speed of 300 the grab force is 225 and the throw force below is 150.
        return GameSettings.speed * 0.75f;
    }

    public float getThrowForce() {
        return GameSettings.speed * 0.5f;
    }

    /**
     * The hero's speed per 60-fps frame: 5 at the base speed.
     */
    public float getThrowPower() {
        return GameSettings.speed / 60f;
    }

    @Override
    public void dispose() {
        // The spot is released before the base bullet's own resources.
        mBloodSpot.dispose();
        super.dispose();
    }
}
