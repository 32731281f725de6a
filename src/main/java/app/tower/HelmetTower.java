/*
 * A passive helmet on body part 10 with radius 24: fire does nothing, and reset sets alwaysActive
 * again after the base reset so the helmet stays always active.
 */
package app.tower;

import app.assets.Assets;
import entity.BaseTower;
import spawn.SpawnOptions;
import visuals.Badge;
import visuals.Visual;

public class HelmetTower extends BaseTower {

    public HelmetTower(Assets assets) {
        super(assets.helmet);
        setImpact(Badge.Helmet, Visual.Effect.Sparkles);
        angle = 0f;
        alwaysActive = true;
        offsetX = 18f;
        offsetY = 7f;
        parentPartId = 10;
        setRadius(24f);
    }

    @Override
    public SpawnOptions getKind() {
        return SpawnOptions.Helmet;
    }

    @Override
    public void fire() {
    }

    @Override
    public void reset() {
        super.reset();
        alwaysActive = true;
    }
}
