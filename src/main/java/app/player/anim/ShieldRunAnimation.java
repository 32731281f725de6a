package app.player.anim;

import rig.Rig;
import stickman.Stickman;

/**
 * Holds a fixed shield pose on the left side while the right side swings.
 */
public class ShieldRunAnimation extends PoseAnimation {

    public ShieldRunAnimation(Stickman stickman) {
        super(stickman);
    }

    @Override
    protected void updateLeftArm(float delta) {
        // The fixed angles are multiplied by sign, so the held pose flips with mirroring. Delta is
        // unused.
        Rig leftUpperArm = owner.getRig(13);
        leftUpperArm.rotateTo(sign * -18, 13, 5f, 45f, true);
        leftUpperArm.rotateTo(sign * 18, 14, 5f, 45f, true);
    }


    @Override
    protected void updateLeftLeg(float delta) {
        Rig leftUpperLeg = owner.getRig(15);
        leftUpperLeg.rotateTo(sign * 25, 15, 5f, 45f, true);
        leftUpperLeg.rotateTo(sign * 180, 16, 5f, 45f, true);
    }
}
