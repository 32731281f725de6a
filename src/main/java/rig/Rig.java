package by.garteto.insanebullet.object.base.composed;

import by.garteto.insanebullet.object.base.GameObject;
import by.garteto.insanebullet.object.base.simple.SimpleConnection;
import by.garteto.insanebullet.object.base.simple.SimpleGameObject;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Groups simple objects linked by parent-to-child connections under one head. Position, rotation
 * and size spread from the head through those connections. getX, getY and setPosition read head,
 * so connectObjects must run first.
 */
public class ComposedGameObject implements GameObject {
    protected SimpleGameObject head;
    protected List<SimpleGameObject> objects;
    protected List<ComposedConnection> connections;

    private int id;
    private float sizeFactor = 1f;
    private int zIndex;
    private boolean isVisible, isCanCollide;
    private boolean isGone;

    public ComposedGameObject(int id, int zIndex) {
        this.id = id;
        this.objects = new ArrayList<>();
        this.connections = new ArrayList<>();
        this.isVisible = true;
        this.zIndex = zIndex;
        this.isCanCollide = true;
    }

    /**
     * The first parent connected into an empty group becomes the head. The stored offset is offset
     * minus start offset, so offset (5,5) with start (2,1) puts the child at the parent's position
     * plus (3,4).
     */
    public void connectObjects(int connectionId, SimpleGameObject parent, SimpleGameObject child, float offsetX, float offsetY, float startOffsetX, float startOffsetY) {
        if (this.objects.isEmpty())
            this.head = parent;

        addObjectIfDoesNotExists(parent);
        addObjectIfDoesNotExists(child);

        // Add child object "into" another object
        parent.addConnection(connectionId, child, offsetX - startOffsetX, offsetY - startOffsetY);
        SimpleConnection connection = parent.getLastConnection();

        child.setPosition(parent.getX() + connection.getOffsetX(), parent.getY() + connection.getOffsetY());
        // The origin is the head's origin measured from the child's corner, so the child turns
        // about the same point as the head. A head at (10,10) with origin (4,4) and a child at
        // (16,12) gives origin (-2,2).
        child.setOrigin(head.getX() - child.getX() + head.getOriginX(),
                head.getY() - child.getY() + head.getOriginY());
    }

    /**
     * Objects are matched by id, so an object whose id already exists is not added, but
     * connectObjects still connects it.
     */
    private void addObjectIfDoesNotExists(SimpleGameObject object) {
        if (getObject(object.getId()) == null)
            this.objects.add(object);
    }

    public void addConnection(int connectionId, ComposedGameObject object, float offsetX, float offsetY) {
        this.connections.add(new ComposedConnection(connectionId, this, object, offsetX, offsetY));
    }

    /**
     * Does nothing when parentId is unknown. The fixed 5 minus x and y becomes the stored offset,
     * so x=2, y=1 yields (3,4).
     */
    public void addObject(int connectionId, int parentId, SimpleGameObject object, float x, float y) {
        SimpleGameObject parent = getObject(parentId);

        if (parent == null)
            return;

        connectObjects(connectionId, parent, object, 5f, 5f, x, y);
    }

    /**
     * Only connections that point at the object are dropped. Its own children stay in the list and
     * keep their positions.
     */
    public void removeObject(SimpleGameObject object) {
        this.objects.remove(object);
        removeParentConnection(object);
    }

    /**
     * This runs after the removal, so the removed object's own connection list is left as it was.
     */
    private void removeParentConnection(SimpleGameObject object) {
        for (SimpleGameObject parentObject : objects) {
            Iterator<SimpleConnection> iterator = parentObject.getConnections().iterator();
            while (iterator.hasNext()) {
                SimpleConnection connection = iterator.next();
                if (connection.getChildObject() == object)
                    iterator.remove();
            }
        }
    }

    /**
     * Sorting by ascending zIndex sets the draw and overlap order. Lower values draw first, so
     * higher ones end up on top. The sort is stable, so objects with equal zIndex keep their
     * insertion order.
     */
    public void build() {
        Collections.sort(objects, new Comparator<SimpleGameObject>() {
            @Override
            public int compare(SimpleGameObject o1, SimpleGameObject o2) {
                if (o1.getZIndex() < o2.getZIndex())
                    return -1;
                if (o1.getZIndex() > o2.getZIndex())
                    return 1;
                return 0;
            }
        });
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosition(float x, float y) {
        setPosition(head, x, y);
    }

    /**
     * Walks depth-first from the given object. Only objects reachable through connections move,
     * and an object reached twice ends at its last visit.
     */
    private void setPosition(SimpleGameObject from, float x, float y) {
        from.setPosition(x, y);
        for (SimpleConnection connection : from.getConnections()) {
            SimpleGameObject child = connection.getChildObject();
            if (child != null)
                setPosition(child, x + connection.getOffsetX(), y + connection.getOffsetY());
        }
    }

    /**
     * Offsets of connections to other groups are multiplied by size on every call, so the factors
     * compound: 2 then 3 leaves them at six times their first value. Positions are then laid out
     * again from the head.
     */
    public void setSize(float size) {
        for (SimpleGameObject object : this.objects)
            object.setSize(size);

        for (ComposedConnection connection : connections) {
            connection.setOffsetX(connection.getOffsetX() * size);
            connection.setOffsetY(connection.getOffsetY() * size);
        }

        setPosition(getX(), getY());
        this.sizeFactor = size;
    }

    @Override
    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getId() {
        return id;
    }

    public float getX() {
        return head.getX();
    }

    public float getY() {
        return head.getY();
    }

    public float getAngle() {
        return head.getAngle();
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Hiding is tied to gone, so clearing gone makes the group visible again.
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

    public int getZIndex() {
        return zIndex;
    }

    public SimpleGameObject getHeadObject() {
        return head;
    }

    public List<ComposedConnection> getConnections() {
        return connections;
    }

    public List<ComposedConnection> getConnections(int objectId) {
        List<ComposedConnection> viewConnections = new ArrayList<>();
        for (ComposedConnection connection : connections) {
            if (connection.getChildObject().getId() == objectId)
                viewConnections.add(connection);
        }
        return viewConnections;
    }

    public ComposedConnection getChildObjectConnection(int objectId) {
        for (ComposedConnection connection : connections) {
            if (connection.getChildObject().getId() == objectId)
                return connection;
        }
        return null;
    }

    public ComposedConnection getConnection(int connectionId) {
        for (ComposedConnection connection : connections) {
            if (connection.getId() == connectionId)
                return connection;
        }
        return null;
    }

    /**
     * Throws IndexOutOfBoundsException when there are no connections.
     */
    public ComposedConnection getLastConnection() {
        return connections.get(connections.size() - 1);
    }

    @Override
    public void update(float deltaTime) {
        if (this.isGone)
            return;

        for (SimpleGameObject object : objects)
            object.update(deltaTime);
    }

    @Override
    public void draw(SpriteBatch batch, Camera camera) {
        if (!isVisible)
            return;

        for (SimpleGameObject object : objects)
            object.draw(batch, camera);
    }

    public SimpleGameObject getObject(int id) {
        for (SimpleGameObject object : this.objects) {
            if (object.getId() == id)
                return object;
        }
        return null;
    }

    /**
     * Origins are given at size 1 and scaled by the current size factor, so 10 at size 2 becomes
     * 20.
     */
    public void rotateObject(float angle, int id, float originX, float originY) {
        SimpleGameObject object = getObject(id);
        if (object != null)
            rotateObject(object, angle, originX * sizeFactor, originY * sizeFactor, false);
    }

    public void rotateObject(float angle, int id, float originX, float originY, boolean absolute) {
        SimpleGameObject object = getObject(id);
        if (object != null)
            rotateObject(object, angle, originX * sizeFactor, originY * sizeFactor, absolute);
    }

    /**
     * Children are always rotated with absolute set. Their origin is shifted by the connection
     * offset so they pivot about the same point: origin (20,20) with offset (5,5) gives (15,15).
     */
    private void rotateObject(SimpleGameObject object, float angle, float originX, float originY, boolean absolute) {
        if (absolute)
            object.setRotation(angle, originX, originY, true);
        else
            object.rotate(angle, originX, originY, false);

        for (SimpleConnection connection : object.getConnections()) {
            SimpleGameObject child = connection.getChildObject();
            if (child != null) {
                // Relative rotation adds the parent's angle, accumulating per child
                if (!absolute)
                    angle += object.getAngle();
                rotateObject(child, angle, originX - connection.getOffsetX(), originY - connection.getOffsetY(), true);
            }
        }
    }

    public void tint(Color color) {
        for (SimpleGameObject object : objects)
            object.tint(color);
    }

    public void tint(Color color, float alpha) {
        for (SimpleGameObject object : objects)
            object.tint(color, alpha);
    }

    /**
     * Throws before anything changes when flipY is set, so no object is left partly flipped.
     */
    public void flip(boolean flipX, boolean flipY) {
        if (flipY)
            throw new IllegalStateException("Y flip not implemented!");

        for (SimpleGameObject object : objects)
            object.flip(flipX, flipY, false);

        for (ComposedConnection connection : connections)
            connection.flip(flipX, flipY);
    }

    public boolean overlaps(SimpleGameObject other) {
        if (!isCanCollide())
            return false;

        for (SimpleGameObject object : this.objects) {
            if (other.overlaps(object))
                return true;
        }
        return false;
    }

    /**
     * Returns the first hit in list order, which after build is the lowest zIndex.
     */
    public SimpleGameObject getOverlaps(SimpleGameObject other) {
        if (!isCanCollide())
            return null;

        for (SimpleGameObject object : this.objects) {
            if (other.overlaps(object))
                return object;
        }
        return null;
    }

    public void reset() {
        for (SimpleGameObject object : objects)
            object.reset();
    }

    public void removeAllRotations() {
        for (SimpleGameObject object : objects)
            object.removeAllRotations();
    }

    public void setCanCollide(boolean canCollide) {
        isCanCollide = canCollide;
    }

    public boolean isCanCollide() {
        return isCanCollide;
    }

    /**
     * head still holds its reference after the lists are cleared.
     */
    @Override
    public void dispose() {
        for (SimpleGameObject object : objects)
            object.dispose();
        this.objects.clear();
        this.connections.clear();
    }
}
