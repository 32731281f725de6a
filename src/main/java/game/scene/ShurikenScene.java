/*
 * Scene in which runners appear off-screen to the right while a volley of pooled shurikens flies
 * left from a spawn point near the scene position. reset returns the previous shurikens to the
 * pool and picks a new random position; start then spawns the runners, which need the position
 * already set, and the shurikens. Each update moves the shurikens left by a speed scaled by delta
 * and by a per-shuriken vertical step. collide reports the first shuriken that touches a body to
 * the host.
 */
package game.scene;

import app.assets.Assets;
import app.player.anim.PlayerAnimator;
import visuals.Badge;
import visuals.Visual;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import actor.Actor2;
import body.BodyPart;
import game.WorldScreen;
import game.util.GameHelper;
import stickman.Stickman;
import settings.GameSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShurikenScene extends StageScene {
    /**
     * fallSpeeds is prefilled with this many entries, so no more than five shurikens can be live
     * at once without an index error.
     */
    private final int maxShurikens = 5;
    private final float launchSpeed = 15.0F;
    private final float spawnX = -200.0F;
    private final float spawnYOffset = -50.0F;
    private List shurikens;
    private Pool shurikenPool;
    /**
     * Index-aligned with shurikens: entry i is the per-frame vertical step for the shuriken at
     * list position i.
     */
    private List fallSpeeds;

    public ShurikenScene(Assets assets, SceneManager.SceneHost sceneHost) {
        super(assets, sceneHost);
        initialize();
    }

    private void initialize() {
        boardWidth = 500.0F;
        boardHeight = 500.0F;
        // Each new shuriken gets a 23 radius, a 14 base hitbox radius, the Shuriken badge and the
        // sparkle effect; obtain reuses freed ones before creating more.
        shurikenPool = new Pool() {
            @Override
            protected BodyPart newObject() {
                BodyPart bodyPart = new BodyPart(assets.shuriken);
                bodyPart.setRadius(23.0F);
                bodyPart.setBaseHitboxRadius(14.0F);
                // Center the actor inside the body part
                bodyPart.getVisual().setOffset((bodyPart.getWidth() / 2.0F) - (bodyPart.getVisual().getWidth() / 2.0F), (bodyPart.getHeight() / 2.0F) - (bodyPart.getVisual().getHeight() / 2.0F));
                bodyPart.getVisual().setBadge(Badge.Shuriken);
                bodyPart.getVisual().setEffect(Visual.Effect.Sparkles);
                return bodyPart;
            }
        };
        shurikens = new ArrayList();
        fallSpeeds = new ArrayList();

        for (int i = 0; i < maxShurikens; i++) {
            fallSpeeds.add(0.0F);
        }

        // Adds the single position that setPosition pairs with the single runner from
        // getRunnerCount.
        addOffset();
    }

    private void spawnShurikens() {
        // A draw of 0 gives (int) 2.5 = 2 shurikens, and a draw of 1 gives (int) 3.5 = 3.
        int shurikenQty = (int) (GameHelper.nextRandom(2) + 2.5F);

        for (int i = 0; i < shurikenQty; i++) {
            // Draw r becomes (r - 4) / 7; r = 4 gives 0 (level flight), r = 0 gives about -0.57,
            // and r = 11 gives 1.0.
            fallSpeeds.set(i, (GameHelper.nextRandom(12) - 4) / 7.0F);
            BodyPart bodyPart = (BodyPart) shurikenPool.obtain();
            // Every shuriken starts at the same point, 200 left and 50 below the scene position;
            // they spread out only through their rotation and vertical step.
            bodyPart.setPosition(getPosX() + spawnX, getPosY() + spawnYOffset);
            bodyPart.setRotation(GameHelper.nextRandom(360));
            shurikens.add(bodyPart);
        }
    }

    private void moveShurikens(float deltaTime) {
        for (int i = 0; i < shurikens.size(); i++) {
            BodyPart bodyPart = (BodyPart) shurikens.get(i);
            float speedX = launchSpeed + GameSettings.baseSpeed;
            // Horizontal motion scales with delta; for example, baseSpeed 5 at delta 0.02 moves a
            // shuriken left by 0.4. The vertical step is added once per frame without delta.
            bodyPart.setPosition(bodyPart.getX() - (speedX * deltaTime), bodyPart.getY() + (Float) fallSpeeds.get(i));
            bodyPart.update(deltaTime);
        }
    }

    // Reports the first shuriken that hits any body
    @Override
    public void collide() {
        // Superclass collision runs first; the shuriken check follows.
        super.collide();

        // Bodies form the outer loop, so the first body in list order with a hit decides which
        // shuriken is reported, and at most one hit is reported per call.
        for (BodyPart bodyPart : (List<BodyPart>) bodies) {
            Iterator shurikenIterator = shurikens.iterator();

            while (shurikenIterator.hasNext()) {
                BodyPart shuriken = (BodyPart) shurikenIterator.next();

                if (bodyPart.hits(shuriken)) {
                    host.onPieceHit(shuriken.getVisual());

                    return;
                }
            }
        }
    }

    @Override
    public void draw(SpriteBatch spriteBatch, Camera camera) {
        if (!isOver()) {
            for (BodyPart bodyPart : (List<BodyPart>) shurikens) {
                bodyPart.draw(spriteBatch, camera);
            }
        }
    }

    @Override
    public void reset() {
        // Superclass state is reset before the shurikens are returned.
        super.reset();

        for (BodyPart bodyPart : (List<BodyPart>) shurikens) {
            // Each shuriken goes back to the pool and then has its rotations cleared, so a reused
            // one starts unrotated.
            shurikenPool.free(bodyPart);
            bodyPart.getVisual().clearRotations();
        }

        shurikens.clear();
        // Example with viewWidth 800 and viewHeight 480: x starts from 1200 and y from 120, each
        // plus a random amount.
        float startX = 1.5F * GameHelper.viewWidth + GameHelper.nextRandom((int) GameHelper.viewWidth);
        float startY = GameHelper.viewHeight / 4.0F + GameHelper.nextRandom((int) (GameHelper.viewHeight / 4.0F));
        setPosition(startX, startY);
    }

    @Override
    public void setPosition(float posX, float posY) {
        super.setPosition(posX, posY);

        // Each runner sits at its stored offset plus the scene position, matched by index, so
        // positions needs at least as many entries as customers.
        for (int i = 0; i < customers.size(); i++) {
            Actor2 stickman = (Stickman) customers.get(i);
            Vector2 vector2 = (Vector2) positions.get(i);
            stickman.setPosition(vector2.x + posX, vector2.y + posY);
        }
    }

    @Override
    public void start() {
        // spawnShurikens reads getPosX and getPosY, so the position chosen by reset must already
        // be set.
        super.start();
        spawnRunners();
        spawnShurikens();
    }

    @Override
    public void update(float deltaTime) {
        // Once the scene is over, neither the superclass nor the shurikens advance.
        if (!isOver()) {
            super.update(deltaTime);
            moveShurikens(deltaTime);
        }
    }

    public int getRunnerCount() {
        // One runner, matching the single offset that addOffset adds.
        return 1;
    }

    protected void spawnRunners() {
        int runnerCount = getRunnerCount();

        for (int i = 0; i < runnerCount; i++) {
            // Each runner comes from the host as the WithNothing kind and is given the PistolRun
            // pose before it is added.
            Stickman stickman = host.spawnStickman(WorldScreen.EnemyKind.WithNothing);
            stickman.setPose(PlayerAnimator.AnimationState.PistolRun);
            addCustomer(stickman);
        }
    }

    /**
     * Needs one offset per customer that spawnRunners adds, here one each.
     */
    protected void addOffset() {
        positions.add(new Vector2(0.0F, 0.0F));
    }
}
