package body;

/**
 * Links a child part to its parent at an offset from the parent's position.
 */
public class SimpleConnection extends Connection<BodyPart> {
    public SimpleConnection(int id, BodyPart parent, BodyPart child, float offsetX, float offsetY) {
        super(id, child, offsetX, offsetY);
    }
}
