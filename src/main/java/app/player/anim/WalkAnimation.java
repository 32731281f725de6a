/*
 * Walking variant with a 20 limit on all limbs and a cycle of 60 after reset.
 */
package app.player.anim;

import stickman.Stickman;

public class WalkAnimation extends PoseAnimation {

    public WalkAnimation(Stickman owner) {
        this.owner = owner;
        // Overwritten by reset(), which PlayerAnimator calls before returning this instance.
        cycle = 1f;
        leftArmLimit = 20f;
        rightArmLimit = 20f;
        leftLegLimit = 20f;
        rightLegLimit = 20f;
    }

    @Override
    protected void resetCycle() {
        setCycle(60f);
    }
}
