/*
 * Drives rig 15 toward sign*280 and rig 16 toward sign*-10 each update. The other three limbs keep
 * the base-class swing.
 */
package app.player.anim;

import rig.Rig;
import stickman.Stickman;

public class ShotBackAnimation extends PoseAnimation {
    public ShotBackAnimation(Stickman stickman) {
        super(stickman);
    }

    @Override
    protected void updateLeftLeg(float delta) {
        Rig leftUpperLeg = owner.getRig(15);
        leftUpperLeg.rotateTo(sign * 280, 15, 5f, 45f, true);
        leftUpperLeg.rotateTo(sign * -10, 16, 5f, 45f, true);
    }
}
