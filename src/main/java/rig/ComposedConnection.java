package rig;

import body.Connection;

/**
 * Links a child rig to its parent rig at an offset from the parent's position.
 */
public class ComposedConnection extends Connection<Rig> {
    public ComposedConnection(int id, Rig parent, Rig child, float offsetX, float offsetY) {
        super(id, child, offsetX, offsetY);
    }
}
