package spawn;

import app.assets.Assets;
import entity.BaseTower;

/**
 * Makes the weapons stickmen hold.
 */
public class AnimationLoader {
    private final Assets assets;

    public AnimationLoader(Assets assets) {
        this.assets = assets;
    }

    /**
     * Guns and the helmet are scaled to the stickmen's size 3; the sword and shield are made at
     * their size.
     */
    public BaseTower create(SpawnOptions options) {
        BaseTower tower = BaseTower.get(assets, options);
        if (options != SpawnOptions.Sword && options != SpawnOptions.Shield) {
            tower.setSize(3f);
        }
        return tower;
    }
}
