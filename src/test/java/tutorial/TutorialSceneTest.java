package tutorial;

import static game.WorldScreenTest.startAssets;
import static game.WorldScreenTest.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ads4.AdControls;
import app.assets.Assets;
import app.game.GameApp.ScreenType;
import app.screen2.GameCallback;
import app.storage.SaveData.SaveKey;

import com.badlogic.gdx.Gdx;

import platform.GamePlatform;
import settings.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TutorialSceneTest {

    @Test
    public void bothTutorialsMarkTheirFlagAndLeaveToTheMenuAfterTheLastSlide() {
        Assets assets = startAssets();
        for (boolean virus : new boolean[]{false, true}) {
            GameSettings.classicDone = GameSettings.infectedDone = false;
            List<Object> calls = new ArrayList<>();
            GameCallback game = stub(GameCallback.class, calls);
            TutorialScene tutorial = virus
                    ? new VirusTutorialScene(game, assets, stub(AdControls.class, calls), null, stub(GamePlatform.class, calls))
                    : new TutorialScene(game, assets, stub(AdControls.class, calls), null, stub(GamePlatform.class, calls));
            tutorial.activateInput();
            // 17 slides: each tap fades to black and on; the world stands still, and the enemy
            // shows only on its slides.
            for (int slide = 0; slide < 17; slide++) {
                for (int frame = 0; frame < 20; frame++) tutorial.render(1 / 60f);
                assertEquals(slide, tutorial.stepIndex);
                assertEquals(slide >= 6 && slide <= (virus ? 10 : 7), tutorial.enemy.isVisible());
                assertEquals(0f, GameSettings.speed, 0f);
                assertFalse(calls.contains(ScreenType.Menu));
                Gdx.input.getInputProcessor().touchUp(400, 240, 0, 0);
            }
            for (int frame = 0; frame < 20; frame++) tutorial.render(1 / 60f);
            assertTrue(calls.contains(ScreenType.Menu));
            assertEquals(GameSettings.baseSpeed, GameSettings.speed, 0f);
            assertTrue(virus ? GameSettings.infectedDone : GameSettings.classicDone);
            assertEquals("true", assets.secondScreenHandler.getString(virus ? SaveKey.InfectedTutorialShowed : SaveKey.ClassicTutorialShowed));
        }
    }
}
