/*
 * Checks that a Timer counts a duration in milliseconds through updates given in seconds and calls
 * its listener with its id once at the end. Reset then clears both progress and running.
 */
package timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimerTest {

    @Test
    public void countsMillisecondsAndReportsTheEndOnce() {
        int[] finished = new int[1];
        Timer timer = new Timer(7, id -> finished[0] += id);

        timer.start(0f, 500f, 500f);
        assertFalse(timer.isFinished());
        timer.update(0.25f);
        // 0.25 s is 250 ms of the 500 ms duration, so progress is 0.5.
        assertEquals(0.5f, timer.getProgress(), 1e-4f);
        assertEquals(0, finished[0]);

        timer.update(1f);
        timer.update(1f);
        assertTrue(timer.isFinished());
        assertTrue(timer.isRunning());
        assertEquals(1f, timer.getProgress(), 1e-4f);
        // Two updates past the end leave finished at 7, so the listener ran only once, with id 7.
        assertEquals(7, finished[0]);

        timer.reset();
        assertTrue(timer.isFinished());
        assertFalse(timer.isRunning());
        assertEquals(0f, timer.getProgress(), 0f);
    }
}
