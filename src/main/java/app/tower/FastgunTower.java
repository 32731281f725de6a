/*
 * Mounts a rapid-fire gun on body part 10 that spawns pooled bullets, moves them left each frame
 * and counts them as part of the tower for hits and targeting. When the cooldown is over, fire
 * takes a bullet from the pool, places it 96 units above the tower, restarts the timer, starts the
 * flame effect and plays the shot sound. update then shifts every live bullet left by the world
 * speed plus the bullet's own speed. Bullets stay in the list until reset returns them to the pool
 * and clears it, so hits, findTarget, update and draw all walk every bullet fired since the last
 * reset.
 */
package app.tower;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

import app.assets.Assets;
import body.BodyPart;
import entity.BaseTower;
import entity.Bullet;
import settings.GameSettings;
import spawn.SpawnOptions;
import visuals.Badge;
import visuals.Visual;

public class FastgunTower extends BaseTower {
    /**
     * This is added to GameSettings.speed to give the leftward bullet speed per unit of delta; at
     * delta 0.016 with a world speed of 0, a bullet moves 5.6 units per frame.
     */
    private final float bulletSpeed = 350f;
    private final float bulletOffsetX = 0f;
    private final float bulletOffsetY = 96f;
    private final List bullets;
    private final Pool bulletPool;
    private final ParticleEffect effect;

    public FastgunTower(final Assets assets) {
        super(assets.fastGun);
        this.assets = assets;
        setImpact(Badge.Fastgun, Visual.Effect.Sparkles);
        angle = 0f;
        cooldown = 750f;
        offsetX = 250f;
        offsetY = 120f;
        parentPartId = 10;
        bullets = new ArrayList();
        // Each new bullet from the pool is 20 by 12, flipped and badged as Fastgun; reset restores
        // that size and an active visual before a bullet is reused.
        bulletPool = new Pool() {
            @Override
            protected Bullet newObject() {
                Bullet bullet = new Bullet(assets);
                bullet.setSize(20f, 12f);
                bullet.flip(true, false, true);
                bullet.getVisual().setBadge(Badge.Fastgun);
                return bullet;
            }
        };
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("particles/fire"), Gdx.files.internal("particles/"));
        effect.getEmitters().first().setPosition(500f, 100f);
        setSize(39f, 40f);
        // The hitbox keeps the full width but only 30% of the height, which is 12 of the 40 units.
        setHitboxSize(getWidth(), getHeight() * 0.3f);
        getVisual().setOffset(0f, getHeight() - getVisual().getHeight());
    }

    @Override
    public boolean hits(BodyPart collider) {
        if (super.hits(collider)) {
            return true;
        }

        for (BodyPart bullet : (List<BodyPart>) bullets) {
            if (bullet.hits(collider)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        for (Bullet bullet : (List<Bullet>) bullets) {
            bullet.setPosition(bullet.getX() - (GameSettings.speed + bulletSpeed) * delta, bullet.getY());
            bullet.update(delta);
        }
        // The particles run at a fifth of frame time, and every emitter is pinned 260 units left
        // of and 15 below the holder.
        effect.update(delta * 0.2f);
        for (ParticleEmitter emitter : effect.getEmitters()) {
            emitter.setPosition(holder.getX() - 260f, holder.getY() - 15f);
        }
    }

    @Override
    public BodyPart findTarget(BodyPart collider) {
        BodyPart target = super.findTarget(collider);
        if (target != null) {
            return target;
        }
        for (Bullet bullet : (List<Bullet>) bullets) {
            if (bullet.hits(collider)) {
                return bullet;
            }
        }
        return null;
    }

    @Override
    public void dispose() {
        super.dispose();
        for (Bullet bullet : (List<Bullet>) bullets) {
            bulletPool.free(bullet);
            bullet.dispose();
        }
        effect.dispose();
    }

    @Override
    public void draw(SpriteBatch batch, Camera camera) {
        if (!isVisible()) {
            return;
        }

        for (Bullet bullet : (List<Bullet>) bullets) {
            bullet.draw(batch, camera);
        }

        // Bullets are drawn first, so the gun sprite and then the flame are drawn over them.
        super.draw(batch, camera);
        effect.draw(batch);
    }

    @Override
    public SpawnOptions getKind() {
        return SpawnOptions.Fastgun;
    }

    @Override
    public void fire() {
        if (!isCoolingDown()) {
            Bullet bullet = (Bullet) bulletPool.obtain();
            bullet.setPosition(getX() + bulletOffsetX, getY() + bulletOffsetY);
            bullets.add(bullet);

            timer.start(0f, cooldown, cooldown);

            // The flame restarts only after the previous burst has finished, so rapid shots do not
            // cut it short.
            if (effect.isComplete()) {
                effect.start();
            }

            // The shot sound plays only when game sounds are enabled.
            if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
                assets.pistolShotSound.play(1.0f, 0.5f, 1.0f);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();

        // Each bullet goes back to the pool with its size and visual restored; the list is then
        // emptied so no bullet is drawn or tested again.
        for (Bullet bullet : (List<Bullet>) bullets) {
            bulletPool.free(bullet);
            bullet.setSize(20f, 12f);
            bullet.getVisual().setActive(true);
        }
        bullets.clear();
        effect.reset();
    }
}
