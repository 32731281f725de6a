/*
 * Checks that ObstructionManager moves a spawned obstruction left at GameSettings.speed. The
 * obstruction goes to the listener on the first advance, and the manager is empty after five
 * one-second steps.
 */
package obstacles;

import static game.WorldScreenTest.startAssets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import settings.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObstructionManagerTest {

    @Test
    public void obstructionScrollsOffAndEnds() {
        Assets assets = startAssets();
        GameSettings.speed = 300;
        List<Obstruction> seen = new ArrayList<>();
        ObstructionManager manager = new ObstructionManager(assets, seen::add);

        // Boxes start at 1.5 view widths (1200) and end once 1.25 of their width is past x = 0.
        Obstruction boxes = manager.spawn(Obstruction.Kind.Boxes);
        manager.advance(1);
        // At speed 300, one second moves the boxes 300 left: 1200 - 300 = 900.
        assertEquals(900, boxes.getX(), 0.01f);
        assertEquals(List.of(boxes), seen);
        for (int second = 2; second <= 4; second++) manager.advance(1);
        // After four seconds the boxes sit at 1200 - 4 * 300 = 0, which is not yet far enough past
        // x = 0; the fifth second, to x = -300, ends them.
        assertFalse(manager.isEmpty());
        manager.advance(1);
        assertTrue(manager.isEmpty());
    }
}
