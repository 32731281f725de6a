package by.garteto.insanebullet.object.weapon.base;

import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A projectile drawn with a particle trail behind it. A blood burst plays only when piercing ends
 * on an object whose material is Blood.
 */
public class Bullet extends SimpleGameObject {

    protected ParticleEffect mBulletParticles;
    protected ParticleEffect mBloodParticles;

    protected boolean mIsPierced;
    protected SimpleGameObject mLastCollidedObject;

    public Bullet(GameAssets gameAssets) {
        setupObject(gameAssets);
        setupParticles();
    }

    protected void setupObject(GameAssets gameAssets) {
        mSprite = new Sprite(gameAssets.bullet_gray);
        // The sprite starts at zero size, so the origin set below is (0, 0). It gets its 27x16
        // size only when reset() calls resetSize().
        setSize(0, 0);
        tint(Color.GRAY);
        setOrigin(getWidth() / 2, getHeight() / 2);
        getBaseHitbox().setMaterialType(HitBox.MaterialType.Sparkles);
    }

    protected void setupParticles() {
        setupBulletTrackParticles();
        setupBulletBloodParticles();
    }

    protected void setupBulletTrackParticles() {
        mBulletParticles = new ParticleEffect();
        mBulletParticles.load(Gdx.files.internal("particles/bullet_track"), Gdx.files.internal("particles/"));
        ((ParticleEmitter) mBulletParticles.getEmitters().first()).setPosition(100, 100);
        // The trail runs from construction. The blood effect is loaded but only started in
        // setPierced.
        mBulletParticles.start();
    }

    protected void setupBulletBloodParticles() {
        mBloodParticles = new ParticleEffect();
        mBloodParticles.load(Gdx.files.internal("particles/blood_track"), Gdx.files.internal("particles/"));
    }

    @Override
    public void update(float delta) {
        if (isGone()) return;

        super.update(delta);
        updateParticles(delta);
    }

    protected void updateParticles(float delta) {
        mBloodParticles.update(delta);
        // Both effects sit a quarter of the width in and at half the height, so they follow the
        // bullet every frame.
        mBloodParticles.setPosition(getX() + getSourceWidth() / 4, getY() + getSourceHeight() / 2);
        // The trail always advances by a fixed 1/60 step, whatever delta is.
        mBulletParticles.update(1/60F);
        mBulletParticles.setPosition(getX() + getSourceWidth() / 4, getY() + getSourceHeight() / 2);
        ((ParticleEmitter) mBulletParticles.getEmitters().first()).getAngle().setHigh(180 - getAngle());
    }

    public void changeTrackColor(Color color) {
    }

    @Override
    public void draw(SpriteBatch batch, Camera camera) {
        if (!isVisible())
            return;

        // Particles are drawn before the sprite, so the bullet stays on top of its trail and
        // blood.
        mBulletParticles.draw(batch);
        mBloodParticles.draw(batch);
        super.draw(batch, camera);
    }

    public boolean isPierced() {
        return mIsPierced;
    }

    /**
     * Only real state changes act. Clearing a set flag reads mLastCollidedObject, so
     * setLastPiercedObject must have been called before that.
     */
    public void setPierced(boolean pierced) {
        if (isPierced() && !pierced) {
            if (mLastCollidedObject.getBaseHitbox().getMaterialType() == HitBox.MaterialType.Blood) {
                mBloodParticles.start();
            }
            mIsPierced = false;
        } else if (!isPierced() && pierced) {
            mIsPierced = true;
        }
    }

    public void setLastPiercedObject(SimpleGameObject lastCollidedObject) {
        mLastCollidedObject = lastCollidedObject;
    }

    public SimpleGameObject getLastPiercedObject() {
        return mLastCollidedObject;
    }

    @Override
    public void reset() {
        super.reset();
        // Reset clears the flag directly, so it never starts the blood effect.
        mIsPierced = false;
        resetSize();
    }

    public void resetSize() {
        setSize(27, 16);
    }

    @Override
    public void dispose() {
        mBulletParticles.dispose();
        mBloodParticles.dispose();
        super.dispose();
    }
}
