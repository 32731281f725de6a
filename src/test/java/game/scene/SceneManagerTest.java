package game.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import settings.GameSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

    @Test
    public void sceneScrollsOffAndEnds() {
        Robolectric.buildActivity(AndroidApplication.class).create().get()
                .initialize(new ApplicationAdapter() { }, new AndroidApplicationConfiguration());
        Assets assets = new Assets();
        assets.loadSounds();
        assets.loadTextures();
        GameSettings.speed = 300;
        SceneManager.SceneHost host = (SceneManager.SceneHost) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {SceneManager.SceneHost.class}, (proxy, method, args) -> null);
        SceneManager manager = new SceneManager(assets, host);
        manager.reset();
        assertTrue(manager.isFinished());

        // The office starts at 1.25 view widths and ends once 1.25 of its width is past x = 0.
        manager.startScene(StageScene.VehicleKind.Office);
        int seconds = 0;
        while (!manager.isFinished() && seconds < 20) {
            manager.updateScene(1);
            seconds++;
        }
        assertTrue(seconds > 3 && seconds < 20);
        assertFalse(manager.hasScene());
    }
}
