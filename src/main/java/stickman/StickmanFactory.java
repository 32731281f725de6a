/*
 * Builds stickmen of a chosen type, either from per-type libGDX pools through obtain and free or
 * fresh through spawn. Both paths give each new stickman scale 3, the equipped blood effect and a
 * build. Then equip hands it the shared targets and, when options are given, a tower from the
 * loader. init must run first, since it fixes the type list, creates the pools and creates the
 * loader.
 */
package stickman;

import com.badlogic.gdx.utils.Pool;

import app.assets.Assets;
import body.BodyPart;
import game.util.GameHelper;
import stickmen.CivilianStickman;
import stickmen.EnemyStickman;
import stickmen.InfectedStickman;
import stickmen.PlayerStickman;
import spawn.AnimationLoader;
import spawn.SpawnOptions;
import entity.BaseTower;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickmanFactory implements StickmanListener {
    private final Assets assets;
    /**
     * One pool per entry of types, in the same order, so a type's list index is also its pool
     * index.
     */
    private final List<Pool> pools;
    private List<StickmanType> types;
    private List sharedTargets;
    private StickmanListener parentListener;
    private AnimationLoader loader;

    public StickmanFactory(Assets assets) {
        this.assets = assets;
        pools = new ArrayList<>();
    }

    /**
     * newObject runs only when the pool has no free stickman, so these settings are applied once
     * per created stickman, not on each obtain.
     */
    private Pool createPool(final StickmanType type) {
        return new Pool() {
            @Override
            protected Stickman newObject() {
                Stickman stickman = createStickman(type);

                // this is the default settings
                stickman.setScale(3);
                stickman.onDamage(GameHelper.getEquippedBloodType());
                stickman.build();

                return stickman;
            }
        };
    }

    private void initPools() {
        for (StickmanType type : types)
            pools.add(createPool(type));
    }

    private Stickman createStickman(StickmanType type) {
        // Read as each stickman is constructed, so a forward listener set later reaches only
        // stickmen created after it.
        StickmanListener listener = parentListener == null ? this : parentListener;

        switch (type) {
            case Enemy:
                return new EnemyStickman(assets, listener);
            case Civilian:
                return new CivilianStickman(assets, listener);
            case Infected:
                return new InfectedStickman(assets, listener);
            case Player:
                return new PlayerStickman(assets, listener);
            default:
                throw new IllegalStateException("Cannot create stickman of type " + type.name());
        }
    }

    /**
     * A pooled stickman of the type, shown again, with the current targets and the weapon.
     */
    public Stickman obtain(StickmanType type, SpawnOptions options) {
        // With the default types Enemy and Civilian, Civilian has index 1 and uses the second
        // pool; a type not in the list gives index -1, and pools.get throws.
        Stickman stickman = (Stickman) pools.get(types.indexOf(type)).obtain();
        stickman.setVisible(true);
        return equip(stickman, options);
    }

    /**
     * Takes back a stickman from obtain; it is reset and its weapon dropped.
     */
    public void free(Stickman stickman) {
        pools.get(types.indexOf(stickman.type)).free(stickman);
    }

    /**
     * Empty body: when no parent listener is set, stickmen report to this factory and their links
     * are dropped.
     */
    @Override
    public void onPartLinked(Stickman stickman, BodyPart linked, BodyPart source) {

    }

    /**
     * The type list is read here to create the pools, so setTypes must come before this call; the
     * default holds only Enemy and Civilian.
     */
    public void init() {
        if (types == null)
            types = Arrays.asList(StickmanType.Enemy, StickmanType.Civilian);

        if (sharedTargets == null)
            sharedTargets = new ArrayList();

        initPools();

        loader = new AnimationLoader(assets);
    }

    public void setSharedTargets(List sharedTargets) {
        this.sharedTargets = sharedTargets;
    }

    public void setTypes(StickmanType... types) {
        this.types = Arrays.asList(types);
    }

    public void setParentListener(StickmanListener forwardListener) {
        parentListener = forwardListener;
    }

    public Stickman spawn(StickmanType type, SpawnOptions options) {
        Stickman stickman = createStickman(type);

        stickman.setScale(3);
        stickman.onDamage(GameHelper.getEquippedBloodType());
        stickman.build();
        return equip(stickman, options);
    }

    private Stickman equip(Stickman stickman, SpawnOptions options) {
        // setTargets copies the list, so later changes to the shared list reach a stickman only on
        // its next equip.
        stickman.setTargets(sharedTargets);

        if (options != null) {
            BaseTower tower = loader.create(options);
            // The joint id is the ordinal of the tower's kind.
            stickman.attachPart(tower.getKind().ordinal(), tower.getParentPartId(), tower, tower.getRootX(), tower.getRootY());
        }

        return stickman;
    }
}
