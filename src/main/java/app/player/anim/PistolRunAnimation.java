/*
 * Drives rig 15 toward sign*80 and rig 16 toward sign*10 on every update. The arms and right leg
 * keep the base-class swing.
 */
package app.player.anim;

import rig.Rig;
import stickman.Stickman;

public class PistolRunAnimation extends PoseAnimation {
    public PistolRunAnimation(Stickman stickman) {
        super(stickman);
    }

    @Override
    protected void updateLeftLeg(float delta) {
        Rig leftUpperLeg = owner.getRig(15);
        leftUpperLeg.rotateTo(sign * 80, 15, 5f, 45f, true);
        leftUpperLeg.rotateTo(sign * 10, 16, 5f, 45f, true);
    }
}
