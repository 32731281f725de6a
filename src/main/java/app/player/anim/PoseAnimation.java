/*
 * Swings four limbs, each an upper rig with a lower part, back and forth every update. An upper
 * rig reverses direction once its rotation passes the limb's limit. Its lower part either keeps
 * bending against the swing or is rotated by sign times its own current angle, depending on which
 * side of zero that angle lies. Subclasses replace single limb methods to hold fixed poses. update
 * always runs left arm, left leg, right arm, right leg in that order. reset() restores cycle speed
 * and directions; it does not touch rig rotations.
 */
package app.player.anim;

import body.BodyPart;
import controller.Controller;
import rig.Rig;
import stickman.Stickman;

/**
 * Swings the stickman's limbs back and forth; subclasses override single limbs to hold fixed poses.
 */
public class PoseAnimation implements Controller {

    protected Stickman owner;
    /**
     * cycle is the swing speed, multiplied by delta to get the rotation for one update; the limits
     * are the absolute upper-rig rotations past which a limb turns back.
     */
    protected float cycle, leftArmLimit, leftLegLimit, rightArmLimit, rightLegLimit;
    protected boolean mirrored;
    /**
     * Each direction is +1 or -1 and is flipped in place by the limb's update method; arms and
     * legs start opposite so the limbs alternate.
     */
    protected int leftArmDirection, leftLegDirection, rightArmDirection, rightLegDirection;
    private final float fullCycle = 240;
    /**
     * -1 when not mirrored, +1 when mirrored; multiplies swing steps and every fixed-pose target
     * in the subclasses.
     */
    protected int sign;

    /**
     * Sets directions and sign but leaves owner null and the limits and cycle at zero, so a
     * subclass using this constructor must fill them itself, as WalkAnimation does.
     */
    public PoseAnimation() {
        resetDirections();
    }

    public PoseAnimation(Stickman owner) {
        this();
        this.owner = owner;
        leftArmLimit = 50;
        rightArmLimit = 50;
        leftLegLimit = 50;
        rightLegLimit = 50;
        // The base animation starts at full speed, so a fresh instance behaves the same before and
        // after reset().
        cycle = fullCycle;
    }

    /**
     * Updates the left side of the body.
     *
     * @param t is time in seconds between the updates.
     */
    private void updateLeftSide(float t) {
        updateLeftArm(t);
        updateLeftLeg(t);
    }

    /**
     * Updates the right side of the body.
     *
     * @param delta is time in seconds between the updates.
     */
    private void updateRightSide(float delta) {
        updateRightArm(delta);
        updateRightLeg(delta);
    }

    @Override
    public float getCycle() {
        return cycle;
    }

    @Override
    public void update(float delta) {
        updateLeftSide(delta);
        updateRightSide(delta);
    }

    @Override
    public void setCycle(float newCycle) {
        cycle = newCycle;
    }
    /**
     * Resets the swing directions and the mirroring sign.
     */
    protected void resetDirections() {
        leftArmDirection = 1;
        rightArmDirection = -1;
        leftLegDirection = -1;
        rightLegDirection = 1;
        // Evaluated from the current mirrored value, so changing mirrored takes effect on the next
        // reset.
        sign = mirrored ? 1 : -1;
    }

    /**
     * Restores the full cycle speed.
     */
    protected void resetCycle() {
        cycle = fullCycle;
    }

    protected void updateLeftArm(float delta) {
        Rig leftUpperArm = owner.getRig(13);
        // The flip happens before this update's step, so the limb moves one more step only in the
        // new direction.
        if (Math.abs(leftUpperArm.getRotation()) > leftArmLimit) {
            leftArmDirection *= -1;
        }
        BodyPart leftLowerArm = leftUpperArm.getBodyPart(14);
        // Worked example: cycle 240, delta 0.02, sign -1, direction 1 gives a step of -4.8.
        leftUpperArm.rotate(sign * leftArmDirection * cycle * delta, 13, 5f, 45f);
        // Not mirrored: a lower-arm angle at or below zero keeps bending by
        // -direction*cycle*delta. A positive angle instead rotates rig 14 by sign times that
        // angle.
        if ((!mirrored && leftLowerArm.getAngle() <= 0) || (mirrored && leftLowerArm.getAngle() >= 0)) {
            leftUpperArm.rotate(leftArmDirection * -1 * cycle * delta, 14, 5f, 45f);
        } else {
            leftUpperArm.rotate(sign * leftLowerArm.getAngle(), 14, 5f, 45f);
        }
    }

    protected void updateRightArm(float delta) {
        Rig rightUpperArm = owner.getRig(17);
        if (Math.abs(rightUpperArm.getRotation()) > rightArmLimit) {
            rightArmDirection *= -1;
        }
        BodyPart rightLowerArm = rightUpperArm.getBodyPart(18);
        rightUpperArm.rotate(sign * rightArmDirection * cycle * delta, 17, 5f, 45f);
        // The angle test is the opposite of the left arm's, because the right arm starts with
        // direction -1.
        if ((!mirrored && rightLowerArm.getAngle() >= 0) || (mirrored && rightLowerArm.getAngle() <= 0)) {
            rightUpperArm.rotate(rightArmDirection * -1 * cycle * delta, 18, 5f, 45f);
        } else {
            rightUpperArm.rotate(sign * rightLowerArm.getAngle(), 18, 5f, 45f);
        }
    }


    protected void updateLeftLeg(float delta) {
        Rig leftUpperLeg = owner.getRig(15);
        if (Math.abs(leftUpperLeg.getRotation()) > leftLegLimit) {
            leftLegDirection *= -1;
        }
        BodyPart leftLowerLeg = leftUpperLeg.getBodyPart(16);
        leftUpperLeg.rotate(sign * leftLegDirection * cycle * delta, 15, 5f, 45f);
        // The angle test matches the left arm's, and the lower leg is rotated on rig 16 rather
        // than rig 14.
        if ((!mirrored && leftLowerLeg.getAngle() <= 0) || (mirrored && leftLowerLeg.getAngle() >= 0)) {
            leftUpperLeg.rotate(leftLegDirection * -1 * cycle * delta, 16, 5f, 45f);
        } else {
            leftUpperLeg.rotate(sign * leftLowerLeg.getAngle(), 16, 5f, 45f);
        }
    }


    protected void updateRightLeg(float delta) {
        Rig rightUpperLeg = owner.getRig(19);
        if (Math.abs(rightUpperLeg.getRotation()) > rightLegLimit) {
            rightLegDirection *= -1;
        }
        BodyPart rightLowerLeg = rightUpperLeg.getBodyPart(20);
        rightUpperLeg.rotate(sign * rightLegDirection * cycle * delta, 19, 5f, 45f);
        // The test matches the right arm's, with rig 20 as the lower part.
        if ((!mirrored && rightLowerLeg.getAngle() >= 0) || (mirrored && rightLowerLeg.getAngle() <= 0)) {
            rightUpperLeg.rotate(rightLegDirection * -1 * cycle * delta, 20, 5f, 45f);
        } else {
            rightUpperLeg.rotate(sign * rightLowerLeg.getAngle(), 20, 5f, 45f);
        }
    }

    @Override
    public void reset() {
        // resetCycle is overridable, so a subclass's speed (for example 60 for walking) is used
        // instead of 240.
        resetCycle();
        resetDirections();
    }
}
