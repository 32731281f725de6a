/*
 * Checks that the tower's shot timer gates its fire. Held by a spawned enemy at (500, 100), one
 * fire and a 0.2 s update put a bullet on a 2 by 2 target at (375, 200). A fire during the
 * cooldown sends nothing that reaches it, and after more updates without firing, the next fire
 * hits again. The hitting bullet carries the tower's badge as its hazard.
 */
package app.tower;

import static game.WorldScreenTest.startAssets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import body.BodyPart;
import entity.Bullet;
import settings.GameSettings;
import stickman.StickmanFactory;
import stickman.StickmanType;
import visuals.Badge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastgunTowerTest {

    @Test
    public void towerFiresOnItsTimerAndItsBulletsHit() {
        Assets assets = startAssets();
        // The world speed is a shared static that other tests change, so it is set before the
        // tower is built.
        GameSettings.speed = 300;
        StickmanFactory factory = new StickmanFactory(assets);
        factory.init();
        FastgunTower tower = new FastgunTower(assets);
        tower.setHolder(factory.spawn(StickmanType.Enemy, null));
        tower.setPosition(500, 100);
        // Bullets start 96 above the tower and fly left at 650 a second: 130 in 0.2 s.
        BodyPart target = new BodyPart();
        target.setSize(2, 2);
        target.setPosition(375, 200);

        tower.fire();
        tower.update(0.2f);
        assertTrue(tower.hits(target));
        assertTrue(tower.findTarget(target) instanceof Bullet);
        assertEquals(Badge.Fastgun, tower.findTarget(target).getVisual().getHazard());

        // Still cooling down: no second bullet follows the first.
        tower.fire();
        tower.update(0.2f);
        // By now the first bullet has flown 260 past its start, well left of the target.
        assertFalse(tower.hits(target));

        // 750 ms after the first shot it fires again.
        tower.update(0.35f);
        tower.fire();
        tower.update(0.2f);
        assertTrue(tower.hits(target));
    }
}
