package by.garteto.insanebullet.object.base.entity;

import by.garteto.insanebullet.object.base.GameObject;
import by.garteto.insanebullet.object.base.composed.ComposedConnection;
import by.garteto.insanebullet.object.base.composed.ComposedGameObject;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Groups composed objects the way a composed object groups simple ones. The first connected parent
 * becomes the head, and getX, getY and setPosition need it to be set.
 */
public class EntityObject implements GameObject {
    protected ComposedGameObject head;
    protected List<ComposedGameObject> objects;

    protected float velocityX;
    protected float velocityY;
    protected float sizeFactor = 1f;

    private boolean isVisible = true;
    private boolean isGone;

    public EntityObject() {
        objects = new ArrayList<>();
    }

    /**
     * Works like the composed version but sets no origin on the child. The stored offset is offset
     * minus start offset.
     */
    public void connectObjects(int connectionId, ComposedGameObject parent, ComposedGameObject child, float offsetX, float offsetY, float startOffsetX, float startOffsetY) {
        if (this.objects.isEmpty())
            head = parent;

        addObjectIfDoesNotExists(parent);
        addObjectIfDoesNotExists(child);

        parent.addConnection(connectionId, child, offsetX - startOffsetX, offsetY - startOffsetY);
        ComposedConnection connection = parent.getLastConnection();

        child.setPosition(parent.getX() + connection.getOffsetX(),
                parent.getY() + connection.getOffsetY());
    }

    private void addObjectIfDoesNotExists(ComposedGameObject object) {
        if (getObject(object.getId()) == null)
            this.objects.add(object);
    }

    public ComposedGameObject getObject(int id) {
        for (ComposedGameObject object : this.objects) {
            if (object.getId() == id)
                return object;
        }
        return null;
    }

    public void build() {
        Collections.sort(objects, new Comparator<ComposedGameObject>() {
            @Override
            public int compare(ComposedGameObject o1, ComposedGameObject o2) {
                if (o1.getZIndex() < o2.getZIndex())
                    return -1;
                if (o1.getZIndex() > o2.getZIndex())
                    return 1;
                return 0;
            }
        });
    }

    public void setPosition(float x, float y) {
        setPosition(head, x, y);
    }

    private void setPosition(ComposedGameObject from, float x, float y) {
        from.setPosition(x, y);
        for (ComposedConnection connection : from.getConnections()) {
            ComposedGameObject child = connection.getChildObject();
            if (child != null)
                setPosition(child, x + connection.getOffsetX(), y + connection.getOffsetY());
        }
    }

    /**
     * Each member scales its own connection offsets, then all positions are laid out again from
     * the head.
     */
    public void setSize(float size) {
        for (ComposedGameObject object : this.objects)
            object.setSize(size);
        setPosition(getX(), getY());
        this.sizeFactor = size;
    }

    /**
     * Each member rotates only its simple object whose id equals the member's own id. A member
     * with no such object is not rotated.
     */
    public void rotateObject(float angle, float originX, float originY) {
        for (ComposedGameObject object : objects)
            object.rotateObject(angle, object.getId(), originX, originY);
    }

    /**
     * Recurses through connections and shifts the origin by each offset, so children pivot about
     * the same point as the parent.
     */
    public void rotateObject(ComposedGameObject from, float angle, float originX, float originY) {
        from.rotateObject(angle, from.getHeadObject().getId(), originX, originY);

        for (ComposedConnection connection : from.getConnections()) {
            ComposedGameObject child = connection.getChildObject();
            if (child != null)
                rotateObject(child, angle, originX - connection.getOffsetX(), originY - connection.getOffsetY());
        }
    }

    /**
     * Velocity is subtracted, so a positive velocityX moves left. At a deltaTime of 1/30 the
     * horizontal step is twice velocityX. The vertical step is velocityY on every call, whatever
     * the frame time.
     */
    @Override
    public void update(float deltaTime) {
        if (this.isGone)
            return;

        for (ComposedGameObject object : objects)
            object.update(deltaTime);

        // Horizontal velocity is scaled by frame time relative to 60 FPS
        setPosition(getX() - velocityX * (deltaTime / 0.016666668f),
                getY() - velocityY);
    }

    @Override
    public void draw(SpriteBatch batch, Camera camera) {
        if (!isVisible)
            return;

        for (ComposedGameObject object : objects)
            object.draw(batch, camera);
    }

    @Override
    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Hiding is tied to gone, so clearing gone makes the entity visible again.
     */
    @Override
    public void setGone(boolean gone) {
        this.setVisible(!gone);
        this.isGone = gone;
    }

    @Override
    public boolean isGone() {
        return this.isGone;
    }

    public void flip(boolean flipX, boolean flipY) {
        for (ComposedGameObject object : objects)
            object.flip(flipX, flipY);
    }

    public void reset() {
        for (ComposedGameObject object : objects)
            object.reset();
    }

    public void removeAllRotations() {
        for (ComposedGameObject object : objects)
            object.removeAllRotations();
    }

    public float getX() {
        return head.getX();
    }

    public float getY() {
        return head.getY();
    }

    public float getVelocityX() {
        return velocityX;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    /**
     * Members with collision turned off never report an overlap.
     */
    public boolean overlaps(SimpleGameObject other) {
        for (ComposedGameObject object : this.objects) {
            if (object.overlaps(other))
                return true;
        }
        return false;
    }

    /**
     * Returns the first overlapping simple object, checking members in list order and then each
     * member's own order.
     */
    public SimpleGameObject getOverlaps(SimpleGameObject other) {
        for (ComposedGameObject object : this.objects) {
            SimpleGameObject otherOverlapObject = object.getOverlaps(other);
            if (otherOverlapObject != null)
                return otherOverlapObject;
        }
        return null;
    }

    /**
     * head still holds its reference after the list is cleared.
     */
    @Override
    public void dispose() {
        for (ComposedGameObject object : objects)
            object.dispose();
        this.objects.clear();
    }
}
