/*
 * Runs a scrolling vehicle level that carries a rolled number of seated stickmen between a
 * background sprite and a foreground sprite, with breakable car-part actors on top. The
 * constructor builds the sprites, then the car parts, which need the board size, then the seat
 * positions, and subclasses reshape the level through these hooks. start spawns one customer per
 * seat, hides one splash sprite per seat after the first and gives the customers the scroll bias.
 * Each setPosition then carries the sprites and customers along and shows a splash once a
 * passenger is no longer active. The foreground fades as the scene moves past x = 0, and reset
 * returns the level to its starting state.
 */
package game.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import app.assets.Assets;
import stickman.Stickman;
import app.player.anim.PlayerAnimator;
import game.WorldScreen;
import game.util.GameHelper;
import settings.GameSettings;
import visuals.Badge;
import visuals.Visual;
import visuals.Visual.Effect;

import java.util.Iterator;

public class QueueLevel extends StageScene {
    /**
     * 0 means not yet rolled. getSeatCount caches the roll here until reset.
     */
    protected int seatCount;
    protected Sprite foreground;
    protected Sprite background;
    /**
     * Index i belongs to customer i + 1, since the first seat has no sprite. Null turns off all
     * splash handling.
     */
    protected Sprite[] passengerSprites;
    /**
     * Distance left of x = 0 over which the foreground fades to transparent.
     */
    protected float fadeRange;

    public QueueLevel(Assets assets, SceneManager.SceneHost host) {
        super(assets, host);

        // These run before subclass field initializers and constructor bodies, so overrides may
        // use only fields they assign themselves or constants.
        initSprites();
        buildCarParts();
        initPositions();
    }

    @Override
    public void draw(SpriteBatch sb, Camera viewport) {
        if (!isOver()) {
            // Only the back layer is drawn here. drawActors later draws the foreground, then the
            // actors over it.
            background.draw(sb);
            if (passengerSprites != null) {
                for (Sprite s : passengerSprites) {
                    s.draw(sb);
                }
            }
        }
    }

    @Override
    public void drawActors(SpriteBatch sb, Camera viewport) {
        if (isOver()) {
            return;
        }

        foreground.draw(sb);
        super.drawActors(sb, viewport);
    }

    @Override
    public void reset() {
        super.reset();
        // This runs after super.reset has emptied customers, so the reposition moves only
        // sprites. Setting seatCount to 0 makes the next getSeatCount roll again.
        placeAtStart();
        seatCount = 0;
        foreground.setAlpha(1.0f);
        if (passengerSprites != null) {
            for (Sprite s : passengerSprites) {
                s.setAlpha(0.0f);
            }
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        foreground.setPosition(x, y);
        background.setPosition(x, y);

        // Customer i takes positions[i], so there must be at least as many positions as customers.
        // Before start and after reset there are no customers, and only the sprites move.
        for (int i = 0; i < customers.size(); i++) {
            Stickman c = (Stickman) customers.get(i);
            Vector2 pos = (Vector2) positions.get(i);
            c.setPosition(pos.x + x, pos.y + y);
            if (i != 0 && passengerSprites != null && releasedPart != null) {
                // Only x follows the scene. y stays where alignSprites or the splash put it. This
                // needs setReleasedPart to have been called.
                float dx = pos.x + x + releasedPart.getWidth() * 0.5f;
                passengerSprites[i - 1].setPosition(dx, passengerSprites[i - 1].getY());

                // an inactive passenger leaves a splash on the roof
                if (!c.isActive() && passengerSprites[i - 1].getColor().a < 0.3f) {
                    // Alpha 0.5 lifts the sprite above the 0.3 test, so the image and height are
                    // picked once per seat until reset hides it again.
                    passengerSprites[i - 1].setAlpha(0.5f);
                    passengerSprites[i - 1].setRegion(GameHelper.nextRandom(2) == 0 ? assets.bloodSplash1 : assets.bloodSplash2);
                    // This centres the sprite on the hero's height, where the bullet went through.
                    passengerSprites[i - 1].setPosition(passengerSprites[i - 1].getX(), host.getHero().getY() - passengerSprites[i - 1].getHeight() / 2);
                }
            }
        }

    }

    @Override
    public void setScrollBias(float bias) {
        super.setScrollBias(bias);
        // Each customer gets the scene's own scroll speed, GameSettings.speed plus bias.
        Iterator customerIterator = customers.iterator();

        while (customerIterator.hasNext()) {
            Stickman c = (Stickman) customerIterator.next();
            c.setSpeed(GameSettings.speed + bias);
        }

    }

    @Override
    public void start() {
        super.start();
        // spawnPassengers makes the first getSeatCount call after reset, so alignSprites reuses
        // the same rolled count. setScrollBias must follow the spawn so that it reaches the new
        // customers.
        spawnPassengers();
        alignSprites();
        setScrollBias(30.0f);
    }

    @Override
    public void update(float delta) {
        if (!isOver()) {
            super.update(delta);
            // alpha = 1 - posX / -fadeRange. With fadeRange 200 and posX -50 this gives 0.75, and
            // it reaches 0 at posX -200. Outside this band the alpha keeps its last value.
            if (getPosX() <= 0.0f && getPosX() >= -fadeRange) {
                foreground.setAlpha(1.0f - getPosX() / -fadeRange);
            }
        }
    }

    protected void buildCarParts() {
        // For this board bx = 1688 / 422 = 4 and by = 750 / 188, about 3.99.
        float bx = boardWidth / 422f;
        float by = boardHeight / 188f;
        Visual v = GameHelper.createEntity(Badge.Engine, Effect.Sparkles, 0.15f * boardWidth, 0.63f * boardHeight, 15f);
        v.setOffset(30f * bx, -20f * by);
        actors.add(v);

        v = GameHelper.createEntity(Badge.Window, Effect.Glass, 4f * bx, 0.4f * boardHeight, -40f);
        v.setOffset(-25f * bx, 130f * by);
        actors.add(v);

        v = GameHelper.createEntity(Badge.CarBody, Effect.Sparkles, 4f * bx, 0.63f * boardHeight, 0f);
        // This piece sits at 96 percent of the board width, and the next two pieces share this x.
        v.setOffset(0.96f * getWidth(), 0f);
        actors.add(v);

        // Vertical offsets accumulate from the getHeight of the pieces already placed, so the window
        // and the upper body stack on the lower body.
        float stackY = v.getHeight();

        v = GameHelper.createEntity(Badge.Window, Effect.Glass, 4f * bx, 0.25f * boardHeight, 0f);
        v.setOffset(0.96f * getWidth(), stackY);
        actors.add(v);
        stackY += v.getHeight();

        v = GameHelper.createEntity(Badge.CarBody, Effect.Sparkles, 4f * bx, 0.09f * boardHeight, 0f);
        v.setOffset(0.96f * getWidth(), stackY);
        actors.add(v);

        v = GameHelper.createEntity(Badge.CarBody, Effect.Sparkles, boardWidth * 0.15f, 2f * by, 7f);
        v.setOffset(boardWidth * 0.32f, boardHeight * 0.84f);
        actors.add(v);

        v = GameHelper.createEntity(Badge.CarBody, Effect.Sparkles, boardWidth * 0.45f, 2f * by, 0f);
        v.setOffset(boardWidth * 0.45f, boardHeight * 0.97f);
        actors.add(v);
    }

    public int getSeatCount() {
        if (seatCount == 0) {
            // The roll happens once, and reset sets it back to 0. The result decides how many
            // customers spawn and how many splash sprites are aligned, so it must not exceed 4,
            // the number of positions and one more than the passengerSprites length.
            seatCount = GameHelper.nextRandom(3) + 2;
        }
        return seatCount;
    }

    protected void initSprites() {
        boardWidth = 1688.f;
        boardHeight = 750.f;

        background = new Sprite(assets.vanBack);
        background.setSize(getWidth(), getHeight());

        foreground = new Sprite(assets.vanFront);
        foreground.setSize(getWidth(), getHeight());
        fadeRange = GameHelper.viewWidth * 0.25f;

        // Three sprites cover seats 1 to 3. Each starts hidden at alpha 0, which is below the 0.3
        // splash test in setPosition.
        passengerSprites = new Sprite[3];
        for (int i = 0; i < 3; i++) {
            Sprite s = new Sprite(assets.bloodSplash1);
            s.setSize(100f, 100f);
            s.setAlpha(0.f);
            passengerSprites[i] = s;
        }
    }

    protected void placeAtStart() {
        // With height 750, y is -nextRandom(187) - 337.5, since (int) 187.5 = 187.
        setPosition(GameHelper.viewWidth * 1.25f, -GameHelper.nextRandom((int) (getHeight() / 4f)) - getHeight() * 0.45f);
    }

    protected void alignSprites() {
        for (int i = 0; i < getSeatCount() - 1; i++) {
            // Uses the scene-local seat position. setPosition later replaces x only.
            passengerSprites[i].setPosition(((Vector2) positions.get(i + 1)).x, ((Vector2) positions.get(i + 1)).y);
            passengerSprites[i].setAlpha(0.f);
        }
    }

    protected void spawnPassengers() {
        int seats = getSeatCount();
        for (int i = 0; i < seats; i++) {
            Stickman s = host.spawnStickman(WorldScreen.EnemyKind.WithNothing);
            s.setPose(PlayerAnimator.AnimationState.Sit);
            addCustomer(s);
        }
    }

    protected void initPositions() {
        // Seat offsets are in board coordinates. Only seats 1 to 3 have splash sprites.
        positions.add(new Vector2(475f, 575f));
        positions.add(new Vector2(850f, 575f));
        positions.add(new Vector2(1150f, 575f));
        positions.add(new Vector2(1450f, 575f));
    }
}
