/*
 * Launches the activity as the host does and checks where it lands. A cancelled sign-in still
 * passes the loading screen and reaches the main menu, and a granted one copies the account's
 * cloud save into the local statistics and payable stores.
 */
package by.garteto.insanebullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import app.screen.LoadingScreen;
import app.menu.MainMenuScreen;
import app.storage.SaveData.SaveKey;
import game.util.SaveData;

public class AndroidLauncherTest extends LauncherTest {

    @Test
    public void startReachesMenu() {
        start();
        assertTrue(screen() instanceof LoadingScreen);

        answer(Activity.RESULT_CANCELED, null);
        idle(5);

        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void grantedSignInLoadsTheCloudSave() throws Exception {
        SaveData cloud = new SaveData();
        cloud.setPlays(4);
        cloud.setBestValue(120);
        cloud.setKills(9);
        // Stored under the save name the shared setup sets, so the launch finds it.
        cloudSave("player@example.org", "snapshotTemp", cloud);

        start();
        answer(Activity.RESULT_OK, account("player@example.org"));
        idle(5);

        assertTrue(screen() instanceof MainMenuScreen);
        assertEquals(4, statistic(SaveKey.PlaysStat), 0);
        assertEquals(9, statistic(SaveKey.KillsStat), 0);
        assertEquals(120, payable(SaveKey.BestPointsClassic), 0);
    }
}
