/*
 * A bullet body part with a gray sprite, a trail particle effect that runs from construction and a
 * blood effect. The blood effect fires only when a pierced bullet is released from a
 * blood-material part. setHeld stores the part it collided with, and setHolding uses it when
 * clearing the pierced state. reset() clears the pierced flag and gives the sprite its real size.
 */
package entity;

import app.assets.Assets;
import body.BodyPart;
import visuals.Visual;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.EnumSet;

public class Bullet extends BodyPart {

    protected ParticleEffect mBulletParticles;
    protected ParticleEffect mBloodParticles;

    protected boolean mIsPierced;
    protected BodyPart mLastCollidedObject;

    public Bullet(Assets gameAssets) {
        setupObject(gameAssets);
        setupParticles();
    }

    protected void setupObject(Assets gameAssets) {
        mSprite = new Sprite(gameAssets.bulletGray);
        // The sprite starts at zero size, so the origin set below is (0, 0). It gets its 27x16
        // size only when reset() calls restore().
        setSize(0, 0);
        tint(Color.GRAY);
        setOrigin(getWidth() / 2, getHeight() / 2);
        getVisual().setEffect(Visual.Effect.Sparkles);
    }

    protected void setupParticles() {
        setupBulletTrackParticles();
        setupBulletBloodParticles();
    }

    protected void setupBulletTrackParticles() {
        mBulletParticles = new ParticleEffect();
        mBulletParticles.load(Gdx.files.internal("particles/bullet_track"), Gdx.files.internal("particles/"));
        mBulletParticles.getEmitters().first().setPosition(100, 100);
        // The trail runs from construction. The blood effect is loaded but only started in
        // setHolding.
        mBulletParticles.start();
    }

    protected void setupBulletBloodParticles() {
        mBloodParticles = new ParticleEffect();
        mBloodParticles.load(Gdx.files.internal("particles/blood_track"), Gdx.files.internal("particles/"));
    }

    @Override
    public void update(float delta) {
        // A gone bullet skips everything, including particle updates, so its effects stay frozen.
        if (isGone()) return;

        super.update(delta);
        updateParticles(delta);
    }

    protected void updateParticles(float delta) {
        // Blood particles advance by the real frame delta, while the trail always advances a fixed
        // 1/60 step. Both are placed a quarter of the source width in and at half its height.
        mBloodParticles.update(delta);
        mBloodParticles.setPosition(getX() + getSourceWidth() / 4, getY() + getSourceHeight() / 2);
        mBulletParticles.update(1/60F);
        mBulletParticles.setPosition(getX() + getSourceWidth() / 4, getY() + getSourceHeight() / 2);
        // Sets the trail emitter's high angle opposite the bullet's angle. At angle 0 it is 180,
        // so the trail goes out behind a bullet heading right.
        mBulletParticles.getEmitters().first().getAngle().setHigh(180 - getAngle());
    }

    /**
     * Replaces each trail emitter's tint with this single color; the blood effect keeps its own
     * colors.
     */
    public void setTrailColor(Color color) {
        for (ParticleEmitter emitter : mBulletParticles.getEmitters()) {
            emitter.getTint().setColors(new float[] {color.r, color.g, color.b});
        }
    }

    @Override
    public void draw(SpriteBatch batch, Camera camera) {
        if (!isVisible())
            return;

        // The particles are drawn before the sprite so the bullet sits on top of its trail. An
        // invisible bullet draws neither.
        mBulletParticles.draw(batch);
        mBloodParticles.draw(batch);
        super.draw(batch, camera);
    }

    public boolean isHolding() {
        return mIsPierced;
    }

    /**
     * Only real state changes act. Clearing a set flag reads mLastCollidedObject, so
     * setHeld must have been called before that.
     */
    public void setHolding(boolean pierced) {
        if (isHolding() && !pierced) {
            if (isBlood(mLastCollidedObject)) {
                mBloodParticles.start();
            }
            mIsPierced = false;
        } else if (!isHolding() && pierced) {
            mIsPierced = true;
        }
    }

    /**
     * EnumSet.range covers every Effect constant declared from SmallBlood to BloodBrains, both
     * included, so any material declared between them counts as blood.
     */
    protected static boolean isBlood(BodyPart part) {
        return EnumSet.range(Visual.Effect.SmallBlood, Visual.Effect.BloodBrains).contains(part.getVisual().getMaterial());
    }

    public void setHeld(BodyPart lastCollidedObject) {
        mLastCollidedObject = lastCollidedObject;
    }

    public BodyPart getHeld() {
        return mLastCollidedObject;
    }

    @Override
    public void reset() {
        // The flag is cleared directly rather than through setHolding, so a reset never starts the
        // blood effect. restore() then gives the zero-size sprite its 27x16 size.
        super.reset();
        mIsPierced = false;
        restore();
    }

    public void restore() {
        setSize(27, 16);
    }

    @Override
    public void dispose() {
        // Both particle effects are disposed here because this class loaded them itself.
        mBulletParticles.dispose();
        mBloodParticles.dispose();
        super.dispose();
    }
}
