/*
 * A passive sword on body part 16 whose body is 100 by 8.3 while its visual is 100 by 7, raised 4
 * units: fire does nothing, and reset sets alwaysActive again after the base reset so the sword
 * stays always active.
 */
package app.tower;

import app.assets.Assets;
import entity.BaseTower;
import spawn.SpawnOptions;
import visuals.Badge;
import visuals.Visual;

public class SwordTower extends BaseTower {

    public SwordTower(Assets assets) {
        super(assets.sword);
        setImpact(Badge.Sword, Visual.Effect.Sparkles);
        angle = 0f;
        alwaysActive = true;
        offsetX = 265f;
        offsetY = 5f;
        parentPartId = 16;
        setSize(100f, 8.3f);
        getVisual().setSize(100f, 7f);
        getVisual().setOffset(0f, 4f);
    }

    @Override
    public SpawnOptions getKind() {
        return SpawnOptions.Sword;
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
