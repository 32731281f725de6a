/*
 * An abstract body part that a stickman carries, with an attach angle, a parent part id and root
 * offsets on the holder. A static factory maps each handled SpawnOptions value to its concrete
 * subclass, or picks one at random. update() runs a timer that marks a cooldown, and canBeUsed()
 * combines that cooldown with the always-active flag. findTarget reports the tower itself when the
 * base hit test says a bullet touches it.
 */
package entity;

import app.assets.Assets;
import app.tower.FastgunTower;
import app.tower.HelmetTower;
import app.tower.PistolTower;
import app.tower.ShieldTower;
import app.tower.ShotgunTower;
import app.tower.SwordTower;
import body.BodyPart;
import game.util.GameHelper;
import spawn.SpawnOptions;
import stickman.Stickman;
import timing.Timer;
import visuals.Badge;
import visuals.Visual;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class BaseTower extends BodyPart {

    protected float angle;

    protected Assets assets;

    /**
     * The id of the holder's part the tower hangs on, and the tower's root on it.
     */
    protected int parentPartId;
    protected float offsetX;
    protected float offsetY;

    public BaseTower(TextureRegion region) {
        super(region);
    }

    public abstract void fire();
    public abstract SpawnOptions getKind();

    public static BaseTower get(final Assets gameAssets) {
        // The index comes from nextRandom bounded by the number of SpawnOptions values, and the
        // chosen value goes through the same switch as a direct request.
        final SpawnOptions randomWeaponType = SpawnOptions.values()[GameHelper.nextRandom(SpawnOptions.values().length)];
        return get(gameAssets, randomWeaponType);
    }

    /**
     * Returns null for any SpawnOptions constant the switch does not list. A null type throws
     * NullPointerException at the switch.
     */
    public static BaseTower get(final Assets gameAssets, SpawnOptions type) {
        BaseTower weapon = null;
        switch (type) {
            case Sword:
                weapon = new SwordTower(gameAssets);
                break;
            case Pistol:
                weapon = new PistolTower(gameAssets);
                break;
            case Shield:
                weapon = new ShieldTower(gameAssets);
                break;
            case Helmet:
                weapon = new HelmetTower(gameAssets);
                break;
            case Shotgun:
                weapon = new ShotgunTower(gameAssets);
                break;
            case Fastgun:
                weapon = new FastgunTower(gameAssets);
                break;
        }
        return weapon;
    }

    protected float cooldown;

    protected Timer timer = new Timer();

    @Override
    public void update(float delta) {
        super.update(delta);
        // The timer is advanced only while it runs, so a finished timer stays finished until it is
        // set again.
        if (!timer.isFinished()) {
            timer.update(delta);
        }
    }

    protected Stickman holder;

    public void setHolder(Stickman stickman) {
        holder = stickman;
    }

    /**
     * The angle the tower keeps on its holder.
     */
    @Override
    public float getAngle() {
        return angle;
    }

    public int getParentPartId() {
        return parentPartId;
    }

    public float getRootX() {
        return offsetX;
    }

    public float getRootY() {
        return offsetY;
    }

    /**
     * Set on towers that never fire (sword, shield, helmet): they hurt by their hitbox alone.
     */
    protected boolean alwaysActive;

    public boolean isCoolingDown() {
        return !timer.isFinished();
    }

    public void setImpact(Badge badge, Visual.Effect effect) {
        getVisual().setBadge(badge);
        getVisual().setEffect(effect);
    }

    /**
     * Always-active towers are never usable, even with their timer finished; they act only through
     * their hitbox.
     */
    public boolean canBeUsed() {
        return !isCoolingDown() && !alwaysActive;
    }

    /**
     * Returns this on a hit and null otherwise, so callers must check for null.
     */
    public BodyPart findTarget(BodyPart bullet) {
        if (super.hits(bullet))
            return this;
        return null;
    }
}
