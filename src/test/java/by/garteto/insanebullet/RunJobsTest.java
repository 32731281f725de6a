/*
 * Plays whole runs through touch input: choosing modes and passing their tutorials, the results a
 * Classic or Infected run saves to the local stores, and to the account's leaderboard record when
 * signed in, and pause, resume and exit. A run ends by steering the bullet into the first
 * stickman's head and then flinging it off the top.
 */
package by.garteto.insanebullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import org.junit.Test;

import app.menu.MainMenuScreen;
import app.storage.SaveData.SaveKey;
import game.InfectionLevel;
import game.WorldScreen;
import hero.Hero;
import settings.GameSettings;
import tutorial.TutorialScene;
import tutorial.VirusTutorialScene;

public class RunJobsTest extends LauncherTest {

    /** Picks a mode on the menu (333 Classic, 467 Infected) and plays it past its first tutorial. */
    private WorldScreen play(float modeX) {
        // Picks the mode; the first Play shows the tutorial, back leaves it, and the second Play
        // starts the level.
        tap(modeX, 57);
        tap(400, 170);
        launcher.onBackPressed();
        tap(400, 170);
        idle(0.3f);
        return (WorldScreen) screen();
    }

    /**
     * Steers the bullet to y 232, which the head of the first stickman (unarmed, at y 120 to 240,
     * 120 high) always crosses, then flings it off the top: a sky death ends the run.
     */
    private void runIntoFirstStickman(WorldScreen world) {
        Hero hero = world.getHero();
        float start = hero.getY();
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown(400, 240, 0, 0);
        input.touchDragged(400, 100, 0);
        input.touchUp(400, 100, 0, 0);
        idle(1.8f);
        // A drag during the intro does not steer.
        assertEquals(start, hero.getY(), 0);

        int y = 240;
        input.touchDown(400, y, 0, 0);
        for (int frame = 0; frame < 180; frame++) {
            // Each frame moves the finger by a tenth of the gap to 232, rounded: a hero at 262
            // moves it 3. Gaps under 5 round to 0, so the hero settles within a few of 232, hence
            // the tolerance of 6.
            y += Math.round((hero.getY() - 232) / 10);
            input.touchDragged(400, y, 0);
            idle(1 / 60f);
        }
        assertEquals(232, hero.getY(), 6);
        input.touchUp(400, y, 0, 0);
        // Ending the run and skipping the count-up leaves the run's results saved before the
        // checks read them.
        crash();
    }

    @Test
    public void playShowsTheTutorialFirstAndKeepsTheChosenMode() {
        startToMenu();
        tap(400, 170);
        // Back from the tutorial still counts it as seen: the next Play goes straight to the
        // level.
        assertEquals(TutorialScene.class, screen().getClass());
        launcher.onBackPressed();
        assertTrue(screen() instanceof MainMenuScreen);
        tap(400, 170);
        idle(0.3f);
        assertEquals(WorldScreen.class, screen().getClass());
        // Back in a run opens the pause panel, whose Exit leads to the menu.
        launcher.onBackPressed();
        tap(400, 183); // Exit
        assertTrue(screen() instanceof MainMenuScreen);

        // Picks Infected, which has its own tutorial before its level.
        tap(467, 57);
        // Choosing the chosen mode again changes nothing.
        tap(467, 57);
        tap(400, 170);
        assertEquals(VirusTutorialScene.class, screen().getClass());
        launcher.onBackPressed();
        tap(400, 170);
        idle(0.3f);
        assertEquals(InfectionLevel.class, screen().getClass());

        // The chosen mode is stored, so after a restart Play starts Infected with no tutorial.
        restart();
        assertTrue(screen() instanceof MainMenuScreen);
        tap(400, 170);
        idle(0.3f);
        assertEquals(InfectionLevel.class, screen().getClass());
    }

    @Test
    public void classicRunSavesItsResultAndSubmitsTheScore() {
        start();
        // Signing in first sends the run's score to the leaderboard record in the account's
        // preferences.
        answer(Activity.RESULT_OK, account("x@y"));
        idle(5);
        runIntoFirstStickman(play(333));

        // The points saved at the run's end; the head kill makes them positive and lifts the
        // multiplier above 1.
        int points = (int) payable(SaveKey.Points);
        assertTrue(points > 0);
        assertTrue(payable(SaveKey.Multiplier) > 1);
        assertEquals(points, payable(SaveKey.BestPointsClassic), 0);
        assertEquals(1, statistic(SaveKey.PlaysStat), 0);
        assertTrue(statistic(SaveKey.KillsStat) >= 1);
        assertTrue(payable(SaveKey.Coins) >= 1);
        // The leaderboard best is kept under a key per leaderboard id.
        assertEquals(points, launcher.getSharedPreferences("games-" + Integer.toHexString("x@y".hashCode()),
                Context.MODE_PRIVATE).getInt("best/LEADERBOARD_ID", -1));
    }

    @Test
    public void infectedRunCountsZombieKills() {
        startToMenu();
        runIntoFirstStickman(play(467));

        int points = (int) payable(SaveKey.Points);
        assertTrue(points > 0);
        assertEquals(points, payable(SaveKey.BestPointsInfected), 0);
        // Infected results go to their own best score and zombie-kill count, leaving the Classic
        // best and kills at 0.
        assertEquals(0, payable(SaveKey.BestPointsClassic), 0);
        assertEquals(1, statistic(SaveKey.PlaysStat), 0);
        assertTrue(statistic(SaveKey.ZombieKillsStat) >= 1);
        assertEquals(0, statistic(SaveKey.KillsStat), 0);
        assertTrue(payable(SaveKey.Coins) >= 1);
    }

    @Test
    public void pauseResumesAndExitsToTheMenu() {
        startToMenu();
        play(333);
        idle(2);
        // While paused, the world speed stays where it was; Resume lets it grow again.
        tap(42, 438); // the pause button
        float paused = GameSettings.speed;
        idle(0.3f);
        assertEquals(paused, GameSettings.speed, 0);
        tap(400, 241); // Resume
        idle(0.3f);
        assertTrue(GameSettings.speed > paused);

        // The first back pauses the run.
        launcher.onBackPressed();
        // Back while paused keeps the pause.
        launcher.onBackPressed();
        paused = GameSettings.speed;
        idle(0.3f);
        assertEquals(paused, GameSettings.speed, 0);
        tap(400, 183); // Exit
        assertTrue(screen() instanceof MainMenuScreen);
    }
}
