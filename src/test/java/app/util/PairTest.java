/*
 * Checks Pair equality and hashing: of and the constructor make equal pairs, a null component
 * still compares, a change in either component breaks equality, and null or a plain string is not
 * equal.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class PairTest {

    @Test
    public void equalityComparesBothComponentsNullsIncluded() {
        assertEquals(Pair.of("a", null), new Pair("a", null));
        assertEquals(Pair.of("a", 1).hashCode(), Pair.of("a", 1).hashCode());
        assertNotEquals(Pair.of("a", 1), Pair.of("a", 2));
        assertNotEquals(Pair.of(null, 1), Pair.of("a", 1));
        assertNotEquals(Pair.of("a", 1), null);
        assertNotEquals(Pair.of("a", 1), "a");
    }
}
