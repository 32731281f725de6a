/*
 * Assembles a character from rigs joined by connections, with the first parent linked becoming the
 * head that anchors its position. linkRigs must run before setPosition, getX or getY, since those
 * read the head. build then orders the rigs by z-index so that draw paints lower values first.
 * Each frame, update advances every rig and then moves the whole chain by its velocity. Collision
 * queries ask each rig in list order.
 */
package actor;

import body.BodyPart;
import rig.ComposedConnection;
import rig.Rig;
import visuals.Visual;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Actor2 {
    protected Rig head;
    protected List<Rig> objects;

    protected float velocityX;
    protected float velocityY;
    protected float sizeFactor = 1f;

    private boolean isVisible = true;
    private boolean isGone;

    public Actor2() {
        objects = new ArrayList<>();
    }

    /**
     * Only the first call, while the list is still empty, sets head. The stored offset is offset
     * minus start offset: (10, 4) with start (2, 1) gives (8, 3), and the child is placed at the
     * parent's position plus that.
     */
    public void linkRigs(int connectionId, Rig parent, Rig child, float offsetX, float offsetY, float startOffsetX, float startOffsetY) {
        if (this.objects.isEmpty())
            head = parent;

        addObjectIfDoesNotExists(parent);
        addObjectIfDoesNotExists(child);

        parent.addConnection(connectionId, child, offsetX - startOffsetX, offsetY - startOffsetY);
        // Rig.addConnection appends, so the last connection is the one just added.
        ComposedConnection connection = parent.getLastConnection();

        child.setPosition(parent.getX() + connection.getOffsetX(),
                parent.getY() + connection.getOffsetY());
    }

    /**
     * Matches by id, so a second rig with an id already listed is not added, but linkRigs still
     * connects it.
     */
    private void addObjectIfDoesNotExists(Rig object) {
        if (getRig(object.getId()) == null)
            this.objects.add(object);
    }

    /**
     * Linear scan that returns the first rig with this id, or null.
     */
    public Rig getRig(int id) {
        for (Rig object : this.objects) {
            if (object.getId() == id)
                return object;
        }
        return null;
    }

    /**
     * Collections.sort is stable, so rigs with equal z-index keep their link order, and draw then
     * paints in ascending z.
     */
    public void build() {
        Collections.sort(objects, new Comparator<Rig>() {
            @Override
            public int compare(Rig o1, Rig o2) {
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

    /**
     * Walks from the head through connections, so only rigs reachable from head move, and a loop
     * of connections would recurse without end.
     */
    private void setPosition(Rig from, float x, float y) {
        from.setPosition(x, y);
        for (ComposedConnection connection : from.getConnections()) {
            Rig child = connection.getChildObject();
            if (child != null)
                setPosition(child, x + connection.getOffsetX(), y + connection.getOffsetY());
        }
    }

    /**
     * Re-applying the head position pushes the offsets that Rig.setSize scaled out to the child
     * rigs.
     */
    public void setScale(float size) {
        for (Rig object : this.objects)
            object.setSize(size);
        setPosition(getX(), getY());
        this.sizeFactor = size;
    }

    public void rotateObject(float angle, float originX, float originY) {
        for (Rig object : objects)
            object.rotate(angle, object.getId(), originX, originY);
    }

    /**
     * Each child rig gets the origin minus its offset, so origin (20, 8) with offset (6, 2) gives
     * (14, 6), which keeps one shared pivot.
     */
    public void rotateObject(Rig from, float angle, float originX, float originY) {
        from.rotate(angle, from.getHeadObject().getId(), originX, originY);

        for (ComposedConnection connection : from.getConnections()) {
            Rig child = connection.getChildObject();
            if (child != null)
                rotateObject(child, angle, originX - connection.getOffsetX(), originY - connection.getOffsetY());
        }
    }

    /**
     * Velocity is subtracted, so a positive velocityX (units per second) moves left. The vertical
     * step is velocityY on every call, whatever the frame time.
     */
    public void update(float deltaTime) {
        if (this.isGone)
            return;

        for (Rig object : objects)
            object.update(deltaTime);

        // With velocityX 100 and deltaTime 0.02, x drops by 2.
        setPosition(getX() - velocityX * deltaTime,
                getY() - velocityY);
    }

    public void draw(SpriteBatch batch, Camera camera) {
        if (!isVisible)
            return;

        for (Rig object : objects)
            object.draw(batch, camera);
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Gone also hides the actor, and clearing gone shows it again, whatever setVisible set before.
     */
    public void setGone(boolean gone) {
        this.setVisible(!gone);
        this.isGone = gone;
    }

    public boolean isGone() {
        return this.isGone;
    }

    public void flip(boolean flipX, boolean flipY) {
        for (Rig object : objects)
            object.flip(flipX, flipY);
    }

    public void reset() {
        for (Rig object : objects)
            object.reset();
    }

    public void removeAllRotations() {
        for (Rig object : objects)
            object.removeAllRotations();
    }

    public float getX() {
        return head.getX();
    }

    public float getY() {
        return head.getY();
    }

    public float getSpeed() {
        return velocityX;
    }

    public void setSpeed(float velocityX) {
        this.velocityX = velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    /**
     * Stops at the first rig that reports a hit, and rigs with collision turned off report none.
     */
    public boolean overlaps(BodyPart other) {
        for (Rig object : this.objects) {
            if (object.overlaps(other))
                return true;
        }
        return false;
    }

    /**
     * Returns the part of the first rig, in list order (z order after build), that other hits, or
     * null.
     */
    public BodyPart findLinkedPart(BodyPart other) {
        for (Rig object : this.objects) {
            BodyPart otherOverlapObject = object.getOverlaps(other);
            if (otherOverlapObject != null)
                return otherOverlapObject;
        }
        return null;
    }

    /**
     * Every part bleeds with this effect when hit.
     */
    public void onDamage(Visual.Effect damageType) {
        for (Rig object : objects)
            object.setEffect(damageType);
    }

    /**
     * After clearing, head still refers to the old rig, so getX and getY keep reading it.
     */
    public void dispose() {
        for (Rig object : objects)
            object.dispose();
        this.objects.clear();
    }
}
