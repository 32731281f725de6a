package by.garteto.insanebullet.object.weapon.base;

import by.garteto.insanebullet.object.base.simple.SimpleGameObject;
import by.garteto.insanebullet.object.stickman.Stickman;
import by.garteto.insanebullet.object.weapon.Fastgun;
import by.garteto.insanebullet.object.weapon.Helmet;
import by.garteto.insanebullet.object.weapon.Pistol;
import by.garteto.insanebullet.object.weapon.Shield;
import by.garteto.insanebullet.object.weapon.Shotgun;
import by.garteto.insanebullet.object.weapon.Sword;
import by.garteto.insanebullet.util.GameUtils;
import by.garteto.insanebullet.util.components.Timer;
import by.garteto.insanebullet.util.resources.GameAssets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Base for all weapons. Use is gated by a fire-rate timer and an empty flag.
 */
public abstract class Weapon extends SimpleGameObject {

    public enum Type {Sword, Helmet, Pistol, Shotgun, Fastgun, Shield}

    protected float mRotateAngle;

    protected GameAssets mGameAssets;

    public Weapon(TextureRegion region) {
        super(region);
    }

    public abstract void use();
    public abstract Type getType();
    public abstract void reset();

    public static Weapon get(final GameAssets gameAssets) {
        // Picks a random index over all Type constants, then delegates to the typed factory.
        final Type randomWeaponType = Type.values()[GameUtils.getRandomInt(Type.values().length)];
        return get(gameAssets, randomWeaponType);
    }

    /**
     * Every Type has a case, so a non-null type always yields a weapon. A new Type without a case
     * here returns null.
     */
    public static Weapon get(final GameAssets gameAssets, Type type) {
        Weapon weapon = null;
        switch (type) {
            case Sword:
                weapon = new Sword(gameAssets);
                break;
            case Pistol:
                weapon = new Pistol(gameAssets);
                break;
            case Shield:
                weapon = new Shield(gameAssets);
                break;
            case Helmet:
                weapon = new Helmet(gameAssets);
                break;
            case Shotgun:
                weapon = new Shotgun(gameAssets);
                break;
            case Fastgun:
                weapon = new Fastgun(gameAssets);
                break;
        }
        return weapon;
    }

    protected float mFireRate;

    protected Timer mFireRateTimer = new Timer();

    @Override
    public void update(float delta) {
        super.update(delta);
        // The timer is only advanced while running. Once ended it stays ended until it is set
        // again.
        if (!mFireRateTimer.isEnded()) {
            mFireRateTimer.update(delta);
        }
    }

    protected Stickman mWeaponOwner;

    public void setOwner(Stickman stickman) {
        mWeaponOwner = stickman;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.mIsEmpty = isEmpty;
    }

    protected boolean mIsEmpty;

    /**
     * Usable only when the fire-rate timer has ended and the weapon is not empty.
     */
    public boolean canBeUsed() {
        return mFireRateTimer.isEnded() && !isEmpty();
    }

    /**
     * Returns this weapon on overlap, otherwise null, so callers must null-check.
     */
    public SimpleGameObject getOverlaps(SimpleGameObject bullet) {
        if (overlaps(bullet))
            return this;
        return null;
    }
}
