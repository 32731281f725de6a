/*
 * Holds the shared state of a horizontally scrolling scene: its position and board size, breakable
 * actor visuals, customers with their seat positions, and the body parts tested against the
 * actors. update moves the scene left by GameSettings.speed plus scrollBias per second, then
 * updates and places the actors, then runs collide. Once posX falls below -1.25 times the width,
 * the scene marks itself over and resets. Subclasses supply draw and can override the other steps.
 */
package game.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.assets.Assets;
import body.BodyPart;
import stickman.Stickman;
import settings.GameSettings;
import visuals.Visual;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class StageScene {
    private float posX;
    private float posY;
    protected float boardHeight;
    protected float boardWidth;
    private boolean over;
    protected boolean levelActive;
    /**
     * Set through setReleasedPart. QueueLevel needs it before its splash sprites can follow the
     * scene.
     */
    protected BodyPart releasedPart;
    protected Assets assets;
    protected SceneManager.SceneHost host;

    protected List actors;
    protected List customers;
    protected List positions;
    /**
     * setBodies replaces this with the caller's own list, so later changes to that list are seen
     * by collide.
     */
    protected List bodies;

    public enum VehicleKind {
        Any, Car, Shuriken, Office, Pickup
    }

    /**
     * Extra speed on top of GameSettings.speed, in units per second.
     */
    private float scrollBias = 0;

    public StageScene(Assets assets, SceneManager.SceneHost host) {
        this.assets = assets;
        this.host = host;

        actors = new ArrayList();
        customers = new ArrayList();
        positions = new ArrayList();
        bodies = new ArrayList();
    }

    public void addCustomer(Stickman s) {
        customers.add(s);
    }

    // Reports the first actor hit by any body part and stops.
    public void collide() {
        Iterator bodyIterator = bodies.iterator();

        while (bodyIterator.hasNext()) {
            BodyPart body = (BodyPart) bodyIterator.next();
            Iterator actorIterator = actors.iterator();

            while (actorIterator.hasNext()) {
                Visual v = (Visual) actorIterator.next();
                if (v.overlaps(body.getVisual())) {
                    host.onPieceHit(v);
                    return;
                }
            }
        }
    }

    public void drawActors(SpriteBatch sb, Camera viewport) {
        Iterator iterator = actors.iterator();

        while (iterator.hasNext()) {
            Visual v = (Visual) iterator.next();
            v.draw(sb, viewport);
        }

    }

    public float getHeight() {
        return boardHeight;
    }

    public float getWidth() {
        return boardWidth;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public boolean isReady() {
        return levelActive;
    }

    public boolean isOver() {
        return over;
    }

    public abstract void draw(SpriteBatch sb, Camera viewport);

    public void reset() {
        // Only customers are dropped. Actors stay in the list and are reset in place for the next
        // run.
        customers.clear();
        Iterator actorIterator = actors.iterator();

        while (actorIterator.hasNext()) {
            Visual v = (Visual) actorIterator.next();
            v.reset();
        }

    }

    public void setBodies(List bodies) {
        this.bodies = bodies;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public void setReleasedPart(BodyPart p) {
        releasedPart = p;
    }

    public void setPosition(float xpos, float ypos) {
        posX = xpos;
        posY = ypos;
    }

    public void setScrollBias(float bias) {
        scrollBias = bias;
    }

    public void start() {
        setOver(false);
    }

    public void update(float delta) {
        if (!isOver()) {

            // With width 1688 the scene ends once posX is below -2110. The test uses the position
            // from before this update's move.
            if (getPosX() + getWidth() * 1.25F < 0.0F) {
                over = true;
                reset();
            }
            setPosition(getPosX() - (GameSettings.speed + scrollBias) * delta, getPosY());
            updateActors(delta);
            collide();
        }
    }

    protected void updateActors(float delta) {
        Iterator actorIterator = actors.iterator();

        while (actorIterator.hasNext()) {
            Visual v = (Visual) actorIterator.next();
            v.update(delta);
            // Each actor receives the scene origin after its own update.
            v.setPosition(getPosX(), getPosY());
        }

    }
}
