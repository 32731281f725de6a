/*
 * Holds the left arm toward sign*15 and sign*78, and the left leg toward sign*-30 and sign*118, on
 * rigs 13–16. The right arm and right leg keep swinging as in the base class.
 */
package app.player.anim;

import rig.Rig;
import stickman.Stickman;

public class ShotgunRunAnimation extends PoseAnimation {
    public ShotgunRunAnimation(Stickman stickman) {
        super(stickman);
    }

    @Override
    protected void updateLeftArm(float delta) {
        Rig leftUpperArm = owner.getRig(13);
        leftUpperArm.rotateTo(sign * 15, 13, 5f, 45f, true);
        leftUpperArm.rotateTo(sign * 78, 14, 5f, 45f, true);
    }

    @Override
    protected void updateLeftLeg(float delta) {
        Rig leftUpperLeg = owner.getRig(15);
        leftUpperLeg.rotateTo(sign * -30, 15, 5f, 45f, true);
        leftUpperLeg.rotateTo(sign * 118, 16, 5f, 45f, true);
    }
}
