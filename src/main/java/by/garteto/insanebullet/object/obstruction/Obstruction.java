/*
 * Base for obstacles that scroll left: a subclass builds its content in setup, addHitboxes and
 * setupFrontSprite, called in that order from the constructor, and places itself in spawn. Each
 * update moves the body and every extra hitbox left by GAME_SPEED scaled to the frame time. The
 * front sprite follows the body position and is drawn in a separate pass. reset puts the body past
 * the right edge at a random height and gathers the hitboxes at that position.
 */
package by.garteto.insanebullet.object.obstruction;

import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.object.base.HitBox;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public abstract class Obstruction extends SimpleGameObject implements Pool.Poolable {

    protected List<HitBox> mHitboxList;

    protected Sprite mFrontSprite;

    protected GameAssets mGameAssets;

    protected Type mType;

    /**
     * The hooks run inside the super constructor, before the subclass's field initializers and
     * constructor body.
     */
    public Obstruction(GameAssets gameAssets) {
        mGameAssets = gameAssets;
        mHitboxList = new ArrayList<>();
        setup();
        addHitboxes();
        setupFrontSprite();
    }

    public abstract void setup();

    public abstract void addHitboxes();

    public abstract void setupFrontSprite();

    public abstract void spawn();

    @Override
    public void update(float delta) {
        if (isGone()) return;

        super.update(delta);

        // Frame time in fixed steps, e.g. a frame twice DELTA_TIME_STEP long moves everything by 2
        // * GAME_SPEED.
        float deltaScale = delta / GameUtils.DELTA_TIME_STEP;

        for (HitBox hitbox : mHitboxList) {
            hitbox.update(delta);
            hitbox.setPosition(hitbox.getX() - Settings.GAME_SPEED * deltaScale, hitbox.getY());
        }

        if (mFrontSprite != null) {
            // Takes the body position before this frame's move below.
            mFrontSprite.setPosition(getX(), getY());
        }

        setPosition(getX() - Settings.GAME_SPEED * deltaScale, getY());
    }

    @Override
    public void draw(SpriteBatch spriteBatch, Camera camera) {
        super.draw(spriteBatch, camera);

        for (HitBox hitbox : mHitboxList) {
            hitbox.draw(spriteBatch, camera);
            hitbox.drawDebug(spriteBatch, camera);
        }
    }

    /**
     * Kept apart from draw so a caller can draw front sprites after other objects.
     */
    public void drawFront(SpriteBatch spriteBatch, Camera camera) {
        if (mFrontSprite != null) {
            mFrontSprite.draw(spriteBatch);
        }
    }

    public void setType(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public List<HitBox> getHitboxes() {
        return mHitboxList;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (mFrontSprite != null) {
            // The front sprite is hidden through alpha rather than a visibility flag.
            mFrontSprite.setAlpha(visible ? 1.0f : 0f);
        }
    }

    @Override
    public void reset() {
        super.reset();

        resetPosition();

        for (HitBox hitbox : mHitboxList) {
            hitbox.reset();
            hitbox.setPosition(getX(), getY());
        }
    }

    protected void resetPosition() {
        // x is 1.5 screen widths and y is the negative of getRandomInt(20) + 10.
        setPosition(GameUtils.SCREEN_WIDTH_SPEC * 1.5f, -(GameUtils.getRandomInt(20) + 10));
    }

    @Override
    public void dispose() {
        super.dispose();

        for (HitBox hitbox : mHitboxList) {
            hitbox.dispose();
        }

        mHitboxList.clear();
    }

    public enum Type {
        Boxes, PaperShop, TrafficLight,
    }

}
