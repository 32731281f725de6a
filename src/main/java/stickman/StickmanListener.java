package stickman;

import body.BodyPart;

public interface StickmanListener {

    /**
     * toAdd is null when no linked part was found.
     */
    void onPartLinked(Stickman parent, BodyPart toAdd, BodyPart root);
}
