/*
 * Checks that SceneManager ends a scene by itself. After reset it reports finished. The office
 * scene is then started and advanced in one-second steps at speed 300, and it must finish after
 * more than three and fewer than twenty steps with no scene left.
 */
package game.scene;

import static game.WorldScreenTest.startAssets;
import static game.WorldScreenTest.stub;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import settings.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

    @Test
    public void sceneScrollsOffAndEnds() {
        Assets assets = startAssets();
        GameSettings.speed = 300;
        SceneManager manager = new SceneManager(assets, stub(SceneManager.SceneHost.class, new ArrayList<>()));
        manager.reset();
        assertTrue(manager.isFinished());

        // The office starts at 1.25 view widths and ends once 1.25 of its width is past x = 0.
        manager.startScene(StageScene.VehicleKind.Office);
        int seconds = 0;
        // The 20-step cap turns a scene that never ends into a failed assertion instead of an
        // endless loop.
        while (!manager.isFinished() && seconds < 20) {
            manager.updateScene(1);
            seconds++;
        }
        assertTrue(seconds > 3 && seconds < 20);
        assertFalse(manager.hasScene());
    }
}
