/*
 * Checks that ReflectUtil.map2Bean fills a bean's fields from a map, converting text to the
 * field's type. It also checks that bean2Map gives the values back and leaves out a getter that
 * takes an argument.
 */
package com.normenix.zszf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.normenix.zszf.dto.BasicMap;

import java.util.Map;

import org.junit.Test;

public class ReflectUtilTest {

    public static class Record {
        private long size;
        private String name;
        public long getSize() {
            return size;
        }
        public String getName() {
            return name;
        }
        /**
         * Takes a parameter, so the test expects bean2Map not to report a "label" entry for it.
         */
        public String getLabel(String lang) {
            return lang;
        }
    }

    @Test
    public void beanFieldsAndGettersMapBothWays() {
        // The size is 17 digits of text, far past the int limit of 2147483647 and above 2^53 too,
        // so it passes only if parsed straight into the long; a round trip through a double would
        // change its last, odd digit.
        Record record = ReflectUtil.map2Bean(new BasicMap<String, Object>("size", "12345678901234567", "name", "n"), Record.class);
        assertEquals(12345678901234567L, record.getSize());
        assertEquals("n", record.getName());

        Map<String, Object> map = ReflectUtil.bean2Map(record);
        // assertEquals boxes the literal to Long here, so an Integer or String value in the map
        // would fail the check.
        assertEquals(12345678901234567L, map.get("size"));
        assertFalse(map.containsKey("label"));
    }
}
