package body;

/**
 * Links a child part to its parent at an offset from the parent's position.
 */
public class SimpleConnection {
    private final int id;
    private final BodyPart child;
    private float offsetX;
    private float offsetY;

    public SimpleConnection(int id, BodyPart parent, BodyPart child, float offsetX, float offsetY) {
        this.id = id;
        this.child = child;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public int getId() {
        return id;
    }

    public BodyPart getChildObject() {
        return child;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Mirrors the offset on each flipped axis.
     */
    public void flip(boolean flipX, boolean flipY) {
        if (flipX) offsetX = -offsetX;
        if (flipY) offsetY = -offsetY;
    }
}
