/*
 * Holds a fixed pose on the left side. Each update drives rigs 13/14 toward sign*35 and sign*100,
 * and rigs 15/16 the same way. Both right-side overrides are empty, so those limbs stay wherever
 * they already were.
 */
package app.player.anim;

import rig.Rig;
import stickman.Stickman;

/**
 * Holds a fixed machine gun pose.
 */
public class MachineGunAnimation extends PoseAnimation {

    public MachineGunAnimation(Stickman stickman) {
        super(stickman);
    }

    @Override
    protected void updateLeftArm(float delta) {
        Rig leftUpperArm = owner.getRig(13);
        leftUpperArm.rotateTo(sign * 35, 13, 5f, 45f, true);
        leftUpperArm.rotateTo(sign * 100, 14, 5f, 45f, true);
    }

    /**
     * Empty on purpose: overriding stops the base-class swing on rig 17 and its lower part.
     */
    @Override
    protected void updateRightArm(float delta) {
    }

    @Override
    protected void updateLeftLeg(float delta) {
        Rig leftUpperLeg = owner.getRig(15);
        leftUpperLeg.rotateTo(sign * 35, 15, 5f, 45f, true);
        leftUpperLeg.rotateTo(sign * 100, 16, 5f, 45f, true);
    }

    @Override
    protected void updateRightLeg(float delta) {
    }
}
