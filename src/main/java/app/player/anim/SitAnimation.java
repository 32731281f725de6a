/*
 * Replaces all four limb updates, so nothing swings. Every update drives each limb's upper rig and
 * lower part toward fixed targets. The left side aims for sign*20 and sign*100, the right side for
 * sign*80 and sign*-80.
 */
package app.player.anim;

import rig.Rig;
import stickman.Stickman;

public class SitAnimation extends PoseAnimation {
    public SitAnimation(Stickman stickman) {
        super(stickman);
    }

    @Override
    protected void updateLeftArm(float delta) {
        Rig leftUpperArm = owner.getRig(13);
        leftUpperArm.rotateTo(sign * 20,   13,  5f, 45f, true);
        leftUpperArm.rotateTo(sign * 100, 14, 5f, 45f, true);
    }

    @Override
    protected void updateRightArm(float delta) {
        Rig rightUpperArm = owner.getRig(17);
        // Right-side targets use rigs 17 to 20; the cycle and direction fields are never read
        // here.
        rightUpperArm.rotateTo(sign * 80,    17,  5f, 45f, true);
        rightUpperArm.rotateTo(sign * -80, 18, 5f, 45f, true);
    }

    @Override
    protected void updateLeftLeg(float delta) {
        Rig leftUpperLeg = owner.getRig(15);
        leftUpperLeg.rotateTo(sign * 20,   15,  5f, 45f, true);
        leftUpperLeg.rotateTo(sign * 100, 16, 5f, 45f, true);
    }

    @Override
    protected void updateRightLeg(float delta) {
        Rig rightUpperLeg = owner.getRig(19);
        rightUpperLeg.rotateTo(sign * 80,   19,  5f, 45f, true);
        rightUpperLeg.rotateTo(sign * -80, 20, 5f, 45f, true);
    }
}
