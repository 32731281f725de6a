/*
 * Maps each animation state to one animation controller for a single stickman. Each controller is
 * built lazily the first time its state is requested. After that the same instance is reused, and
 * it is reset on every request. Callers therefore always get a controller at its starting cycle
 * and swing directions, whatever it was doing when last used. Any limb motion that the
 * controller's reset does not restore, such as current rig rotations, carries over between
 * requests.
 */
package app.player.anim;

import controller.Controller;
import stickman.Stickman;

/**
 * Animates the player body.
 */
public class PlayerAnimator {

    /**
     * The animations which could be applied to the player.
     */
    public enum AnimationState {
        Walk,
        Run,
        PistolRun,
        ShieldRun,
        Sit,
        MachineGun,
        ShotgunRun,
        ShotBack,
        ScopedShotBack
    }

    /**
     * One cached controller per state, each null until its state is first requested; all share the
     * owner passed to the constructor.
     */
    private Controller walkAnimation, runAnimation, pistolRunAnimation,
            shieldRunAnimation, sitAnimation, machineGunAnimation,
            shotgunRunAnimation, shotBackAnimation, scopedShotBackAnimation;

    private final Stickman owner;

    public PlayerAnimator(Stickman owner) {
        this.owner = owner;
    }

    /**
     * Gets the animation, creating it on first use and resetting it.
     *
     * @param state the state of animation.
     * @return the animation for the given state.
     */
    public Controller getAnimation(AnimationState state) {
        // Every branch follows the same create-if-null, reset, return order. Resetting on each
        // call matters for WalkAnimation: its constructor sets cycle to 1, but its reset sets 60,
        // so the first returned walk already runs at 60.
        switch (state) {
            case Run:
                if (runAnimation == null) {
                    // Run has no subclass of its own: it uses the base swing with limits of 50 and
                    // a cycle of 240 on all four limbs.
                    runAnimation = new PoseAnimation(owner);
                }
                runAnimation.reset();
                return runAnimation;
            case Walk:
                if (walkAnimation == null) {
                    walkAnimation = new WalkAnimation(owner);
                }
                walkAnimation.reset();
                return walkAnimation;
            case PistolRun:
                if (pistolRunAnimation == null) {
                    pistolRunAnimation = new PistolRunAnimation(owner);
                }
                pistolRunAnimation.reset();
                return pistolRunAnimation;
            case ShieldRun:
                if (shieldRunAnimation == null) {
                    shieldRunAnimation = new ShieldRunAnimation(owner);
                }
                shieldRunAnimation.reset();
                return shieldRunAnimation;
            case Sit:
                if (sitAnimation == null) {
                    sitAnimation = new SitAnimation(owner);
                }
                sitAnimation.reset();
                return sitAnimation;
            case MachineGun:
                if (machineGunAnimation == null) {
                    machineGunAnimation = new MachineGunAnimation(owner);
                }
                machineGunAnimation.reset();
                return machineGunAnimation;
            case ShotgunRun:
                if (shotgunRunAnimation == null) {
                    shotgunRunAnimation = new ShotgunRunAnimation(owner);
                }
                shotgunRunAnimation.reset();
                return shotgunRunAnimation;
            case ShotBack:
                if (shotBackAnimation == null) {
                    shotBackAnimation = new ShotBackAnimation(owner);
                }
                shotBackAnimation.reset();
                return shotBackAnimation;
            case ScopedShotBack:
                if (scopedShotBackAnimation == null) {
                    scopedShotBackAnimation = new ScopedShotBackAnimation(owner);
                }
                scopedShotBackAnimation.reset();
                return scopedShotBackAnimation;
            // Reached only for a state with no case above; every current constant has one.
            default:
                return null;
        }
    }
}
