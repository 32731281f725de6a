/*
 * A drawable, poolable game object whose position, size, rotation, origin and collision all live
 * in a Visual hitbox, while a Sprite supplies the image drawn through that hitbox's affine
 * transform. Child parts hang off it as SimpleConnection records with offsets, and uniform scaling
 * and flipping adjust those offsets along with the part itself. Size is kept twice: the sprite and
 * hitbox dimensions, and the source width, height and radius that serve as the drawn size and the
 * base for scaling. Gone parts skip update and invisible parts skip draw. dispose nulls the
 * hitbox, so it must be the last call made on a part.
 */
package body;

import game.util.GameHelper;
import settings.GameSettings;
import visuals.Badge;
import visuals.Visual;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class BodyPart implements Pool.Poolable {

    /**
     * Connections where this part is the parent; getConnections() hands out this live list, not a
     * copy.
     */
    protected List<SimpleConnection> mSimpleConnectionList = new ArrayList<>();

    /**
     * Holds position, rotation, origin and offset; getX, getY, getAngle and the origin getters all
     * read from it.
     */
    protected Visual mBaseHitbox;

    protected Sprite mSprite;

    private ShapeRenderer mShapeRenderer;
    /**
     * Applied to the batch in draw and read back by getAlpha.
     */
    private Color mTintColor;

    private boolean mIsVisible;
    private boolean mIsFlipX;
    private boolean mIsFlipY;
    /**
     * Stops update; setGone also hides the part.
     */
    private boolean mIsGone;

    /**
     * Stay 0 until setSize, setRadius or setSize(scale) is called, and draw passes the width and
     * height as the drawn size.
     */
    private float mSourceWidth;
    private float mSourceHeight;
    private float mSourceRadius;

    /**
     * -1 until an id is given; getConnections(int) compares against this id on each child.
     */
    private int mId;
    private int mZIndex;

    /**
     * The sprite is created first because addBaseHitbox reads its width, height and rotation to
     * build the hitbox.
     */
    public BodyPart() {
        mSprite = new Sprite();
        addBaseHitbox();
        // The renderer exists only in debug mode, and dispose checks the same flag before
        // releasing it.
        if (GameSettings.debugMode) {
            mShapeRenderer = new ShapeRenderer();
        }
        mIsVisible = true;
        mId = -1;
        // Own copy, so that changing the alpha does not alter the shared Color.WHITE
        mTintColor = new Color(Color.WHITE);
    }

    public BodyPart(TextureRegion region) {
        this();
        // this() has already made a sprite, so the region goes onto it; unlike setRegion, the
        // hitbox is not resized afterwards.
        if (mSprite == null) {
            mSprite = new Sprite(region);
        } else {
            mSprite.setRegion(region);
        }
    }

    public BodyPart(TextureRegion region, int id, int zIndex) {
        this(region);
        mId = id;
        mZIndex = zIndex;
    }

    /**
     * Creates the hitbox on the first call; later calls resize it to the sprite only when it is a
     * rectangle, so a circle keeps its radius.
     */
    private void addBaseHitbox() {
        if (mBaseHitbox == null) {
            mBaseHitbox = GameHelper.createEntity(Badge.Other, Visual.Effect.Nothing, mSprite.getWidth(), mSprite.getHeight(), mSprite.getRotation());
        } else {
            if (mBaseHitbox.getShapeType() == Visual.ShapeType.Rectangle) {
                mBaseHitbox.setSize(mSprite.getWidth(), mSprite.getHeight());
            }
        }
    }

    public void setId(int id) {
        mId = id;
    }

    public void setRegion(TextureRegion region) {
        if (mSprite == null) {
            mSprite = new Sprite(region);
        } else {
            mSprite.setRegion(region);
        }
        addBaseHitbox();
    }

    public void setPosition(float x, float y) {
        mBaseHitbox.setPosition(x, y);
    }

    public void setX(float x) {
        mBaseHitbox.setPosition(x, mBaseHitbox.getY());
    }

    public void setY(float y) {
        mBaseHitbox.setPosition(mBaseHitbox.getX(), y);
    }

    /**
     * Sizes hitbox and sprite together and records the source dimensions that scaling and drawing
     * use; the source radius is left as it was.
     */
    public void setSize(float width, float height) {
        mBaseHitbox.setSize(width, height);
        mSprite.setSize(width, height);

        mSourceWidth = width;
        mSourceHeight = height;
    }

    /**
     * The radius is set first so the hitbox polygon's bounding box can supply the source width and
     * height, which then size the sprite.
     */
    public void setRadius(float radius) {
        mBaseHitbox.setRadius(radius);

        mSourceWidth = mBaseHitbox.getPolygon().getBoundingRectangle().getWidth();
        mSourceHeight = mBaseHitbox.getPolygon().getBoundingRectangle().getHeight();

        mSprite.setSize(mSourceWidth, mSourceHeight);
        mSourceRadius = radius;
    }

    /**
     * Multiplies every size-related value by scale, i.e. connection offsets, hitbox size or
     * radius, hitbox offset, source sizes, sprite and origin. Example: a 50x30 rectangle part with
     * scale 2 ends with a 100x60 hitbox, source size and sprite, and a connection offset of (10,
     * 5) becomes (20, 10).
     */
    public void setSize(float scale) {
        // Change sizes for all connections
        for (SimpleConnection simpleConnection : mSimpleConnectionList) {
            simpleConnection.setOffsetX(simpleConnection.getOffsetX() * scale);
            simpleConnection.setOffsetY(simpleConnection.getOffsetY() * scale);
        }

        // Change sizes for base hitbox
        switch (mBaseHitbox.getShapeType()) {
            case Rectangle:
                mBaseHitbox.setSize(mBaseHitbox.getWidth() * (mSourceWidth * scale / mSourceWidth),
                        mBaseHitbox.getHeight() * (mSourceHeight * scale / mSourceHeight));
                break;
            case Circle:
                // A circle's current radius is taken as half its hitbox width, then multiplied by
                // the scale factor.
                mBaseHitbox.setRadius(mBaseHitbox.getWidth() * 0.5f * (mSourceRadius * scale / mSourceRadius));
                break;
        }
        // The source sizes are updated only after this, so the factors above still divide by the
        // old values.
        mBaseHitbox.setOffset(mBaseHitbox.getOffsetX() * scale, mBaseHitbox.getOffsetY() * scale);

        // Set new source sizes
        mSourceWidth *= scale;
        mSourceHeight *= scale;
        mSourceRadius *= scale;

        // Change sizes for sprite
        mSprite.setSize(mSourceWidth, mSourceHeight);

        // Change origin
        setOrigin(getOriginX() * scale, getOriginY() * scale);
    }

    /**
     * Changes only the hitbox; sprite and source sizes stay, so the drawn size and the scaling
     * base do not change.
     */
    public void setHitboxSize(float width, float height) {
        mBaseHitbox.setSize(width, height);
    }

    public void setBaseHitboxRadius(float radius) {
        mBaseHitbox.setRadius(radius);
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    public void setOrigin(float originX, float originY) {
        mBaseHitbox.setOrigin(originX, originY);
    }

    public void setVisible(boolean visible) {
        mIsVisible = visible;
    }

    /**
     * The id names the connection, which getConnection(int) looks up; getConnections(int) matches
     * the child's id instead.
     */
    public void addConnection(int id, BodyPart child, float offsetX, float offsetY) {
        mSimpleConnectionList.add(new SimpleConnection(id, this, child, offsetX, offsetY));
    }

    public List<SimpleConnection> getConnections() {
        return mSimpleConnectionList;
    }

    /**
     * Returns a new list of connections whose child has the given id; empty if none match.
     */
    public List<SimpleConnection> getConnections(int id) {
        List<SimpleConnection> connectionList = new ArrayList<>();

        for (SimpleConnection simpleConnection : mSimpleConnectionList) {
            if (simpleConnection.getChildObject().getId() == id) {
                connectionList.add(simpleConnection);
            }
        }

        return connectionList;
    }

    /**
     * First connection whose own id matches, or null.
     */
    public SimpleConnection getConnection(int id) {
        for (SimpleConnection simpleConnection : mSimpleConnectionList) {
            if (simpleConnection.getId() == id) {
                return simpleConnection;
            }
        }

        return null;
    }

    /**
     * Matches the child by reference, not by id.
     */
    private SimpleConnection getConnection(BodyPart simpleGameObject) {
        for (SimpleConnection simpleConnection : mSimpleConnectionList) {
            if (simpleGameObject == simpleConnection.getChildObject()) {
                return simpleConnection;
            }
        }

        return null;
    }

    /**
     * Requires at least one connection; on an empty list ArrayList.get(-1) throws.
     */
    public SimpleConnection getLastConnection() {
        return mSimpleConnectionList.get(mSimpleConnectionList.size() - 1);
    }

    public int getId() {
        return mId;
    }

    public float getX() {
        return mBaseHitbox.getX();
    }

    public float getY() {
        return mBaseHitbox.getY();
    }

    public float getWidth() {
        return mSprite.getWidth();
    }

    public float getSourceWidth() {
        return mSourceWidth;
    }

    public float getHeight() {
        return mSprite.getHeight();
    }

    public float getSourceHeight() {
        return mSourceHeight;
    }

    public float getSourceRadius() {
        return mSourceRadius;
    }

    public float getAngle() {
        return mBaseHitbox.getPolygon().getRotation();
    }

    public Color getTintColor() {
        return null;
    }

    public Sprite getSprite() {
        return mSprite;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public float getOriginX() {
        return mBaseHitbox.getOriginX();
    }

    public float getOriginY() {
        return mBaseHitbox.getOriginY();
    }

    public void update(float delta) {
        if (mIsGone) return;

        mBaseHitbox.update(delta);
    }

    /**
     * The hitbox draws first, then the sprite at the source size using the hitbox's transform; the
     * batch color is set back to white so later draws are not tinted.
     */
    public void draw(SpriteBatch spriteBatch, Camera camera) {
        if (!mIsVisible) return;

        mBaseHitbox.draw(spriteBatch, camera);

        if (mSprite != null) {
            spriteBatch.setColor(mTintColor);

            spriteBatch.draw(mSprite, mSourceWidth, mSourceHeight, mBaseHitbox.getAffine2());

            spriteBatch.setColor(Color.WHITE);
        }
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * A gone part is also invisible, and setGone(false) makes it visible again.
     */
    public void setGone(boolean gone) {
        setVisible(!gone);
        mIsGone = gone;
    }

    public boolean isGone() {
        return mIsGone;
    }

    public boolean hits(BodyPart simpleGameObject) {
        return mBaseHitbox.overlaps(simpleGameObject.getVisual());
    }

    public void setRotation(float degrees) {
        setRotation(degrees, 0, 0);
    }

    /**
     * When flipped on either axis the angle is negated so the rotation mirrors with the image,
     * e.g. 30 becomes -30.
     */
    public void setRotation(float degrees, float originX, float originY) {
        if (isFlipX() || isFlipY()) {
            degrees = -degrees;
        }
        mBaseHitbox.setRotation(degrees, originX, originY, false);
    }

    public void setRotation(float degrees, boolean cancelCurrentRotation) {
        setRotation(degrees, 0, 0, cancelCurrentRotation);
    }

    public void setRotation(float degrees, float originX, float originY, boolean cancelCurrentRotation) {
        if (isFlipX() || isFlipY()) {
            degrees = -degrees;
        }

        mBaseHitbox.setRotation(degrees, originX, originY, cancelCurrentRotation);
    }

    /**
     * Rotates around the hitbox's current origin.
     */
    public void rotate(float degrees, boolean cancelCurrentRotation) {
        rotate(degrees, getOriginX(), getOriginY(), cancelCurrentRotation);
    }

    public void rotate(float degrees, float originX, float originY, boolean cancelCurrentRotation) {
        if (isFlipX() || isFlipY()) {
            degrees = -degrees;
        }

        mBaseHitbox.setRotation(degrees, originX, originY, cancelCurrentRotation);
    }

    public void tint(Color color) {
        mTintColor.set(color);
    }

    /**
     * Copies the caller's Color into the part's own tint with the given alpha, so neither this nor
     * a later setAlpha changes the caller's Color.
     */
    public void tint(Color color, float alpha) {
        mTintColor.set(color);
        mTintColor.a = alpha;
    }

    /**
     * Alpha goes on both the sprite and the tint, and draw sets the batch color from the tint.
     */
    public void setAlpha(float alpha ) {
        mSprite.setAlpha(alpha);
        mTintColor.a = alpha;
    }

    public float getAlpha() {
        return mTintColor.a;
    }

    /**
     * The sprite is always flipped; with spriteOnly the connections and flip flags stay untouched,
     * so rotation is not negated. Otherwise the flags take the argument values rather than
     * toggling.
     */
    public void flip(boolean flipX, boolean flipY, boolean spriteOnly) {
        mSprite.flip(flipX, flipY);

        if (spriteOnly) return;

        for (SimpleConnection simpleConnection : mSimpleConnectionList) {
            simpleConnection.flip(flipX, flipY);
        }
        mIsFlipX = flipX;
        mIsFlipY = flipY;
    }

    public boolean isFlipX() {
        return mIsFlipX;
    }

    public boolean isFlipY() {
        return mIsFlipY;
    }

    public Visual getVisual() {
        return mBaseHitbox;
    }

    public void setActive(boolean canCollide) {
        mBaseHitbox.setActive(canCollide);
    }

    public boolean isActive() {
        return mBaseHitbox.isActive();
    }

    /**
     * Only the hitbox is reset; connections, sprite, tint and flip flags are kept across pooling.
     */
    @Override
    public void reset() {
        mBaseHitbox.reset();
    }

    public void removeAllRotations() {
        mBaseHitbox.clearRotations();
    }

    /**
     * Clears connections and disposes and nulls the hitbox, so any later call that touches the
     * hitbox fails.
     */
    public void dispose() {
        if (GameSettings.debugMode) {
            mShapeRenderer.dispose();
        }
        mSimpleConnectionList.clear();
        clearHitboxes();
    }

    private void clearHitboxes() {
        mBaseHitbox.dispose();
        mBaseHitbox = null;
    }

}
