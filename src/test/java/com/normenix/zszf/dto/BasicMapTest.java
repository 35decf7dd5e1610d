/*
 * Checks BasicMap's comparison that ignores key order and skips a list of keys, for both this
 * package's class and the one in com.normenix.comm.dto. Also checks how this package's map handles
 * a null key.
 */
package com.normenix.zszf.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BasicMapTest {

    @Test
    public void equalMapsAreEqualWhateverTheirOrder() {
        // "az" and "b[" share a hash code, so each map iterates them in its own insertion order
        BasicMap<String, Object> first = new BasicMap<>("az", 1, "b[", 2, "ts", 1);
        BasicMap<String, Object> second = new BasicMap<>("b[", 2, "az", 1, "ts", 2);
        // The maps differ only in ts. Naming it as TS in the ignore list makes them equal, so the
        // test expects case-insensitive matching of ignored keys, while an empty list keeps the
        // difference.
        assertTrue(first.isEquals(Arrays.asList("TS"), second));
        assertFalse(first.isEquals(Collections.<String>emptyList(), second));

        com.normenix.comm.dto.BasicMap<String, Object> third = new com.normenix.comm.dto.BasicMap<>("az", 1, "b[", 2);
        com.normenix.comm.dto.BasicMap<String, Object> fourth = new com.normenix.comm.dto.BasicMap<>("b[", 2, "az", 1);
        // The other BasicMap class must also ignore insertion order for colliding keys.
        assertTrue(third.isEquals(Collections.<String>emptyList(), fourth));
    }

    @Test
    public void nullKeyIsFoundAndRemoved() {
        BasicMap<String, Object> map = new BasicMap<>();
        map.put(null, "x");
        // The null key must not be stored under the string null.
        assertFalse(map.containsKey("null"));
        assertTrue(map.containsKey(null));
        assertEquals("x", map.remove(null));
        assertTrue(map.isEmpty());
    }
}
