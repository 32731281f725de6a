/*
 * A passive shield on body part 15, at angle 25 and sized 10 by 100: fire does nothing, and reset
 * sets alwaysActive again after the base reset so the shield stays active.
 */
package app.tower;

import app.assets.Assets;
import entity.BaseTower;
import spawn.SpawnOptions;
import visuals.Badge;
import visuals.Visual;

public class ShieldTower extends BaseTower {

    public ShieldTower(Assets assets) {
        super(assets.shield);
        setImpact(Badge.Shield, Visual.Effect.Sparkles);
        angle = 25f;
        alwaysActive = true;
        offsetX = -60f;
        offsetY = 150f;
        parentPartId = 15;
        setSize(10f, 100f);
    }

    @Override
    public SpawnOptions getKind() {
        return SpawnOptions.Shield;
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
