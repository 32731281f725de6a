/*
 * Uses one StickmanFactory whose parent listener records each reported part in linked. A plain
 * enemy must report the body part a shared target lies in, or null when the target is elsewhere. A
 * fast-gun enemy must add a Bullet only when it stands close enough.
 */
package stickman;

import static game.WorldScreenTest.startAssets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import body.BodyPart;
import entity.Bullet;
import settings.GameSettings;
import spawn.SpawnOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickmanTest {

    @Test
    public void stickmanReportsThePartTheBulletIsInAndFiresOnlyInRange() {
        Assets assets = startAssets();
        GameSettings.equippedGun = "0";
        GameSettings.speed = 300;
        List<BodyPart> linked = new ArrayList<>();
        BodyPart bullet = new BodyPart();
        bullet.setSize(2, 2);
        StickmanFactory factory = new StickmanFactory(assets);
        factory.setParentListener((stickman, part, target) -> linked.add(part));
        factory.setSharedTargets(List.of(bullet));
        factory.init();

        // The head is a circle of radius 60 at scale 3.
        Stickman enemy = factory.spawn(StickmanType.Enemy, null);
        enemy.setPosition(400, 200);
        bullet.setPosition(459, 259);
        enemy.update(0);
        bullet.setPosition(0, 0);
        enemy.update(0);
        assertEquals(10, linked.get(0).getId());
        assertNull(linked.get(1));

        // A fast gun hangs 245 left of the head; its bullets start 19 below the head and fly
        // left at 650 a second.
        Stickman gunman = factory.obtain(StickmanType.Enemy, SpawnOptions.Fastgun);
        gunman.setPosition(2000, 200);
        // Each update reports exactly one entry, so indices 2 and 3 come from the far round at x
        // 2000 and indices 4 and 5 from the near round at x 500. The bullet sits 375 left of the
        // gunman and 17 below its y in both rounds, so only distance differs: the far 0.2 s update
        // reports null and the near one reports a Bullet.
        bullet.setPosition(2000 - 375, 183);
        gunman.update(0);
        gunman.update(0.2f);
        assertNull(linked.get(3));
        gunman.setPosition(500, 200);
        bullet.setPosition(500 - 375, 183);
        gunman.update(0);
        gunman.update(0.2f);
        assertTrue(linked.get(5) instanceof Bullet);
    }
}
