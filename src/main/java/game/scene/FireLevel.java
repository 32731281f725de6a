/*
 * Runs a two-seat queue level that also fires flame bullets from a fixed emitter point on the
 * board, with a libGDX particle fire drawn at that point. The superclass constructor calls
 * initSprites, which builds the particle effect and a pool of ten flames, so all flame state
 * exists before this constructor body runs. Each update scrolls the scene through the superclass,
 * moves the active flames left and by their drift, and launches the next idle flame once
 * spawnTimer has reached emitterDelay milliseconds. collide tests active flames against the shared
 * body list, and reset returns every active flame to the idle list.
 */
package game.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import app.assets.Assets;
import body.BodyPart;
import entity.Bullet;
import stickman.Stickman;
import app.player.anim.PlayerAnimator;
import game.WorldScreen;
import game.util.GameHelper;
import settings.GameSettings;
import visuals.Badge;
import visuals.Visual;
import visuals.Visual.Effect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FireLevel extends QueueLevel {
    /**
     * drifts, activeFlames and idleFlames have no initializers, so the lists that initFire assigns
     * during the superclass constructor are kept afterwards.
     */
    private List drifts;
    private List activeFlames;
    private List idleFlames;

    /**
     * Milliseconds since the last launch, counted against emitterDelay.
     */
    private float spawnTimer;
    /**
     * Emitter point in board coordinates. launchFlame and update add the scene position to it.
     */
    private final float emitterX = 770f;
    private final float emitterY = 755f;
    private final float flameSpeed = 300f;
    private final int emitterDelay = 1000;
    private final int maxSeats = 2;
    private ParticleEffect fireEffect;

    public FireLevel(Assets assets, SceneManager.SceneHost host) {
        super(assets, host);
    }

    private void recycleFlames() {
        // Active flames are appended after the ones still idle, so flames never launched are taken
        // first next time. drifts needs no clearing, because launchFlame overwrites slot
        // activeFlames.size(), which restarts at 0.
        idleFlames.addAll(activeFlames);
        activeFlames.clear();
    }

    private void initFire() {
        fireEffect = new ParticleEffect();
        fireEffect.load(Gdx.files.internal("particles/fire"), Gdx.files.internal("particles/"));
        // Only the first emitter is placed here. update places every emitter on each frame.
        fireEffect.getEmitters().first().setPosition(emitterX, emitterY);
        activeFlames = new ArrayList();
        // This is a fixed pool of ten flames. drifts holds one drift value per active slot.
        idleFlames = new ArrayList(10);
        drifts = new ArrayList(10);
        for (int i = 0; i < 10; i++) {
            BodyPart flame = new Bullet(assets);
            flame.getVisual().setBadge(Badge.MachineGun);
            flame.setSize(20f, 12f);
            flame.setBaseHitboxRadius(6f);
            flame.flip(true, false, true);
            idleFlames.add(flame);
            drifts.add(0f);
        }
    }

    private void launchFlame() {
        if (idleFlames.isEmpty()) {
            return;
        }

        // The flame always comes from the head of the idle list.
        Bullet m = (Bullet) idleFlames.get(0);
        m.reset();
        m.getVisual().setVisible(true);
        m.setPosition(getPosX() + emitterX, getPosY() + emitterY);
        // The angle is the sprite rotation, and also, negated and divided by ten, the vertical
        // drift added on every update whatever delta is. An angle of 4 gives a drift of -0.4 per
        // update.
        float angle = GameHelper.nextRandom(10) - 5;
        m.setRotation(angle);
        // This must happen before activeFlames.add so that drifts[i] belongs to activeFlames[i].
        // The index never exceeds 9 because only ten flames exist.
        drifts.set(activeFlames.size(), -angle / 10f);
        if (GameSettings.toggles[GameSettings.GAME_SOUNDS_ENABLED]) {
            assets.machinegunShotSound.play(1.0f, 0.5f, 1.0f);
        }
        // Flames leave activeFlames only in reset, so after ten launches nothing more fires until
        // then.
        activeFlames.add(m);
        idleFlames.remove(m);

        // Restarting the effect shows a fresh burst at the emitter for every shot.
        fireEffect.reset();
        fireEffect.start();
    }

    @Override
    public void collide() {
        // super.collide returns only from itself, so the flame checks below still run after an
        // actor hit, and one call can report two hits.
        super.collide();

        Iterator bodyIterator = bodies.iterator();

        while (bodyIterator.hasNext()) {
            BodyPart body = (BodyPart) bodyIterator.next();
            Iterator flameIterator = activeFlames.iterator();

            while (flameIterator.hasNext()) {
                Bullet m = (Bullet) flameIterator.next();
                // The first hit ends the whole check. The flame that hit stays in activeFlames and
                // keeps moving.
                if (m.hits(body)) {
                    host.onPieceHit(m.getVisual());
                    return;
                }
            }
        }
    }

    @Override
    public void draw(SpriteBatch sb, Camera viewport) {
        if (isOver()) {
            return;
        }

        // Flames and fire are drawn after super.draw, so they appear over the background layer.
        super.draw(sb, viewport);

        Iterator flameIterator = activeFlames.iterator();

        while (flameIterator.hasNext()) {
            Bullet m = (Bullet) flameIterator.next();
            m.draw(sb, viewport);
        }

        fireEffect.draw(sb);
    }

    @Override
    public void reset() {
        super.reset();
        recycleFlames();
    }

    @Override
    public void update(float delta) {
        if (isOver()) {
            return;
        }

        // super.update scrolls the scene and calls collide before the flames move below, so hit
        // tests use the flame positions from the previous update. It may also end the level and
        // reset it, which empties activeFlames.
        super.update(delta);

        fireEffect.update(delta);
        Iterator emitterIterator = fireEffect.getEmitters().iterator();

        while (emitterIterator.hasNext()) {
            ParticleEmitter emitter = (ParticleEmitter) emitterIterator.next();
            // Every emitter follows the scene, so the fire stays on the board's emitter point
            // while it scrolls.
            emitter.setPosition(getPosX() + emitterX, getPosY() + emitterY);
        }

        for (int i = 0; i < activeFlames.size(); i++) {
            Bullet m = (Bullet) activeFlames.get(i);
            // The flames outrun the scroll by flameSpeed per second, on top of their own
            // advance.
            m.setPosition(m.getX() - (GameSettings.speed + flameSpeed) * delta, m.getY() + (Float) drifts.get(i));
            m.update(delta);
        }

        // delta is in seconds and the timer in milliseconds. At delta 0.016 the timer reaches 1008
        // after 63 updates, and the launch happens on the next one. The timer then drops back to
        // 0, with no carry-over.
        if (spawnTimer < emitterDelay) {
            spawnTimer += delta * 1000;
        } else {
            launchFlame();
            spawnTimer = 0;
        }

    }

    @Override
    protected void buildCarParts() {
        // Parts are laid out on a 422 by 188 grid scaled to the board. Here bx = 1405 / 422, about
        // 3.33, so an offset of 30 becomes about 100, and by is about 4.34.
        float bx = boardWidth / 422f;
        float by = boardHeight / 188f;
        Visual v = GameHelper.createEntity(Badge.Engine, Effect.Sparkles, 0.2f * boardWidth, 0.63f * boardHeight, 15f);
        v.setOffset(30f * bx, -30f * by);
        actors.add(v);

        v = GameHelper.createEntity(Badge.Window, Effect.Glass, 4 * bx, 0.35f * boardHeight, -40f);
        v.setOffset(-32f * bx, 122f * by);
        actors.add(v);

        v = GameHelper.createEntity(Badge.Window, Effect.Glass, 4f * bx, 0.25f * boardHeight, 0f);
        v.setOffset(195f * bx, 120f * by);
        actors.add(v);

        v = GameHelper.createEntity(Badge.CarBody, Effect.Sparkles, 0.23f * boardHeight, 2f * by, 4f);
        v.setOffset(158f * bx, 152f * by);
        actors.add(v);

        v = GameHelper.createEntity(Badge.CarBody, Effect.Sparkles, 4f * bx, 0.4f * boardHeight, 0f);
        v.setOffset(0.988f * getWidth(), 48f * by);
        actors.add(v);

        v = GameHelper.createEntity(Badge.MachineGun, Effect.Sparkles, 0.27f * boardWidth, 3f * by, 0f);
        v.setOffset(231f * bx, 173.5f * by);
        actors.add(v);

        v = GameHelper.createEntity(Badge.MachineGun, Effect.Sparkles, 10f * bx, 30f * by, 0f);
        v.setOffset(301.5f * bx, 148f * by);
        actors.add(v);
    }

    @Override
    public int getSeatCount() {
        // The count is fixed at two, instead of the superclass's rolled count, and it matches the
        // two entries in initPositions.
        return maxSeats;
    }

    @Override
    protected void initSprites() {
        // These must be set before getWidth and getHeight size the sprites. passengerSprites stays
        // null, so the splash handling in setPosition never runs for this level.
        boardWidth = 1405.f;
        boardHeight = 815.f;

        background = new Sprite(assets.pickupBack);
        background.setSize(getWidth(), getHeight());

        foreground = new Sprite(assets.pickupFront);
        foreground.setSize(getWidth(), getHeight());
        fadeRange = GameHelper.viewWidth * 0.25f;

        // This runs inside the superclass constructor, so the flame pool and effect exist before
        // buildCarParts and before any update.
        initFire();
    }

    @Override
    protected void placeAtStart() {
        // With height 815, bottom is -529.75 and the range is (int) 203.75 = 203, so y is
        // nextRandom(203) - 529.75. x starts 1.25 view widths to the right.
        float bottom = -getHeight() * 0.65f;
        float top = -getHeight() * 0.4f;
        setPosition(GameHelper.viewWidth * 1.25f, GameHelper.nextRandom((int) (top - bottom)) + bottom);
    }

    @Override
    protected void alignSprites() {
        // No splash sprites were created for this level, so the array is kept null.
        passengerSprites = null;
    }

    @Override
    protected void spawnPassengers() {
        int seats = getSeatCount();
        for (int i = 0; i < seats; i++) {
            Stickman s = host.spawnStickman(WorldScreen.EnemyKind.WithNothing);
            // The first seat, at positions[0], sits. The second, at positions[1], takes the
            // MachineGun pose.
            if (i == 0) {
                s.setPose(PlayerAnimator.AnimationState.Sit);
            } else {
                s.setPose(PlayerAnimator.AnimationState.MachineGun);
            }
            addCustomer(s);
        }
    }

    @Override
    protected void initPositions() {
        positions.add(new Vector2(475f, 575f));
        positions.add(new Vector2(1280f, 790f));
    }
}
