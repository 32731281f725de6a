/*
 * A shotgun on body part 10 that fires a spread of pooled shell pellets, each drifting left at its
 * own vertical rate. When the cooldown is over, fire obtains nextRandom(4) plus 7 pellets at the
 * tower's position with random rotations. It records each pellet's drift in offsets at that
 * pellet's list index, then restarts the timer, the flame and the sound. update moves every pellet
 * left by world speed plus pellet speed and shifts it by its drift, while the flame advances only
 * during the cooldown. Pellets count toward hits and findTarget until reset frees them and clears
 * the list.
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
import game.util.GameHelper;
import settings.GameSettings;
import spawn.SpawnOptions;
import visuals.Badge;
import visuals.Visual;

public class ShotgunTower extends BaseTower {
    /**
     * This value only sizes the initial offsets list; it does not cap the number of pellets a shot
     * spawns.
     */
    private final int maxPellets = 10;
    /**
     * This is added to GameSettings.speed; at delta 0.02 with a world speed of 0, a pellet moves
     * 2.4 units left per frame.
     */
    private final float pelletSpeed = 120f;
    private final float pelletOffsetX = 0f;
    private final float pelletOffsetY = 0f;
    private final List pellets;
    private final Pool pelletPool;
    private final List offsets;
    private final ParticleEffect effect;

    public ShotgunTower(Assets assets) {
        super(assets.shotgun);
        this.assets = assets;
        setSize(60f, 14.4f);
        setImpact(Badge.Shotgun, Visual.Effect.Sparkles);
        angle = 0f;
        cooldown = 10000f;
        offsetX = 140f;
        offsetY = 140f;
        parentPartId = 10;

        pellets = new ArrayList();
        // The pellet pool builds each pellet from the shell image with radius 7.5, the Shotgun
        // badge and the sparkle effect.
        pelletPool = new Pool() {
            @Override
            protected BodyPart newObject() {
                BodyPart pellet = new BodyPart(ShotgunTower.this.assets.shell);
                pellet.setRadius(7.5f);
                pellet.getVisual().setBadge(Badge.Shotgun);
                pellet.getVisual().setEffect(Visual.Effect.Sparkles);
                return pellet;
            }
        };

        // Vertical drift per pellet, rolled on every shot
        offsets = new ArrayList();
        // Ten entries to start, one per pellet index. fire sets the entry at each new pellet's
        // index and adds one when the pellets of a later shot go past the list.
        for (int i = 0; i < maxPellets; i++) {
            offsets.add(0f);
        }

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("particles/fire"), Gdx.files.internal("particles/"));
        effect.getEmitters().first().setPosition(500f, 100f);
        for (ParticleEmitter emitter : effect.getEmitters()) {
            // Each emitter's particles are scaled by 1.25, so this flame is larger than the
            // pistol's and fastgun's, which are not scaled.
            emitter.scaleSize(1.25f);
        }
    }

    @Override
    public boolean hits(BodyPart collider) {
        if (super.hits(collider)) {
            return true;
        }

        for (BodyPart pellet : (List<BodyPart>) pellets) {
            if (pellet.hits(collider)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // The flame advances at a quarter of frame time and follows the holder only while the
        // cooldown timer runs.
        if (!timer.isFinished()) {
            effect.update(delta * 0.25f);
            for (ParticleEmitter emitter : effect.getEmitters()) {
                emitter.setPosition(holder.getX() - 140f, holder.getY() - 110f);
            }
        }

        for (int i = 0; i < pellets.size(); i++) {
            BodyPart pellet = (BodyPart) pellets.get(i);
            // offsets.get(i) is the drift of the pellet at index i. It is added once per frame and
            // not scaled by delta, so a drift of 1.0 moves a pellet 60 units in y over 60 frames.
            // This lookup needs offsets to be at least as long as pellets, which fire ensures.
            pellet.setPosition(pellet.getX() - (GameSettings.speed + pelletSpeed) * delta, pellet.getY() + (float) offsets.get(i));
            pellet.update(delta);
        }
    }

    @Override
    public BodyPart findTarget(BodyPart collider) {
        BodyPart target = super.findTarget(collider);
        if (target != null) {
            return target;
        }
        for (BodyPart pellet : (List<BodyPart>) pellets) {
            if (pellet.hits(collider)) {
                return pellet;
            }
        }
        return null;
    }

    @Override
    public void dispose() {
        super.dispose();
        for (BodyPart pellet : (List<BodyPart>) pellets) {
            pelletPool.free(pellet);
            pellet.dispose();
        }
        pellets.clear();
        effect.dispose();
    }

    @Override
    public void draw(SpriteBatch batch, Camera camera) {
        if (!isVisible()) {
            return;
        }

        for (BodyPart pellet : (List<BodyPart>) pellets) {
            pellet.draw(batch, camera);
        }

        super.draw(batch, camera);
        effect.draw(batch);
    }

    @Override
    public SpawnOptions getKind() {
        return SpawnOptions.Shotgun;
    }

    @Override
    public void fire() {
        if (!isCoolingDown()) {
            // For example, if nextRandom(4) returns 2, the shot holds nine pellets.
            int pelletCount = GameHelper.nextRandom(4) + 7;
            for (int i = 0; i < pelletCount; i++) {
                // A roll of 11 gives (11 - 4) / 7 = 1.0 added to y per frame, while a roll of 0
                // gives -4/7, about -0.57.
                float offset = (GameHelper.nextRandom(12) - 4) / 7f;
                // pellets.size() is the index the new pellet will take, so its drift is stored at
                // that index before the pellet is added.
                if (pellets.size() < offsets.size()) {
                    offsets.set(pellets.size(), offset);
                } else {
                    offsets.add(offset);
                }

                BodyPart pellet = (BodyPart) pelletPool.obtain();
                pellet.setPosition(getX() + pelletOffsetX, getY() + pelletOffsetY);
                pellet.setRotation(GameHelper.nextRandom(360));
                pellets.add(pellet);
            }

            timer.start(0f, cooldown, cooldown);

            effect.start();
            if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
                assets.shotgunShotSound.play(1.0f, 0.75f, 1.0f);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();

        // Freed pellets keep their last position and rotation, but fire sets both again when it
        // reuses them.
        for (BodyPart pellet : (List<BodyPart>) pellets) {
            pelletPool.free(pellet);
            pellet.getVisual().setActive(true);
        }
        // Clearing the list sets pellet indices back to 0, so later shots overwrite offsets from
        // the start.
        pellets.clear();
        effect.reset();
    }
}
