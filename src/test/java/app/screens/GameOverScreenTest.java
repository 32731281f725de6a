/*
 * Runs GameOverScreen over started assets and a GamePlatform stub that collects what is pushed to
 * it. It checks the coins paid per game and the best score kept for each mode. gameOver sets up
 * one finished game and returns how many coins it added.
 */
package app.screens;

import static game.WorldScreenTest.startAssets;
import static game.WorldScreenTest.stub;
import static org.junit.Assert.assertEquals;

import app.assets.Assets;
import app.screen.LoadingScreen;
import app.storage.SaveData;
import app.storage.SaveData.SaveKey;

import game.WorldScreen.Difficulty;
import model.GameMode;
import platform.GamePlatform;
import settings.GameSettings;
import stats.Stats;
import visuals.Badge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameOverScreenTest {
    private GameOverScreen panel;
    private SaveData store;

    private float gameOver(GameMode mode, Difficulty difficulty, int points) {
        GameSettings.mode = mode;
        store.setFloat(SaveKey.Points, points);
        float coins = store.getFloat(SaveKey.Coins);
        // The cause and difficulty are given before show, and the coin change is measured across
        // both calls.
        panel.showCause(Badge.Boxes, difficulty);
        panel.show();
        return store.getFloat(SaveKey.Coins) - coins;
    }

    @Test
    public void gameOverPaysCoinsAndKeepsTheBestPerMode() {
        Assets assets = startAssets();
        List<Object> pushed = new ArrayList<>();
        store = assets.payableStore;
        panel = new GameOverScreen(new LoadingScreen(null, assets, null, null, stub(GamePlatform.class, pushed)), assets);
        panel.build();

        // 9, 10 and 11 percent of the score by difficulty, truncated, and at least one coin.
        assertEquals(22f, gameOver(GameMode.Classic, Difficulty.Easy, 250), 0f);
        assertEquals(25f, gameOver(GameMode.Classic, Difficulty.Medium, 250), 0f);
        assertEquals(27f, gameOver(GameMode.Classic, Difficulty.Hard, 250), 0f);
        // 5 × 9% is 0.45, which truncates to 0, so the one-coin minimum applies.
        assertEquals(1f, gameOver(GameMode.Classic, Difficulty.Easy, 5), 0f);
        // The last pushed Stats holds 22 + 25 + 27 + 1 = 75 coins, so the store starts this test
        // with none.
        assertEquals(75, ((Stats) pushed.get(pushed.size() - 1)).getCoins());

        // Only a higher score replaces the best, and only the best of the chosen mode.
        assertEquals(250f, store.getFloat(SaveKey.BestPointsClassic), 0f);
        gameOver(GameMode.Infected, Difficulty.Easy, 100);
        // 60 is below the 100 already stored, so the infected best stays at 100, and the classic
        // best is untouched.
        gameOver(GameMode.Infected, Difficulty.Easy, 60);
        assertEquals(250f, store.getFloat(SaveKey.BestPointsClassic), 0f);
        assertEquals(100f, store.getFloat(SaveKey.BestPointsInfected), 0f);
    }
}
