/*
 * Holds a rig's body parts and z-order, plus its outward connections to other rigs, and moves or
 * rotates the parts as a chain starting at the head. attachPart and addJoint grow the chain, and
 * build sorts the parts for draw. setSize scales the parts and the offsets to other rigs, then
 * re-places everything from the head. The sizeFactor it records also scales every origin passed to
 * rotate and rotateTo. isGone stops update, isVisible stops draw, and isCanCollide turns off both
 * hit queries.
 */
package rig;

import body.BodyPart;
import body.SimpleConnection;
import visuals.Visual;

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
 * so addJoint must run first.
 */
public class Rig {
    /**
     * Anchor of the chain, set by the first addJoint; getX, getY and getRotation read it.
     */
    protected BodyPart head;
    protected List<BodyPart> objects;
    /**
     * Links from this rig to child rigs, which Actor2 walks when it places and rotates rigs.
     */
    protected List<ComposedConnection> connections;

    private int id;
    /**
     * Recorded by setSize and multiplied into the rotation origins.
     */
    private float sizeFactor = 1f;
    private int zIndex;
    private boolean isVisible, isCanCollide;
    private boolean isGone;

    public Rig(int id, int zIndex) {
        this.id = id;
        this.objects = new ArrayList<>();
        this.connections = new ArrayList<>();
        this.isVisible = true;
        this.zIndex = zIndex;
        this.isCanCollide = true;
    }

    /**
     * The stored offset is offset minus start offset, and the child is placed at the parent's
     * position plus it.
     */
    public void addJoint(int connectionId, BodyPart parent, BodyPart child, float offsetX, float offsetY, float startOffsetX, float startOffsetY) {
        if (this.objects.isEmpty())
            this.head = parent;

        addObjectIfDoesNotExists(parent);
        addObjectIfDoesNotExists(child);

        // Add child object "into" another object
        parent.addConnection(connectionId, child, offsetX - startOffsetX, offsetY - startOffsetY);
        SimpleConnection connection = parent.getLastConnection();

        child.setPosition(parent.getX() + connection.getOffsetX(), parent.getY() + connection.getOffsetY());
        // Chosen so that the child's x plus its origin x equals the head's x plus the head's
        // origin x, and likewise for y: head at (0, 0) with origin (5, 5) and child at (8, 3)
        // gives origin (-3, 2).
        child.setOrigin(head.getX() - child.getX() + head.getOriginX(),
                head.getY() - child.getY() + head.getOriginY());
    }

    /**
     * Objects are matched by id, so an object whose id already exists is not added, but
     * addJoint still connects it.
     */
    private void addObjectIfDoesNotExists(BodyPart object) {
        if (getBodyPart(object.getId()) == null)
            this.objects.add(object);
    }

    public void addConnection(int connectionId, Rig object, float offsetX, float offsetY) {
        this.connections.add(new ComposedConnection(connectionId, this, object, offsetX, offsetY));
    }

    /**
     * Returns without change when parentId is not found.
     */
    public void attachPart(int connectionId, int parentId, BodyPart object, float x, float y) {
        BodyPart parent = getBodyPart(parentId);

        if (parent == null)
            return;

        // 5 is passed as the offset and x, y as the start offsets, so the stored offset is (5 - x,
        // 5 - y): x 2 and y 3 give (3, 2).
        addJoint(connectionId, parent, object, 5f, 5f, x, y);
    }

    /**
     * Cuts only the connections that point at the removed part; its own connections stay, and its
     * children remain listed.
     */
    public void removeObject(BodyPart object) {
        this.objects.remove(object);
        removeParentConnection(object);
    }

    private void removeParentConnection(BodyPart object) {
        for (BodyPart parentObject : objects) {
            Iterator<SimpleConnection> iterator = parentObject.getConnections().iterator();
            while (iterator.hasNext()) {
                SimpleConnection connection = iterator.next();
                // Compares by reference, not by id.
                if (connection.getChildObject() == object)
                    iterator.remove();
            }
        }
    }

    /**
     * Stable sort, so parts with equal z keep insertion order, and draw paints them in this order.
     */
    public void build() {
        Collections.sort(objects, new Comparator<BodyPart>() {
            @Override
            public int compare(BodyPart o1, BodyPart o2) {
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
     * Recurses through part connections from head, so parts not reachable from head are not moved.
     */
    private void setPosition(BodyPart from, float x, float y) {
        from.setPosition(x, y);
        for (SimpleConnection connection : from.getConnections()) {
            BodyPart child = connection.getChildObject();
            if (child != null)
                setPosition(child, x + connection.getOffsetX(), y + connection.getOffsetY());
        }
    }

    public void setSize(float size) {
        for (BodyPart object : this.objects)
            object.setSize(size);

        // Offsets to child rigs are scaled here, and Actor2.setScale then re-places those rigs
        // from them.
        for (ComposedConnection connection : connections) {
            connection.setOffsetX(connection.getOffsetX() * size);
            connection.setOffsetY(connection.getOffsetY() * size);
        }

        // Re-places the parts from the current head position after their size changes.
        setPosition(getX(), getY());
        this.sizeFactor = size;
    }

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

    public float getRotation() {
        return head.getAngle();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setGone(boolean gone) {
        this.setVisible(!gone);
        this.isGone = gone;
    }

    public boolean isGone() {
        return this.isGone;
    }

    public int getZIndex() {
        return zIndex;
    }

    public BodyPart getHeadObject() {
        return head;
    }

    public List<ComposedConnection> getConnections() {
        return connections;
    }

    /**
     * Collects every connection whose child rig has this id, or returns an empty list if none
     * does.
     */
    public List<ComposedConnection> getConnections(int objectId) {
        List<ComposedConnection> viewConnections = new ArrayList<>();
        for (ComposedConnection connection : connections) {
            if (connection.getChildObject().getId() == objectId)
                viewConnections.add(connection);
        }
        return viewConnections;
    }

    /**
     * Returns only the first match, or null.
     */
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

    public void update(float deltaTime) {
        if (this.isGone)
            return;

        for (BodyPart object : objects)
            object.update(deltaTime);
    }

    public void draw(SpriteBatch batch, Camera camera) {
        if (!isVisible)
            return;

        for (BodyPart object : objects)
            object.draw(batch, camera);
    }

    public BodyPart getBodyPart(int id) {
        for (BodyPart object : this.objects) {
            if (object.getId() == id)
                return object;
        }
        return null;
    }

    /**
     * Origins are scaled by sizeFactor, so a factor of 2 turns (10, 4) into (20, 8); an unknown id
     * does nothing.
     */
    public void rotate(float angle, int id, float originX, float originY) {
        BodyPart object = getBodyPart(id);
        if (object != null)
            rotateObject(object, angle, originX * sizeFactor, originY * sizeFactor, false);
    }

    public void rotateTo(float angle, int id, float originX, float originY, boolean absolute) {
        BodyPart object = getBodyPart(id);
        if (object != null)
            rotateObject(object, angle, originX * sizeFactor, originY * sizeFactor, absolute);
    }

    /**
     * Only the first call can be relative, and each child is set absolutely with origin minus
     * connection offset: (20, 8) with offset (6, 2) gives (14, 6).
     */
    private void rotateObject(BodyPart object, float angle, float originX, float originY, boolean absolute) {
        if (absolute)
            object.setRotation(angle, originX, originY, true);
        else
            object.rotate(angle, originX, originY, false);

        for (SimpleConnection connection : object.getConnections()) {
            BodyPart child = connection.getChildObject();
            if (child != null) {
                // Relative rotation adds the parent's angle, the same for each child
                rotateObject(child, absolute ? angle : angle + object.getAngle(), originX - connection.getOffsetX(), originY - connection.getOffsetY(), true);
            }
        }
    }

    public void setEffect(Visual.Effect effect) {
        for (BodyPart object : objects)
            object.getVisual().setEffect(effect);
    }

    public void tint(Color color) {
        for (BodyPart object : objects)
            object.tint(color);
    }

    public void tint(Color color, float alpha) {
        for (BodyPart object : objects)
            object.tint(color, alpha);
    }

    public void flip(boolean flipX, boolean flipY) {
        // Throws before any part changes, so nothing is left half flipped.
        if (flipY)
            throw new IllegalStateException("Y flip not implemented!");

        for (BodyPart object : objects)
            object.flip(flipX, flipY, false);

        // Connections to child rigs are flipped after the parts.
        for (ComposedConnection connection : connections)
            connection.flip(flipX, flipY);
    }

    /**
     * Asks other.hits for each part in list order and stops at the first hit.
     */
    public boolean overlaps(BodyPart other) {
        if (!isCanCollide())
            return false;

        for (BodyPart object : this.objects) {
            if (other.hits(object))
                return true;
        }
        return false;
    }

    /**
     * Same scan as overlaps, but returns the part that was hit, or null.
     */
    public BodyPart getOverlaps(BodyPart other) {
        if (!isCanCollide())
            return null;

        for (BodyPart object : this.objects) {
            if (other.hits(object))
                return object;
        }
        return null;
    }

    public void reset() {
        for (BodyPart object : objects)
            object.reset();
    }

    public void removeAllRotations() {
        for (BodyPart object : objects)
            object.removeAllRotations();
    }

    public void setCanCollide(boolean canCollide) {
        isCanCollide = canCollide;
    }

    public boolean isCanCollide() {
        return isCanCollide;
    }

    /**
     * Connections to child rigs are dropped too, while head still holds the old part.
     */
    public void dispose() {
        for (BodyPart object : objects)
            object.dispose();
        this.objects.clear();
        this.connections.clear();
    }
}
