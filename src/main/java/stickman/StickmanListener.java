package stickman;

import body.BodyPart;

public interface StickmanListener {

    /**
     * linked is null when no linked part was found.
     */
    void onPartLinked(Stickman stickman, BodyPart linked, BodyPart source);
}
