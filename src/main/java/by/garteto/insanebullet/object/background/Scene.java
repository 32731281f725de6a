/*
 * Base for a moving obstacle scene: it slides left at GAME_SPEED times its own speed coefficient,
 * moves its hitboxes with it, and carries a list of enemy passengers. update does nothing once the
 * scene is finished. The scene finishes itself and calls reset when it has gone a quarter of its
 * width past the left edge. setupScene clears the finished flag so the scene can run again.
 * Subclasses supply drawing, passenger count and type, and can add hitboxes to mHitboxList.
 */
package by.garteto.insanebullet.object.background;

import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.object.stickman.Stickman;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public abstract class Scene {
    protected float mWidth;
    protected float mHeight;

    protected GameAssets mGameAssets;
    protected SceneManager.StickmanListener mStickmanListener;
    protected boolean mIsCanSpawnEnemies;
    protected SimpleGameObject mLastEnemyBodyPartHit;

    protected List<HitBox> mHitboxList;
    protected List<Stickman> mEnemyPassengers;
    protected List<Vector2> mPassengersOffsets;

    /**
     * Position is kept here rather than in a sprite; the hitboxes copy it on every update.
     */
    private float mX, mY;
    private float mSpeedCoefficient;
    private boolean mIsFinished;

    public Scene(GameAssets gameAssets, SceneManager.StickmanListener stickmanListener) {
        mGameAssets = gameAssets;
        mStickmanListener = stickmanListener;

        mHitboxList = new ArrayList<>();
        mEnemyPassengers = new ArrayList<>();
        mPassengersOffsets = new ArrayList<>();
    }

    public void addPassenger(Stickman enemy) {
        mEnemyPassengers.add(enemy);
    }

    public void setupScene() {
        setFinished(false);
    }

    public void update(float dt) {
        // A finished scene stays frozen until setupScene or setFinished(false) runs again.
        if (mIsFinished) return;

        // The scene finishes only after its right edge plus a quarter of its width has passed x =
        // 0. It still moves and updates hitboxes for the rest of that frame.
        if (getX() + getWidth() * 1.25f < 0) {
            mIsFinished = true;
            reset();
        }

        // frame time at 60 fps
        float deltaScale = dt / GameUtils.DELTA_TIME_STEP;
        // As in the backgrounds, dt / DELTA_TIME_STEP is 1 at 60 fps, so the scene moves
        // getSpeed() units per frame at that rate.
        setPosition(getX() - Settings.GAME_SPEED * mSpeedCoefficient * deltaScale, getY());

        updateHitboxes(dt);
    }

    protected void updateHitboxes(float dt) {
        for (HitBox hitBox : mHitboxList) {
            hitBox.update(dt);
            // Position is applied after the hitbox's own update, so the scene's current x and y
            // win for this frame.
            hitBox.setPosition(getX(), getY());
        }
    }

    public void drawFront(SpriteBatch sb, Camera cam) {
        for (HitBox hitBox : mHitboxList) {
            hitBox.draw(sb, cam);
            hitBox.drawDebug(sb, cam);
        }
    }

    public abstract void draw(SpriteBatch sb, Camera cam);

    /**
     * Returns the first hitbox in list order that overlaps the object's base hitbox, or null if
     * none does. With overlapping hitboxes, list order decides which is reported.
     */
    public HitBox overlaps(SimpleGameObject object) {
        for (HitBox hitBox : mHitboxList) {
            if (hitBox.overlaps(object.getBaseHitbox())) {
                return hitBox;
            }
        }
        return null;
    }

    public float getSpeed() {
        return Settings.GAME_SPEED * mSpeedCoefficient;
    }

    public void setSpeedCoefficient(float speedCoefficient) {
        mSpeedCoefficient = speedCoefficient;
    }

    public float getSpeedCoefficient() {
        return mSpeedCoefficient;
    }

    /**
     * Passengers are only dropped from the list here, not disposed, unlike disposePassengers.
     */
    public void reset() {
        mEnemyPassengers.clear();
        for (HitBox hitbox : mHitboxList) {
            hitbox.reset();
        }
    }

    public void setPosition(float x, float y) {
        mX = x;
        mY = y;
    }

    public void setLastEnemyBodyPartHit(SimpleGameObject lastEnemyBodyPartHit) {
        mLastEnemyBodyPartHit = lastEnemyBodyPartHit;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    public float getHeight() {
        return mHeight;
    }

    public boolean isCanSpawnEnemies() {
        return mIsCanSpawnEnemies;
    }

    public void setFinished(boolean isFinished) {
        mIsFinished = isFinished;
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    public abstract int getPassengersAmount();

    public abstract Type getType();

    /**
     * Passengers are disposed before hitboxes; both lists are left empty, so a second dispose call
     * finds nothing to release.
     */
    public void dispose() {
        disposePassengers();
        disposeHitboxes();
    }

    protected void disposePassengers() {
        for (Stickman enemy : mEnemyPassengers) {
            enemy.dispose();
        }
        mEnemyPassengers.clear();
    }

    protected void disposeHitboxes() {
        for (HitBox hitBox : mHitboxList) {
            hitBox.dispose();
        }
        mHitboxList.clear();
    }

    public enum Type {
        Car, Shuriken, Office, Pickup
    }
}
