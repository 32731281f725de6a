package body;

/**
 * Links a child (a part or a rig) to its parent at an offset from the parent's position.
 */
public class Connection<T> {
    private final int id;
    private final T child;
    private float offsetX;
    private float offsetY;

    protected Connection(int id, T child, float offsetX, float offsetY) {
        this.id = id;
        this.child = child;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public int getId() {
        return id;
    }

    public T getChildObject() {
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
