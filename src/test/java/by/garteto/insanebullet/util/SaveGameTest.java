/*
 * Checks SaveGame's byte form: best value, plays and kills written by toBytes read back through
 * the byte constructor, while a JSON save with version 1.1 and only a Plays field loads as empty.
 */
package by.garteto.insanebullet.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveGameTest {

    @Test
    public void writtenJsonReadsBack() {
        SaveGame save = new SaveGame();
        save.setBestValue(120);
        save.setPlays(7);
        save.setKills(33);

        SaveGame read = new SaveGame(save.toBytes());

        assertEquals(120, read.getBestValue());
        assertEquals(7, read.getPlays());
        assertEquals(33, read.getKills());
    }

    @Test
    public void unreadableSaveIsEmpty() {
        SaveGame save = new SaveGame("{\"version\":\"1.1\",\"Plays\":3}".getBytes());

        assertEquals(0, save.getPlays());
    }
}
