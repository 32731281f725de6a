package tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.menu.MainMenuScreen;
import app.storage.SaveData.SaveKey;
import app.storage.SettingsStore;
import by.garteto.insanebullet.LauncherTest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import settings.GameSettings;

import org.junit.Test;

public class TutorialSceneTest extends LauncherTest {

    /**
     * Seventeen slides: each tap fades to the next and the 17th leaves to the menu. The world
     * stands still meanwhile, and the enemy shows only on slides 6 to lastEnemySlide.
     */
    private void tapThroughTutorial(Class<?> tutorial, int lastEnemySlide) {
        assertEquals(tutorial, screen().getClass());
        idle(0.2f);
        InputProcessor input = Gdx.input.getInputProcessor();
        for (int step = 0; step < 17; step++) {
            TutorialScene scene = (TutorialScene) screen();
            assertEquals(step, scene.stepIndex);
            assertEquals(step >= 6 && step <= lastEnemySlide, scene.enemy.isVisible());
            assertEquals(0f, GameSettings.speed, 0f);
            tap(400, 240);
            if (step == 0) {
                // A second tap during the fade is ignored.
                input.touchDown(400, 240, 0, 0);
                input.touchUp(400, 240, 0, 0);
            }
            idle(0.2f);
        }
        assertTrue(screen() instanceof MainMenuScreen);
        assertEquals(GameSettings.baseSpeed, GameSettings.speed, 0f);
    }

    @Test
    public void bothTutorialsAdvanceOnTapsAndSaveTheirFlag() {
        startToMenu();
        tap(742, 57);
        tapThroughTutorial(TutorialScene.class, 7);
        assertEquals("true", new SettingsStore(null).getString(SaveKey.ClassicTutorialShowed));

        tap(467, 57);
        tap(742, 57);
        tapThroughTutorial(VirusTutorialScene.class, 10);
        assertEquals("true", new SettingsStore(null).getString(SaveKey.InfectedTutorialShowed));
    }
}
