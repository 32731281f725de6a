package game;

import java.util.AbstractMap;
import java.util.Map;

public abstract class EntryMapUtil {

    /**
     * Same three-pair builder; entries are passed in argument order to Map.ofEntries.
     */
    public static Map of(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3) {
        return Map.ofEntries(new Map.Entry[] {
            new AbstractMap.SimpleEntry(key1, value1),
            new AbstractMap.SimpleEntry(key2, value2),
            new AbstractMap.SimpleEntry(key3, value3)
        });
    }
}
