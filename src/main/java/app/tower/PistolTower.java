/*
 * A pistol on body part 16 whose single reusable bullet, the sidekick, flies only while the
 * cooldown timer runs. fire starts the timer, the flame effect and the shot sound. update then
 * moves the sidekick left and runs the flame until the timer finishes, after which it parks the
 * sidekick back at the muzzle point. Each hit reported through hits or findTarget halves the
 * sidekick's width and tilts it, and reset restores it to 20 by 12.
 */
package app.tower;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.assets.Assets;
import body.BodyPart;
import entity.BaseTower;
import entity.Bullet;
import game.util.GameHelper;
import settings.GameSettings;
import spawn.SpawnOptions;
import visuals.Badge;
import visuals.Visual;

public class PistolTower extends BaseTower {
    /**
     * This is added to GameSettings.speed to give the sidekick's leftward speed while the timer
     * runs.
     */
    private final float sidekickSpeed = 300f;
    private final Bullet sidekick;
    private final ParticleEffect effect;

    public PistolTower(final Assets assets) {
        super(assets.pistol);
        this.assets = assets;
        setImpact(Badge.Pistol, Visual.Effect.Sparkles);
        angle = 90f;
        cooldown = 10000f;
        offsetX = -40f;
        offsetY = 70f;
        parentPartId = 16;
        sidekick = new Bullet(assets);
        sidekick.setSize(20f, 12f);
        sidekick.flip(true, false, true);
        sidekick.getVisual().setBadge(Badge.Pistol);
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("particles/fire"), Gdx.files.internal("particles/"));
        effect.getEmitters().first().setPosition(500f, 100f);
        setSize(30f, 20f);
        setHitboxSize(getWidth(), getHeight() * 0.3f);
        getVisual().setOffset(0f, getHeight() - getVisual().getHeight());
        tint(Color.GRAY);
        flip(true, false, true);
    }

    /**
     * This undoes the shrinking and tilting that hits and findTarget apply, restoring the 20 by 12
     * size and an active visual.
     */
    private void resetSidekick() {
        sidekick.reset();
        sidekick.setSize(20f, 12f);
        sidekick.getVisual().setActive(true);
    }

    @Override
    public boolean hits(BodyPart collider) {
        // Because of the short-circuit, sidekick.hits is skipped when the tower itself is hit, yet
        // the sidekick still shrinks and tilts in that case.
        boolean hits = super.hits(collider) || sidekick.hits(collider);
        if (hits) {
            // Each hit halves the width again, from 20 to 10 to 5, until resetSidekick restores
            // it.
            sidekick.setSize(sidekick.getWidth() * 0.5f, sidekick.getHeight());
            sidekick.setRotation((GameHelper.nextRandom(40)) - 40);
        }
        return hits;
    }

    @Override
    public void setVisible(boolean visible) {
        // The sidekick's visibility is kept in step with the tower's.
        super.setVisible(visible);
        sidekick.setVisible(visible);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        sidekick.update(delta);

        // The sidekick flies off while the timer runs and waits at the muzzle otherwise
        if (!timer.isFinished()) {
            effect.update(delta * 0.25f);
            for (ParticleEmitter emitter : effect.getEmitters()) {
                emitter.setPosition(holder.getX() - 275f, holder.getY() - 15f);
            }

            sidekick.setPosition(sidekick.getX() - (GameSettings.speed + sidekickSpeed) * delta, sidekick.getY());
        } else {
            // Once the timer has finished, the sidekick sits 275 units left of and 15 below the
            // holder, the same point the emitters use, so the next shot starts from there.
            sidekick.setPosition(holder.getX() - 275f, holder.getY() - 15f);
        }
    }

    @Override
    public BodyPart findTarget(BodyPart collider) {
        BodyPart target = super.findTarget(collider);
        if (target != null) {
            return target;
        }

        boolean hits = sidekick.hits(collider);
        if (hits) {
            sidekick.setSize(sidekick.getWidth() * 0.5f, sidekick.getHeight());
            sidekick.setRotation((GameHelper.nextRandom(40)) - 40);
        }
        // Unlike hits, this method reshapes the sidekick only when the sidekick itself is hit.
        return hits ? sidekick : null;
    }

    @Override
    public void dispose() {
        super.dispose();
        sidekick.dispose();
        effect.dispose();
    }

    @Override
    public void draw(SpriteBatch batch, Camera camera) {
        if (!isVisible()) {
            return;
        }
        sidekick.draw(batch, camera);
        super.draw(batch, camera);
        effect.draw(batch);
    }

    @Override
    public SpawnOptions getKind() {
        return SpawnOptions.Pistol;
    }

    @Override
    public void fire() {
        if (!isCoolingDown()) {
            timer.start(0f, cooldown, cooldown);
            effect.start();
            if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
                assets.pistolShotSound.play(1.0f, 0.8f, 1.0f);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        resetSidekick();
        effect.reset();
    }
}
