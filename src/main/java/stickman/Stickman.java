package stickman;

import com.badlogic.gdx.utils.Pool;

import app.assets.Assets;
import controller.Controller;
import visuals.Visual;
import rig.Rig;
import actor.Actor2;
import body.BodyPart;
import game.util.GameHelper;
import app.player.anim.PlayerAnimator;
import entity.BaseTower;

import java.util.ArrayList;
import java.util.List;

public abstract class Stickman extends Actor2 implements Pool.Poolable {
    private final StickmanListener listener;
    private final PlayerAnimator poseFactory;
    /**
     * Parts that are linked and reported to the listener on each update
     */
    private final List<BodyPart> targets;

    private Controller controller;
    private BodyPart head;
    private float sightRange;

    private boolean active;
    private boolean frozen;
    /**
     * The Instance of {@link Assets} for all stickmen
     */
    protected Assets assets;
    /**
     * This is the type of the Stickman
     */
    protected StickmanType type;
    private BaseTower tower;

    /**
     * @param assets   the Instance of {@link Assets}
     * @param listener the listener
     */
    public Stickman(Assets assets, StickmanListener listener) {
        this.assets = assets;
        this.listener = listener;
        poseFactory = new PlayerAnimator(this);
        // Rigs are built from the textures in assets here, so it must be assigned first; this call
        // also sets the head field.
        initRigs();
        active = true;
        targets = new ArrayList<>();
    }

    private void updateController(float deltaTime) {
        if (controller != null)
            controller.update(deltaTime);
    }

    private void updateTower(float deltaTime) {
        // The tower keeps its angle but is moved to 0, 0.
        if (tower != null)
            tower.setRotation(tower.getAngle(), 0, 0, true);
        if (isReadyToFire())
            fireTower();
    }

    /**
     * Sets up the head rig for the stickman
     *
     * @return The initialised rig
     */
    private Rig buildHeadRig() {
        // Head, neck and torso use ids 10 to 12, the limb rigs use 13 to 20, and the links between
        // rigs use 1 to 4.
        head = new BodyPart(assets.head, 10, 4);
        head.setRadius(20);
        BodyPart neck = new BodyPart(assets.stick, 11, 3);
        neck.setSize(10, 50);
        BodyPart torso = new BodyPart(assets.stick, 12, 2);
        torso.setSize(10, 50);
        Rig rig = new Rig(10, 1);

        rig.addJoint(10, head, neck, 20, 5f, 5f, 45);
        rig.addJoint(11, neck, torso, 5f, 5f, 5f, 45);
        rig.build();

        return rig;
    }

    /**
     * Sets up the limb rigs for the stickman
     *
     * @param id the id of the part to build
     * @return The initialised rig
     */
    private Rig buildLimbRig(int id) {
        int parentId;
        int childId;
        int zIndex = 0;

        // Each limb's child id is its parent id plus one. Id 15 keeps z-index 0, and any other id
        // gives parent and child id 0.
        switch (id) {
            case 13:
                zIndex = 6;
                childId = 14;
                parentId = 13;
                break;
            case 15:
                childId = 16;
                parentId = 15;
                break;
            case 17:
                zIndex = 5;
                childId = 18;
                parentId = 17;
                break;
            case 19:
                zIndex = 1;
                childId = 20;
                parentId = 19;
                break;
            default:
                parentId = 0;
                childId = 0;
                break;
        }

        BodyPart parent = new BodyPart(assets.stick, parentId, zIndex);
        parent.setSize(10, 50);

        BodyPart child = new BodyPart(assets.stick, childId, zIndex);
        child.setSize(10, 50);

        Rig rig = new Rig(parentId, zIndex);

        rig.addJoint(parentId, parent, child, 5f, 5f, 5f, 45);
        rig.build();

        return rig;
    }

    private void initRigs() {
        // Initialise rig instances
        Rig head = buildHeadRig();
        Rig rightArm = buildLimbRig(13);
        Rig rightLeg = buildLimbRig(15);
        Rig leftArm = buildLimbRig(17);
        Rig leftLeg = buildLimbRig(19);

        // link the parent rig's part
        linkRigs(1, head, rightArm, 20, -5f, 5f, 45);
        linkRigs(2, head, rightLeg, 20, -5f, 5f, 45);
        // The left limbs attach at an x offset of -75, while the right limbs use -5.
        linkRigs(3, head, leftArm, 20, -75f, 5f, 45);
        linkRigs(4, head, leftLeg, 20, -75f, 5f, 45);
    }

    /**
     * Returns the current controller
     *
     * @return The current controller
     */
    public Controller getController() {
        return controller;
    }

    /**
     * Returns the stickman's head part
     *
     * @return The stickman's head part
     */
    public BodyPart getHead() {
        return head;
    }

    /**
     * Attaches a part to the first rig that holds the given parent part
     *
     * @param id         id of the new part
     * @param parentId   id of the parent part
     * @param child      the new child part
     * @param childRootX X-Coordinate of the child's root joint
     * @param childRootY Y-Coordinate of the child's root joint
     */
    public void attachPart(int id, int parentId, BodyPart child, float childRootX, float childRootY) {

        // Only the first rig holding parentId gets the part; if no rig holds it, nothing is
        // attached and the tower is unchanged.
        for (Rig r : objects) {
            BodyPart part = r.getBodyPart(parentId);

            if (part != null) {
                r.attachPart(id, part.getId(), child, childRootX, childRootY);
                // A tower child is kept as the tower and is told that this stickman holds it.
                if (child instanceof BaseTower) {
                    tower = (BaseTower) child;
                    tower.setHolder(this);
                }
                break;
            }
        }

    }

    /**
     * Checks if the stickman is within its sight range
     * <p>
     * The sight range is picked at random on the first call
     *
     * @return True if the stickman is within the sight range and false if otherwise
     */
    public boolean isInRange() {
        // Zero marks an unset range, and reset puts it back to zero so the next call picks a new
        // one. With viewWidth 800 the range is 1000 plus nextRandom(400). The first call also
        // makes the stickman visible.
        if (sightRange == 0) {
            sightRange = 1.25f * GameHelper.viewWidth + GameHelper.nextRandom((int) (GameHelper.viewWidth * 0.5f));
            setVisible(true);
        }

        return getX() <= sightRange;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isHostile() {
        return type == StickmanType.Enemy ||
                type == StickmanType.Infected;
    }

    public boolean isReadyToFire() {
        return tower != null && tower.canBeUsed() && isInRange();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Sets a pose as the stickman's controller
     *
     * @param state the pose to set
     */
    public void setPose(PlayerAnimator.AnimationState state) {
        controller = poseFactory.getAnimation(state);
    }

    /**
     * Sets the list of body parts to link on each update
     *
     * @param otherBodyParts the list of other parts
     */
    public void setTargets(List<BodyPart> otherBodyParts) {
        // The elements are copied, so later changes to the given list are not seen here.
        targets.clear();
        targets.addAll(otherBodyParts);
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    @Override
    public void onDamage(Visual.Effect damageType) {
        super.onDamage(damageType);
        // head is set during construction, so it is never null here.
        head.getVisual().setEffect(Visual.Effect.BloodBrains);
    }

    @Override
    public void reset() {
        super.reset();
        active = true;
        sightRange = 0;
        frozen = false;
        setGone(false);
        // The stickman starts at the right edge of the view and stays hidden until it is handed
        // out again.
        setPosition(GameHelper.viewWidth, 0);
        setVisible(false);

        if (controller != null)
            controller.reset();

        removeAllRotations();
        // A pooled stickman is handed out again with a new tower.
        if (tower != null) {
            for (Rig r : objects)
                r.removeObject(tower);
            tower.dispose();
            tower = null;
        }
    }

    @Override
    public void update(float deltaTime) {
        // The controller runs first, then the tower, and the links are reported last.
        super.update(deltaTime);

        updateController(deltaTime);
        updateTower(deltaTime);
        updateTargets();
    }

    /**
     * Fires the tower once it is ready and the stickman is in sight range
     */
    public void fireTower() {
        if (tower != null && isReadyToFire())
            tower.fire();
    }

    /**
     * Finds the linked part for each of the targets and reports
     * it to the listener
     */
    public void updateTargets() {

        BodyPart toJoin;

        for (BodyPart source : targets) {
            toJoin = super.findLinkedPart(source);

            // try to get the neighbouring rig part
            if (toJoin == null)
                if (tower != null)
                    toJoin = tower.findTarget(source); // or the tower's part
            // toJoin is null when neither this stickman nor the tower has a linked part, and the
            // listener is still called with it.
            listener.onPartLinked(this, toJoin, source);
        }
    }
}
