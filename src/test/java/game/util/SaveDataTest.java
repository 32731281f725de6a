/*
 * Checks that SaveData turns its bytes into Stats. Values written by toBytes and parsed by a
 * second SaveData come back whole. JSON tagged with version 1.1 or 1.3 yields only BestValue,
 * Plays and Kills, and the other three stats stay at zero.
 */
package game.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stats.Stats;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

    @Test
    public void writtenJsonReadsBackIntoStats() {
        SaveData save = new SaveData();
        save.setBestValue(120);
        save.setBestValueInfected(80);
        save.setPlays(7);
        save.setKills(33);
        save.setZombieKills(12);
        save.setCoins(45);

        // Parsing a fresh instance from the bytes, instead of reading the first one, makes the
        // test cover both the writer and the reader.
        Stats stats = new SaveData(save.toBytes()).toStats();

        assertEquals(120, stats.getBestValue());
        assertEquals(80, stats.getBestValueInfected());
        assertEquals(7, stats.getPlays());
        assertEquals(33, stats.getKills());
        assertEquals(12, stats.getZombieKills());
        assertEquals(45, stats.getCoins());
    }

    @Test
    public void otherVersionsReadTheThreeOriginalKeys() {
        for (String version : new String[] {"1.1", "1.3"}) {
            Stats stats = new SaveData(("{\"version\":\"" + version + "\",\"BestValue\":50,\"Plays\":4,\"Kills\":9,"
                    + "\"BestValueInfected\":3,\"ZombieKills\":2,\"Coins\":1}").getBytes()).toStats();

            assertEquals(50, stats.getBestValue());
            assertEquals(4, stats.getPlays());
            assertEquals(9, stats.getKills());
            assertEquals(0, stats.getBestValueInfected() + stats.getZombieKills() + stats.getCoins());
        }
    }
}
