package app.tower;

import static game.WorldScreenTest.startAssets;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import body.BodyPart;
import settings.GameSettings;
import stickman.StickmanFactory;
import stickman.StickmanType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShotgunTowerTest {

    @Test
    public void towerFiresAgainAfterItsCooldown() {
        Assets assets = startAssets();
        GameSettings.speed = 300;
        StickmanFactory factory = new StickmanFactory(assets);
        factory.init();
        ShotgunTower tower = new ShotgunTower(assets);
        tower.setHolder(factory.spawn(StickmanType.Enemy, null));
        tower.setPosition(500, 100);
        // Only pellets can hit: the barrel's own hitbox is off, and the target covers every spot a
        // new pellet can take, whatever its rolled drift and turn.
        tower.getVisual().setActive(false);
        BodyPart target = new BodyPart();
        target.setSize(100, 100);
        target.setPosition(450, 50);

        // The pellets of both shots fly together: 14 to 20 of them.
        tower.fire();
        tower.update(10.1f);
        tower.fire();
        tower.update(0.01f);
        assertTrue(tower.hits(target));
    }
}
