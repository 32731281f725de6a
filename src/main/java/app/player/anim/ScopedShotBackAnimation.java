/*
 * Holds the left side fixed. Each update drives rigs 13 and 14 toward sign*-10 and sign*-130, and
 * rigs 15 and 16 toward sign*-40 and sign*-85. The right arm and right leg keep the base swing.
 */
package app.player.anim;

import rig.Rig;
import stickman.Stickman;

public class ScopedShotBackAnimation extends PoseAnimation {
    public ScopedShotBackAnimation(Stickman stickman) {
        super(stickman);
    }

    @Override
    protected void updateLeftArm(float delta) {
        Rig leftUpperArm = owner.getRig(13);
        leftUpperArm.rotateTo(sign * -10, 13, 5f, 45f, true);
        leftUpperArm.rotateTo(sign * -130, 14, 5f, 45f, true);
    }

    @Override
    protected void updateLeftLeg(float delta) {
        Rig leftUpperLeg = owner.getRig(15);
        leftUpperLeg.rotateTo(sign * -40, 15, 5f, 45f, true);
        leftUpperLeg.rotateTo(sign * -85, 16, 5f, 45f, true);
    }
}
